/*
 * Forwards touches from one view to the first registered sub-view whose rectangle contains the
 * press. The target is chosen on ACTION_DOWN, and the later events of that gesture go to it until
 * a cancel arrives. Each forwarded event is moved to the target's centre before dispatch.
 */
package com.selritec.nat.common.widget

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

/**
 * 按顺序放置子 touch 区域，支持某些区域保留给其他 view 处理
 * 正常使用时这个 TouchDelegate 应该设置给(救济) 最上面的 view 来处理
 */
class TreeTouchDelegate(fakeBounds: Rect, fakeTarget: View) : TouchDelegate(fakeBounds, fakeTarget) {

    /**
     * Checked front to back. addTarget inserts at index 0, so the most recently added target wins
     * where rectangles overlap. For example, after adding A and then B, a press inside both goes
     * to B.
     */
    private val targets = ArrayList<Pair<Rect, View>>()

    private var targetView: View? = null

    private var delegateTargeted = false

    fun addTarget(bounds: Rect, view: View) {
        targets.add(0, Pair(bounds, view))
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x: Int = event.x.toInt()
        val y: Int = event.y.toInt()
        val handled = when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                //TODO 考虑多指同时点击其他 view 的情况
                delegateTargeted = false
                val hit = targets.firstOrNull { it.first.contains(x, y) }
                if (hit != null) {
                    targetView = hit.second
                    delegateTargeted = true
                    true
                } else
                    false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE -> {
                delegateTargeted
            }
            MotionEvent.ACTION_CANCEL -> {
                delegateTargeted.also {
                    delegateTargeted = false
                }
            }
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                delegateTargeted
            }
            else -> {
                false
            }

        }
        return if (handled) {         //派发
            targetView?.let { target ->
                event.setLocation(target.width / 2f, target.height / 2f)
                target.dispatchTouchEvent(event)
            } ?: false
        } else
            false
    }
}
