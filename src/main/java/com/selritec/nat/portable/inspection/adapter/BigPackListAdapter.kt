/*
 * Shows big-pack records in a RecyclerView, each row listing the sampled tube count, a descending
 * sequence number, a masked pack code and the part of the creation time after the first space. The
 * caller owns the mutable data list and each item's selected flag, and must notify the adapter
 * after changing them so that rows are rebound. Row clicks go to onItemClickListener together with
 * the bound position.
 */
package com.selritec.nat.portable.inspection.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selritec.nat.portable.R
import com.selritec.nat.portable.repository.model.BigPackListItem

class BigPackListAdapter(
    private val context: Context,
    val data: MutableList<BigPackListItem>,
) :
    RecyclerView.Adapter<BigPackListAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.item_big_pack_list, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // 只显示时分秒
        var createtime = data[position].createTime
        try {
            // createTime is split on spaces and only the second token is kept, so "A B" shows "B"
            // and a value without a space shows whole; a null value makes list!! throw, which the
            // catch absorbs, leaving the time text null.
            val list = createtime?.split(" ")
            if (list!!.size > 1) {
                createtime = list[1]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The selected state is pushed to the row and to three of its text views so their own
        // state-based styling follows; tvNumber is not touched.
        if (data[position].selected) {
            holder.itemView.isSelected = true
            holder.itemView.findViewById<TextView>(R.id.tvNo).isSelected = true
            holder.itemView.findViewById<TextView>(R.id.tvBigPackCode).isSelected = true
            holder.itemView.findViewById<TextView>(R.id.tvTime).isSelected = true
        } else {
            holder.itemView.isSelected = false
            holder.itemView.findViewById<TextView>(R.id.tvNo).isSelected = false
            holder.itemView.findViewById<TextView>(R.id.tvBigPackCode).isSelected = false
            holder.itemView.findViewById<TextView>(R.id.tvTime).isSelected = false
        }
        holder.itemView.findViewById<TextView>(R.id.tvNumber).text =
            data[position].sampledTubesNum.toString()
        // Numbers count down from the list size: with 5 items, position 0 shows 5 and the last row
        // shows 1.
        holder.itemView.findViewById<TextView>(R.id.tvNo).text =
            (data.size - position).toString()
        holder.itemView.findViewById<TextView>(R.id.tvBigPackCode).text =
            desensitizedIdNumber(data[position].bigPackCode)
        holder.itemView.findViewById<TextView>(R.id.tvTime).text = createtime
        holder.itemView.setOnClickListener {
            // The position passed is the one captured when this row was bound.
            onItemClickListener?.onItemClick(position, holder.itemView)
        }
    }


    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View)
    }

    /**
     * 脱敏处理
     * 保留前3位，后5位
     */
    private fun desensitizedIdNumber(idNumber: String?): String? {
        // Null, empty and codes of 11 characters or fewer are returned unchanged.
        if (idNumber.isNullOrEmpty() || idNumber.length <= 11) return idNumber
        // 正则匹配身份证号
        val regex = "(\\w{3})\\w*(\\w{5})"
        // For a 12-character code of letters and digits, the first 3 and last 5 are kept with ***
        // between them.
        return idNumber.replace(regex.toRegex(), "$1***$2")
    }
}
