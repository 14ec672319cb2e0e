/*
 * Ties a PageNode's registration with KeyEventDispatcher to a lifecycle: it registers on resume
 * and unregisters on pause, so key input goes to the resumed page.
 */
package com.selritec.nat.ground.keyevent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class KeyEventLifecycleObserver(val pageNode: PageNode) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        KeyEventDispatcher.registerPageNode(pageNode)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        KeyEventDispatcher.unregisterPageNode(pageNode)
    }
}
