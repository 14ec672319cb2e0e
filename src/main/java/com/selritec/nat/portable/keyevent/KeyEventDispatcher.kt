/*
 * Routes key codes to whichever PageNode was registered last. Only one page receives keys at a
 * time, and with none registered every key is ignored.
 */
package com.selritec.nat.portable.keyevent

import android.view.KeyEvent

object KeyEventDispatcher {
    private var pageNode: PageNode? = null

    /**
     * Replaces any earlier page without checking it; passing null clears the target.
     */
    fun registerPageNode(pageNode: PageNode?) {
        this.pageNode = pageNode
    }

    fun unregisterPageNode(pageNode: PageNode) {
        //只有相等的时候才把页面节点置为空的参数方法。
        if (this.pageNode === pageNode) {
            this.pageNode = null
        }
    }

    /**
     * @return 是否被消费
     */
    fun inputKeyEvent(keyCode: Int): Boolean {
        // The custom codes 1000-1003, the back key and the number keys 1-4 map to PageNode
        // actions, and any other code does nothing.
        pageNode?.run {
            when (keyCode) {
                KEYCODE_MENU -> menu()
                KEYCODE_ENTER -> click()
                KEYCODE_LEFT -> moveToPrevious()
                KEYCODE_RIGHT -> moveToNext()
                // Same value as the KEYCODE_BACK constant in KeyCode.kt, so either name matches.
                KeyEvent.KEYCODE_BACK -> back()
                KeyEvent.KEYCODE_1 -> click1()
                KeyEvent.KEYCODE_2 -> click2()
                KeyEvent.KEYCODE_3 -> click3()
                KeyEvent.KEYCODE_4 -> click4()
            }
        }
        //不拦截，全都放出去
        return false
    }
}
