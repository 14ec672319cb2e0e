/*
 * Keeps an ordered list of key-navigable views and one cursor index into it. Left and right keys
 * move the cursor cyclically, and notifyMove then applies onSelected to the current entry and
 * onIdle to every other one. Confirm clicks the current entry, and menu, back and keys 1-4 click
 * their bound views. These click actions do nothing while isAttached is false. With a lifecycle
 * owner isAttached follows resume and pause; without one it stays true.
 */
package com.selritec.nat.portable.keyevent

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.selritec.nat.common.utils.Logger

/**
 * 页面元素
 */
class PageNode(lifecycleOwner: LifecycleOwner? = null) : LifecycleObserver {

    /**
     * 按钮列表。
     */
    private val entryViews = ArrayList<ViewNode>()
    /**
     * 当前循环下标
     */
    private var currentIndex = -1

    /**
     * Clicked by menu(); it is not part of the cyclic list.
     */
    var menuView: View? = null

    var backView: View? = null
    /**
     * 部分可以进行拓展的Key
     * 拓展Key 01-04
     */
    var key1: View? = null

    var key2: View? = null

    var key3: View? = null

    var key4: View? = null

    /**
     * False until the first ON_RESUME when an owner is given; true from construction otherwise.
     */
    var isAttached = false
        private set

    /**
     * Registering an observer means onResume and onPause below drive isAttached.
     */
    init {
        lifecycleOwner?.let {
            lifecycleOwner.lifecycle.addObserver(this)
        } ?: kotlin.run {
            isAttached = true
        }
    }

    /**
     * 新增页面元素
     * 默认不管是否以及添加了，都执行一次move
     * 都需要重新整理一下页面
     */
    fun addView(view: View, onSelected: (View) -> Unit, onIdle: (View) -> Unit, onClick: ((View) -> Unit)? = null) {
        // A view already in the list keeps its position and only its callbacks change; a new view
        // is appended at the end.
        val node = ViewNode(view, onSelected, onIdle, onClick)

        //如果是重复添加，那么就执行替换
        val existing = entryViews.find { it.view === view }
        existing?.let {
            //字段替换
            entryViews[entryViews.indexOf(it)] = node
        } ?: kotlin.run {
            entryViews.add(node)
            //如果以前没有元素，那么下标从0开始
            if (currentIndex < 0) {
                // Selects the first entry only when nothing was selected, so an existing selection
                // stays put.
                currentIndex = 0
            }
        }
        notifyMove()
    }


    /**
     * 新增页面元素到第一个元素
     */
    fun addViewAtFirst(view: View, onSelected: (View) -> Unit, onIdle: (View) -> Unit, onClick: ((View) -> Unit)? = null) {
        val node = ViewNode(view, onSelected, onIdle, onClick)
        val existing = entryViews.find { it.view === view }
        existing?.let {
            //字段替换
            entryViews[entryViews.indexOf(it)] = node
            Logger.e("cannot let exist item move to first.")
        } ?: kotlin.run {
            // currentIndex keeps its number, so after inserting, index 1 refers to what was entry
            // 0.
            entryViews.add(0, node)
            //如果以前没有元素，那么下标从0开始
            if (currentIndex < 0) {
                currentIndex = 0
            }
        }
        notifyMove()
    }

    /**
     * 移除节点
     */
    fun removeView(view: View) {
        val node = entryViews.find { it.view === view }
        node?.let {
            entryViews.remove(it)
        }
        //如果下标超出范围，移到最后一个
        if (currentIndex > entryViews.lastIndex) {
            currentIndex = entryViews.lastIndex
        }
        notifyMove()
    }

    /**
     * 替换页面元素
     */
    fun replaceViews(viewNodes: List<ViewNode>, saveIndex: Boolean = false) {
        entryViews.clear()
        // On an empty list the method returns before notifyMove and leaves currentIndex unchanged.
        if (viewNodes.isEmpty()) {
            return
        }
        entryViews.addAll(viewNodes)
        if (saveIndex) {
            //保存下标的时候，应该确保下标存在于 元素列表里而不超出范围
            if (currentIndex > entryViews.lastIndex) {
                currentIndex = entryViews.lastIndex
            } else if (currentIndex == -1) {
                currentIndex = 0
            }
        } else {
            //不保存下标
            currentIndex = 0
        }
        notifyMove()
    }

    /**
     * 清空页面元素
     */
    fun clearViews() {
        // notifyMove is not called, so the removed views keep whichever state they last had.
        entryViews.clear()
        currentIndex = -1
    }

    /**
     * 清空页面元素和Menu标签
     */
    fun clearAll() {
        clearViews()
        menuView = null
        backView = null
    }

    /**
     * 下一个
     */
    fun moveToNext() {
        if (entryViews.isEmpty()) {
            return
        }
        // Wraps around: with 3 entries, index 2 goes to 0. Moving ignores isAttached.
        currentIndex = if (currentIndex == entryViews.lastIndex) {
            0
        } else {
            currentIndex + 1
        }
        notifyMove()
    }

    /**
     * 上一个
     */
    fun moveToPrevious() {
        if (entryViews.isEmpty()) {
            return
        }
        // Index 0 wraps to lastIndex, e.g. 2 with three entries.
        currentIndex = if (currentIndex == 0) {
            entryViews.lastIndex
        } else {
            currentIndex - 1
        }
        notifyMove()
    }

    /**
     * 确认
     */
    fun click() {
        if (!isAttached) {
            return
        }
        if (entryViews.isEmpty()) {
            return
        }
        val lastIndex = entryViews.lastIndex
        // Guards an index outside the list, such as -1 when nothing is selected.
        if (currentIndex < 0 || lastIndex < currentIndex) {
            return
        }
        val node = entryViews[currentIndex]
        val view = node.view
        val onClick = node.onClick
        // A disabled current entry swallows confirm, and the key is not passed elsewhere.
        if (!view.isEnabled) {
            return
        }
        //如果点击方法存在，执行点击方法，如果不存在，执行默认的点击方法
        if (onClick != null) {
            onClick(view)
        } else {
            view.performClick()
        }
    }

    /**
     * 菜单调出
     */
    fun menu() {
        if (!isAttached) {
            return
        }
        val view = menuView ?: return
        if (!view.isEnabled) {
            return
        }
        view.performClick()
    }

    /**
     * 返回
     */
    fun back() {
        if (!isAttached) {
            return
        }
        val view = backView ?: return
        if (!view.isEnabled) {
            return
        }
        view.performClick()
    }

    /**
     * 点击1
     */
    fun click1() {
        if (!isAttached) {
            return
        }
        val view = key1 ?: return
        if (!view.isEnabled) {
            return
        }
        view.performClick()
    }

    /**
     * 点击2
     */
    fun click2() {
        if (!isAttached) {
            return
        }
        val view = key2 ?: return
        if (!view.isEnabled) {
            return
        }
        view.performClick()
    }

    /**
     * 点击3
     */
    fun click3() {
        if (!isAttached) {
            return
        }
        val view = key3 ?: return
        if (!view.isEnabled) {
            return
        }
        view.performClick()
    }

    /**
     * 点击4
     */
    fun click4() {
        if (!isAttached) {
            return
        }
        val view = key4 ?: return
        if (!view.isEnabled) {
            return
        }
        view.performClick()
    }

    /**
     * 选择该View
     */
    fun selectView(view: View) {
        // If no entry matches, currentIndex is kept. notifyMove runs once per entry and reapplies
        // the same highlight each time.
        entryViews.forEachIndexed { index, it ->
            if (view === it.view) {
                currentIndex = index
            }
            notifyMove()
        }
    }

    /**
     * 获取当前指向的view
     */
    fun getCurrentView(): View? {
        val lastIndex = entryViews.lastIndex
        // Returns null when nothing is selected or the list is empty.
        if (currentIndex < 0 || lastIndex < currentIndex) {
            return null
        }
        return entryViews[currentIndex].view
    }


    /**
     * 通知Move
     */
    private fun notifyMove() {
        // Applies both callbacks on every call, not only to the entries that changed, so every
        // entry ends in a known state.
        entryViews.forEachIndexed { index, it ->
            val view = it.view
            val onSelected = it.onSelected
            val onIdle = it.onIdle
            if (index == currentIndex) {
                onSelected(view)
            } else {
                onIdle(view)
            }
        }
    }

    /**
     * Called only when a lifecycle owner was given to the constructor.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        isAttached = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        isAttached = false
    }

}
