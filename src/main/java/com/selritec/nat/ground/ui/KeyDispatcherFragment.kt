/*
 * Base fragment that links each fragment's key-event PageNode to its view lifecycle. Subclasses
 * supply a layout id. onCreateView registers an observer for the lazily created node, which is
 * shared across view recreations, and then inflates that layout without attaching it. A new view
 * lifecycle gets its own observer each time.
 */
package com.selritec.nat.ground.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selritec.nat.common.base.BaseFragment
import com.selritec.nat.ground.keyevent.KeyEventLifecycleObserver
import com.selritec.nat.ground.keyevent.PageNode

abstract class KeyDispatcherFragment : BaseFragment() {

    val pageNode by lazy { PageNode(this) }

    abstract fun getLayoutId(): Int

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        viewLifecycleOwner.lifecycle.addObserver(KeyEventLifecycleObserver(pageNode))
        return inflater.inflate(getLayoutId(), container, false)
    }
}
