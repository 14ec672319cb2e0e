/*
 * Abstract activity base giving subclasses immersive navigation hiding, one lazily created loading
 * dialog, and automatic soft-keyboard dismissal on touch. On each ACTION_DOWN, dispatchTouchEvent
 * asks the overridable isShouldHideInput whether the touch fell outside the focused view and, if
 * so, hides the keyboard before normal dispatch.
 */
package com.selritec.nat.common.base

import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import com.selritec.nat.common.widget.LoadingDialog

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Holds the dialog between show and dismiss; null means none has been created since the last
     * dismiss.
     */
    private var loadingDialog:LoadingDialog? = null

    protected fun hideNavigation() {
        //隐藏导航栏，沉浸模式
        val attributes: WindowManager.LayoutParams = window.attributes
        attributes.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        window.attributes = attributes
    }

    /**
     * use loadingDialog
     */
    protected fun showLoadingDialog(message:String? = null){
        // If a dialog already exists, the new message is ignored and the existing dialog is shown
        // again.
        if(loadingDialog == null) loadingDialog = LoadingDialog(this, message)
        loadingDialog?.show()
    }
    protected fun dismissLoadingDialog(){
        loadingDialog?.dismiss()
        // Clearing the field makes the next show build a fresh dialog with its own message.
        loadingDialog = null
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val view: View? = currentFocus
            if (view != null) {
                // The check runs once for this log and again below, so an override is called twice
                // per touch-down.
                Log.d("InputDialog", "是否收起键盘 ：${isShouldHideInput(view, ev)}")
                if (isShouldHideInput(view, ev)) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
            return super.dispatchTouchEvent(ev)
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        return if (window.superDispatchTouchEvent(ev)) true else onTouchEvent(ev)
    }

    /**
     * True only for a focused EditText touched strictly outside its window bounds: one at
     * (100,200) sized 300x50 spans x 100..400 and y 200..250, so a touch at (50,220), or exactly
     * at x=100, hides the keyboard.
     */
    open fun isShouldHideInput(v: View, event: MotionEvent): Boolean {
        if (v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        // 如果焦点不是EditText则忽略
        return false
    }

}
