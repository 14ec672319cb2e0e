/*
 * Marks a person row as selected by setting the selected state on the row view and on its index
 * and name text views, so selector-based styling can change.
 */
package com.selritec.nat.portable.inspection.fragment

import android.view.View
import android.widget.TextView
import com.selritec.nat.portable.R

internal object PersonSelectFun : (View) -> Unit {
    override fun invoke(itemView: View) {
        itemView.isSelected = true
        itemView.findViewById<TextView>(R.id.tvIndex).isSelected = true
        itemView.findViewById<TextView>(R.id.tvName).isSelected = true
        itemView.findViewById<TextView>(R.id.tvName).isSelected = true
    }
}
