/*
 * Keeps an ordered ring of navigable views, with one index marking the current entry. Adding,
 * removing, replacing, moving or selecting entries adjusts that index and then calls notifyMove,
 * which runs onSelected on the current view and onIdle on every other. click and back act only
 * while attached. Attachment follows the lifecycle owner's resume and pause, or stays true when
 * there is no owner.
 */
package com.selritec.nat.ground.keyevent

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.selritec.nat.common.utils.Logger

class PageNode(lifecycleOwner: LifecycleOwner? = null) : LifecycleObserver {

    /**
     * Entries are unique by view, and list order is navigation order.
     */
    private val entryViews = mutableListOf<ViewNode>()
    /**
     * A value of -1 means there is no current entry.
     */
    private var currentIndex = -1

    /**
     * back() clicks this view if it is enabled.
     */
    var backView: View? = null
    var isAttached: Boolean = false
        private set

    init {
        // Without a lifecycle owner the node counts as always attached
        if (lifecycleOwner != null) {
            lifecycleOwner.lifecycle.addObserver(this)
        } else {
            isAttached = true
        }
    }

    fun addView(view: View,
                onSelected: (View) -> Unit,
                onIdle: (View) -> Unit,
                onClick: ((View) -> Unit)? = null) {
        ViewNode(view, onSelected, onIdle, onClick).let { node ->
            entryViews.firstOrNull {
                it.view == view    //Object equal!!!
            }.let {
                // An existing view keeps its position and only its callbacks are replaced, so
                // order and currentIndex stay the same.
                if (it != null) {
                    entryViews[entryViews.indexOf(it)] = node
                } else {
                    entryViews.add(node)
                    // Only the first entry sets the index; later adds leave the selection where it
                    // is.
                    if (currentIndex < 0) currentIndex = 0
                }
            }
            notifyMove()
        }
    }

    fun addViewAtFirst(view: View,
                       onSelected: (View) -> Unit,
                       onIdle: (View) -> Unit,
                       onClick: ((View) -> Unit)? = null) {
        ViewNode(view, onSelected, onIdle, onClick).let { node ->
            entryViews.firstOrNull {
                it.view == view
            }.let {
                if (it != null) {
                    entryViews[entryViews.indexOf(it)] = node
                    Logger.e("cannot let exist item move to first.")
                } else {
                    // currentIndex is not shifted, so the same index now points one entry earlier:
                    // with [A,B] and index 1 (B), adding X gives [X,A,B] and index 1 selects A.
                    entryViews.add(0, node)
                    if (currentIndex < 0) currentIndex = 0
                }
            }
            notifyMove()
        }
    }

    fun removeView(view: View) {
        entryViews.find {
            it.view == view
        }.let {
            if (it != null) {
                entryViews.remove(it)
            }
        }
        // Clamps the index after removal; if the list becomes empty, lastIndex is -1, so the index
        // becomes -1.
        if (currentIndex > entryViews.lastIndex) {
            currentIndex = entryViews.lastIndex
        }
        notifyMove()
    }

    fun replaceViews(viewNodes: List<ViewNode>, saveIndex: Boolean = false) {
        entryViews.clear()
        // With an empty list, the entries are cleared but currentIndex is kept and no callbacks
        // run.
        if (viewNodes.isNotEmpty()) {
            entryViews.addAll(viewNodes)
            // saveIndex keeps the old index, clamped: an index of 4 over 3 new entries becomes 2,
            // and -1 becomes 0.
            if (saveIndex) {
                if (currentIndex > entryViews.lastIndex) {
                    currentIndex = entryViews.lastIndex
                } else if (currentIndex == -1) {
                    currentIndex = 0
                }
            } else {
                currentIndex = 0
            }
            notifyMove()
        }
    }

    /**
     * No notifyMove runs here, so the removed views keep whatever selected or idle state they last
     * had.
     */
    fun clearViews() {
        entryViews.clear()
        currentIndex = -1
    }

    fun moveToNext() {
        if (entryViews.isEmpty()) return
        // Wraps around: with 3 entries, index 2 moves to 0.
        currentIndex = if (currentIndex == entryViews.lastIndex) 0 else currentIndex + 1
        notifyMove()
    }

    fun moveToPrevious() {
        if (entryViews.isEmpty()) return
        // Wraps around: index 0 moves to lastIndex.
        currentIndex = if (currentIndex == 0) entryViews.lastIndex else currentIndex - 1
        notifyMove()
    }

    fun back() {
        if (!isAttached) return
        backView?.run {
            if (isEnabled)
                performClick()
        }
    }

    fun click() {
        if (!isAttached) return
        if (entryViews.isEmpty()) return
        val last = entryViews.lastIndex
        val current = currentIndex
        // Ignores an index that is negative or past the end.
        if (current < 0 || last < current) return
        entryViews[current].let { viewNode ->
            val view = viewNode.view
            val onClick = viewNode.onClick
            // Disabled views are skipped, and a given onClick is used in place of performClick.
            if (view.isEnabled)
                if (onClick != null)
                    onClick(view)
                else
                    view.performClick()
        }
    }

    fun selectView(view: View) {
        // currentIndex changes only when the view matches an entry; otherwise the selection stays
        // as it is.
        entryViews.forEachIndexed { index, (entryView, _, _) ->
            if (view == entryView) {
                currentIndex = index
            }
            notifyMove()
        }
    }

    fun getCurrentView(): View? {
        val last = entryViews.lastIndex
        val current = currentIndex
        // Returns null when the list is empty or the index is out of range.
        if (current < 0 || last < current) return null
        return entryViews[current].view
    }

    private fun notifyMove() {
        // Reads the first three ViewNode components: view, onSelected and onIdle.
        entryViews.forEachIndexed { index, (view, onSelected, onIdle) ->
            if (index == currentIndex) {
                onSelected(view)
            } else {
                onIdle(view)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        isAttached = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        isAttached = false
    }
}
