/*
 * Binds a list of sampling tube records into RecyclerView rows, showing each record's count, a row
 * number counting down, a masked tube code and the time part of its sampling timestamp. The owner
 * sets the total through setTubeCount before rows are bound, because row numbers are derived from
 * it, and can attach onItemClickListener to receive taps. Each bind sets both the selected state
 * and the background, so a recycled row never keeps the state of an earlier record.
 */
package com.selritec.nat.portable.inspection.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selritec.nat.portable.R
import com.selritec.nat.portable.repository.model.TubeListItem

class TubeListAdapter(private val context: Context, val data:MutableList<TubeListItem>) :
    RecyclerView.Adapter<TubeListAdapter.ViewHolder>() {

    var onItemClickListener:OnItemClickListener? = null

    /**
     * Total used to number rows from the top down; changing it does not refresh rows already on
     * screen.
     */
    private var mTubeCount:Int = 0

    fun setTubeCount(tubeCount: Int){

        mTubeCount = tubeCount

    }

    private fun maskTubeCode(idNumber: String?): String? {
        // Null, empty or 11-or-fewer-character codes come back unchanged; for example,
        // AB1234567890 becomes AB1***67890.
        return if (!idNumber.isNullOrEmpty() && idNumber.length > 11) {
            // 表示采样瓶号的字符串长度大于11时才脱敏
            //隐藏采样瓶号中间字符，保留前3位和后5位
            val regex = "(\\w{3})\\w*(\\w{5})"
            idNumber.replace(Regex(regex), "$1***$2")
        } else idNumber
    }

    inner class ViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_daily_tube, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var samTime= data[position].samTime
        try {
            val parts = samTime.split(" ")
            if (parts.isNotEmpty()) {
                // A value with no space makes parts[1] throw, and the catch then leaves samTime as
                // the full string.
                samTime = parts[1]   //提取后面的数
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The background follows abnormalSign the same way in both branches; only the selected
        // flags differ, and they are set on the row and three of its TextViews so that their
        // state-based drawables change together.
        if(data[position].selected){
            holder.itemView.isSelected = true
            holder.itemView.findViewById<TextView>(R.id.tvNo).isSelected = true
            holder.itemView.findViewById<TextView>(R.id.tvTubeCode).isSelected = true
            holder.itemView.findViewById<TextView>(R.id.tvTime).isSelected = true
            if("1"==data[position].abnormalSign){
                holder.itemView.setBackgroundResource(R.drawable.shape_item_abnormal)
            }else{
                holder.itemView.setBackgroundResource(R.drawable.selector_mark_item_bg)
            }
        }else{
            if("1"==data[position].abnormalSign){
                holder.itemView.setBackgroundResource(R.drawable.shape_item_abnormal)
            }else{
                holder.itemView.setBackgroundResource(R.drawable.selector_mark_item_bg)
            }
            holder.itemView.isSelected = false
            holder.itemView.findViewById<TextView>(R.id.tvNo).isSelected = false
            holder.itemView.findViewById<TextView>(R.id.tvTubeCode).isSelected = false
            holder.itemView.findViewById<TextView>(R.id.tvTime).isSelected = false
        }
        holder.itemView.findViewById<TextView>(R.id.tvNumber).text = data[position].samCount.toString()
        // With a count of 10, position 0 shows 10 and position 9 shows 1.
        holder.itemView.findViewById<TextView>(R.id.tvNo).text =  (mTubeCount -position).toString()
        holder.itemView.findViewById<TextView>(R.id.tvTubeCode).text = maskTubeCode(data[position].tubeCode)
        holder.itemView.findViewById<TextView>(R.id.tvTime).text = samTime
        holder.itemView.setOnClickListener {
            // Passes the position captured when the row was bound, together with the row view.
            onItemClickListener?.onItemClick(position,holder.itemView)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    interface OnItemClickListener{
        fun onItemClick(position:Int,view:View)
    }

}
