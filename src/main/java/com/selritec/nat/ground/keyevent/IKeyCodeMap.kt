/*
 * Supplies the four key codes that KeyEventDispatcher compares against to choose a PageNode
 * action.
 */
package com.selritec.nat.ground.keyevent

interface IKeyCodeMap {
    fun getPrevious(): Int
    fun getNext(): Int
    fun getEnter(): Int
    fun getBack(): Int
}
