/*
 * Lists scanned people as name and number pairs, showing each number only after passing it through
 * mask(). The caller owns the mutable list and must notify the adapter after changing it.
 */
package com.selritec.nat.portable.inspection.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selritec.nat.common.ext.mask
import com.selritec.nat.portable.R

class PersonScanResultAdapter(
    private val context: Context,
    val data: MutableList<Pair<String, String>>,
) :
    RecyclerView.Adapter<PersonScanResultAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.item_person_info, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvName).setText(data[position].first)
        holder.itemView.findViewById<TextView>(R.id.tvNumber).setText(data[position].second)
        // This replaces the unmasked text set on the line above, so only the masked number is
        // displayed.
        holder.itemView.findViewById<TextView>(R.id.tvNumber)
            .setText(data[position].second.mask())

        // Both branches set the divider because a recycled holder may still carry GONE from an
        // earlier bind as the last row; only the final row hides it.
        if (position == data.size - 1) holder.itemView.findViewById<View>(R.id.dividing).visibility =
            View.GONE else holder.itemView.findViewById<View>(R.id.dividing).visibility =
            View.VISIBLE
    }

}
