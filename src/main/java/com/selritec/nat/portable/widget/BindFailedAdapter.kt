/*
 * Shows one row per failure code from an ArrayMap keyed by that code: a heading for the code, the
 * masked id of each affected person, then a closing hint for the code. Each person's details come
 * from the BindFailed args field, which is decrypted with AESUtils and parsed as JSON whose id
 * field is shown.
 */
package com.selritec.nat.portable.widget

import android.content.Context
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selritec.nat.common.ext.mask
import com.selritec.nat.common.utils.AESUtils
import com.selritec.nat.portable.R
import com.selritec.nat.portable.repository.model.BindFailed

import org.json.JSONObject

class BindFailedAdapter(private val context: Context, val data: ArrayMap<Int, List<BindFailed>>) :
    RecyclerView.Adapter<BindFailedAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_bind_failed, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // ArrayMap keeps entries ordered by key hash, which for Int keys is numeric order, so rows
        // appear in ascending code order.
        val key = data.keyAt(position)
        val list = data[key]

        holder.itemView.apply {
            // Codes other than 6104, 6105, 6107 and 6109 get an empty heading and an empty hint.
            findViewById<TextView>(R.id.tvException).text = when (key) {
                6104 -> "该受检者正在采样中"
                6105 -> "该人员已采样"
                6107 -> "未查询到该人员预约信息"
                6109 -> "预约地点非当前采样点"
                else -> {
                    ""
                }
            }
            // Cleared first because holders are recycled and the loop below appends rather than
            // sets.
            findViewById<TextView>(R.id.tvContent).text = ""
            list?.forEach {
                // A failing decrypt or malformed JSON skips only that entry; the rest of the list
                // still renders.
                try {
                    val plainText = AESUtils.decrypt(it.args ?: "", "AES_KEY_PLACEHOLDER")
                    val jsonObject = JSONObject(plainText)
                    val name = jsonObject.optString("name")
                    val id = jsonObject.optString("id")
                    id?.let { idCard ->
                        findViewById<TextView>(R.id.tvContent).append("${idCard.mask()}\n")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The hint is appended after the id lines, each of which ends with a newline.
            findViewById<TextView>(R.id.tvContent).append(
                when (key) {
                    6104 -> "无需重复采样"
                    6105 -> "等待检测结果出来后再重试"
                    6107 -> "预约接口调取失败，请重新尝试"
                    6109 -> "联系工作人员现场更换采样点"
                    else -> {
                        ""
                    }
                }
            )
        }


    }

    override fun getItemCount(): Int {
        return data.size
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
