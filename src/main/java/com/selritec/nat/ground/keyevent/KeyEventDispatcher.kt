/*
 * Routes raw key codes to the one PageNode that is currently registered. The active IKeyCodeMap
 * turns each code into a move, click or back call. Registering a node replaces the previous one.
 */
package com.selritec.nat.ground.keyevent

object KeyEventDispatcher {
    private var pageNode: PageNode? = null

    /**
     * Can be swapped at runtime; while it is null, every key is ignored.
     */
    var keyCodeMap: IKeyCodeMap? = DeviceKeyCodeMap

    fun registerPageNode(pageNode: PageNode?) {
        this.pageNode = pageNode
    }

    fun unregisterPageNode(pageNode: PageNode) {
        // Clears the node only if it is the one held, so a late unregister from an older page
        // leaves a newer registration in place.
        if (this.pageNode == pageNode)
            this.pageNode = null
    }

    fun inputKeyEvent(keyCode: Int): Boolean {
        pageNode?.let {
            keyCodeMap?.run {

                // The first matching branch wins, so if a map returns the same code for two
                // actions, the earlier branch handles it.
                if (keyCode == getPrevious()) {
                    it.moveToPrevious()
                } else if (keyCode == getNext()) {
                    it.moveToNext()
                } else if (keyCode == getEnter()) {
                    it.click()
                } else if (keyCode == getBack()) {
                    it.back()
                }
            }

        }
        // Returns false whether or not a key matched or a node was registered.
        return false
    }
}
