/*
 * Measures how far the visible window area shrinks, such as when the input method resizes it, and
 * posts that amount on the "pageChange" LiveEventBus channel. The init block builds a zero-width,
 * full-height, transparent popup with a resize input mode. It shows the popup only after the
 * anchor's queued post runs. Each global layout of the popup's content then updates the largest
 * visible bottom seen so far and posts the gap.
 */
package com.selritec.nat.ground.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow
import com.jeremyliao.liveeventbus.LiveEventBus

class PageChangePopupWindow(var context: Context, anchorView: View) : PopupWindow(),
    ViewTreeObserver.OnGlobalLayoutListener {

    private var maxHeight: Int = 0

    init {
        val view = View(context)
        contentView = view
        width = 0
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        inputMethodMode = INPUT_METHOD_NEEDED
        val observer = view.viewTreeObserver
        observer.addOnGlobalLayoutListener(this)
        anchorView.post {
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0)
        }
    }

    override fun onGlobalLayout() {
        val rect = Rect()
        contentView.getWindowVisibleDisplayFrame(rect)
        if (rect.bottom > maxHeight) {
            maxHeight = rect.bottom
        }
        // For example, if the largest bottom seen is 1920 and the bottom is now 1200, 720 is
        // posted; an unshrunk layout posts 0.
        val offsetHeight = maxHeight - rect.bottom
        LiveEventBus.get<Int>("pageChange").post(offsetHeight)
    }
}
