/*
 * A fixed-size dialog that lists, grouped by failure code, the people whose binding failed.
 * showMessage() parses the JSON message into BindFailed entries, groups them into the ArrayMap
 * that BindFailedAdapter reads, and shows the dialog only when parsing yields at least one entry.
 * The adapter is built in onCreate, which runs on the first show(). On first use, processMessage
 * therefore fills data before the adapter exists, and the new adapter binds the already-filled
 * map.
 */
package com.selritec.nat.portable.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.ArrayMap
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selritec.nat.common.ext.getDp
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.KEY_MAP_BACK
import com.selritec.nat.portable.R
import com.selritec.nat.portable.repository.model.BindFailed

class BindFailedDialog constructor(
    context: Context,
    var message: String?,
    themeResId: Int = R.style.Dialog_NoTitle_FullScreen
) : Dialog(context, themeResId) {

    /**
     * Assigned in onCreate; reading it before the first show() throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: View

    /**
     * Shared by reference with the adapter, so refilling it and notifying is enough to refresh the
     * list.
     */
    private val data = ArrayMap<Int, List<BindFailed>>()

    private var adapter: BindFailedAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        view = LayoutInflater.from(context).inflate(R.layout.dialog_bind_failed, null)

        setContentView(view)
        // Fixes the window at 250 by 330 dp, centered, with immersive flags so the system bars
        // stay hidden while it is open.
        window!!.attributes.apply {
            width = 250.getDp().toInt()
            height = 330.getDp().toInt()
            gravity = Gravity.CENTER
            systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            window!!.attributes = this
        }

        setCanceledOnTouchOutside(false)

        sosView = view.findViewById(R.id.sos)
        view.findViewById<ImageView>(R.id.ivDismiss).setOnClickListener {
            dismiss()
        }

        view.findViewById<TextView>(R.id.tvConfirm).isSelected = true
        view.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            dismiss()
        }

        view.findViewById<RecyclerView>(R.id.rvFailedList).apply {
            layoutManager = LinearLayoutManager(context)

            adapter = BindFailedAdapter(context, data).also { this@BindFailedDialog.adapter = it }
        }


        // Consumes every key event, so keys outside KEY_MAP_BACK do nothing; back keys act on
        // release by clicking the close icon.
        setOnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent ->
            if (event.action == KeyEvent.ACTION_UP) {
                if (KEY_MAP_BACK.contains(keyCode)) {
                    view.findViewById<ImageView>(R.id.ivDismiss).performClick()
                }
            }
            true
        }
    }

    fun showMessage(): Boolean {
        if (processMessage()) {
            show()
            // Marks confirm as selected again after showing, since onCreate sets it only on the
            // first show.
            view.findViewById<TextView>(R.id.tvConfirm).isSelected = true
            return true
        }
        return false
    }

    var sosView: View? = null

    private fun processMessage(): Boolean {

        try {

            Logger.d("BindFailedDialog processMessage message=${message}")

            val listType =
                object :
                    TypeToken<List<BindFailed>>() {}.type
            val bindFailedList =
                Gson().fromJson<List<BindFailed>>(message, listType)

            // A null result, as from a null or empty message, or an empty list returns false and
            // leaves the previous data untouched.
            if (bindFailedList != null && bindFailedList.isNotEmpty()) {
                val sampledList = mutableListOf<BindFailed>()  //已采样
                val notFoundList = mutableListOf<BindFailed>()  // 未查询到预约信息
                val wrongSiteList = mutableListOf<BindFailed>()  // 预约地点非当前采样点

                // Entries with any other msgCode are dropped; if every entry is dropped, data ends
                // up empty, true is still returned and the dialog shows with no rows.
                bindFailedList.forEach {
                    when (it.msgCode) {
                        6105 -> {
                            sampledList.add(it)
                        }
                        6107 -> {
                            notFoundList.add(it)
                        }
                        6109 -> {
                            wrongSiteList.add(it)
                        }
                    }
                }

                data.clear()

                // Only non-empty groups become rows, so the adapter's row count equals the number
                // of codes actually present.
                if (sampledList.isNotEmpty()) {
                    data[6105] = sampledList
                }
                if (notFoundList.isNotEmpty()) {
                    data[6107] = notFoundList
                }
                if (wrongSiteList.isNotEmpty()) {
                    data[6109] = wrongSiteList
                }
                // Null on the first call, before onCreate has built the adapter; the map is read
                // when the adapter is created.
                adapter?.notifyDataSetChanged()
                return true
            }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            dismiss()
            return false
        }
    }
}
