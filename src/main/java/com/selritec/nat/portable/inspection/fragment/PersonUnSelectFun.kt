/*
 * Clears the selected state on a person row view and on its index and name text views, undoing the
 * selected look that PersonSelectFun sets.
 */
package com.selritec.nat.portable.inspection.fragment

import android.view.View
import android.widget.TextView
import com.selritec.nat.portable.R

internal object PersonUnSelectFun : (View) -> Unit {
    override fun invoke(itemView: View) {
        itemView.isSelected = false
        itemView.findViewById<TextView>(R.id.tvIndex).isSelected = false
        itemView.findViewById<TextView>(R.id.tvName).isSelected = false
        itemView.findViewById<TextView>(R.id.tvName).isSelected = false
    }
}
