/*
 * RecyclerView adapter that shows each Sampling as a numbered row and passes row clicks to
 * onItemClickListener with the row position. It reads the list it was given on every bind, so the
 * owner changes that list and then calls notifyDataSetChanged.
 */
package com.selritec.nat.portable.login

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selritec.nat.portable.R
import com.selritec.nat.portable.repository.model.Sampling

class LocationAdapter (val context: Context, val data: List<Sampling>) : RecyclerView.Adapter<LocationAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null
    /**
     * Set by the owner when the last row is a page-change entry. That row is then numbered 0
     * instead of by its position.
     */
    var showChangePage = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_locarion, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rows are numbered from 1, so position 0 shows 1.
        holder.itemView.findViewById<TextView>(R.id.tvNo).text = (position+1).toString()
        holder.itemView.findViewById<TextView>(R.id.tvName).text = data[position].samplePointName
        // The last row has no divider below it.
        if(position == data.size-1) {
            holder.itemView.findViewById<View>(R.id.dividing).visibility = View.GONE
            if(showChangePage) {
                holder.itemView.findViewById<TextView>(R.id.tvNo).text = "0"
            }
        } else {
            holder.itemView.findViewById<View>(R.id.dividing).visibility = View.VISIBLE
        }

        holder.itemView.setOnClickListener {
            // The listener is read at click time, so a listener set after binding still receives
            // clicks. With none set, clicks are ignored.
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(holder.itemView, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * 监听设置
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

}
