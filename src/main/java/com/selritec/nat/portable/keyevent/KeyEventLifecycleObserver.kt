/*
 * Ties a page's key handling to its lifecycle. Resume makes pageNode the dispatcher target, and
 * pause releases it only if it is still that target.
 */
package com.selritec.nat.portable.keyevent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * 页面onResume的时候，注册，页面onPause的时候反注册
 */
class KeyEventLifecycleObserver(pageNode: PageNode) : LifecycleObserver {
    /**
     * If this is reassigned after resume, pause unregisters only the new node, so the old one
     * stays registered.
     */
    var pageNode: PageNode = pageNode

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        KeyEventDispatcher.registerPageNode(pageNode)
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        KeyEventDispatcher.unregisterPageNode(pageNode)
    }
}
