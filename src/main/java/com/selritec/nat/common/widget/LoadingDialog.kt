/*
 * A dialog that blocks the user while work runs: it shows an inflated layout on a transparent
 * window and cannot be dismissed by touch or back, so the caller must dismiss it.
 */
package com.selritec.nat.common.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.selritec.nat.common.R

class LoadingDialog(context: Context, val msg: String? = null) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val contentView = LayoutInflater.from(context).inflate(R.layout.fragment_loading_dialog, null)
        setContentView(contentView)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // A null or empty msg leaves the layout's own text in tvLoadMsg unchanged.
        if (!msg.isNullOrEmpty()) {
            contentView.findViewById<TextView>(R.id.tvLoadMsg).text = msg
        }
    }
}
