/*
 * Shows the tubes of one transfer box, named by the "bigPackCode" argument, as a list in which one
 * row at a time is marked selected. onViewCreated wires the back button, the adapter over the
 * items list, the loading dialog and the key events, then loadTubes fetches the box's tubes
 * through the view model and refills items. select keeps the row flags in step with the selected
 * index, and openTube navigates from a row to the tube info screen with its code and abnormal
 * cause.
 */
package com.selritec.nat.portable.inspection.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.ext.safeNavigate
import com.selritec.nat.portable.R
import com.selritec.nat.portable.Utils.MyToast
import com.selritec.nat.portable.inspection.adapter.TubeListAdapter
import com.selritec.nat.portable.inspection.viewmodel.BigPackInfoModel
import com.selritec.nat.portable.keyevent.KEYCODE_ENTER
import com.selritec.nat.portable.keyevent.KEYCODE_LEFT
import com.selritec.nat.portable.keyevent.KEYCODE_RIGHT
import com.selritec.nat.portable.repository.model.TubeListContent
import com.selritec.nat.portable.repository.model.TubeListItem
import dagger.hilt.android.AndroidEntryPoint

/**
 * The tubes in one transfer box (argument "bigPackCode"). LEFT/RIGHT keys (1000/1001 on
 * "daily_tube_key") move the selected row, ENTER (1002) or a tap opens the tube's info.
 */
@AndroidEntryPoint
class BigPackInfoFragment : Hilt_BigPackInfoFragment() {
    private val viewModel: BigPackInfoModel by viewModels()
    /**
     * Backing list of the adapter; it is refilled in place rather than replaced, and each change
     * is followed by a notify call on the adapter.
     */
    private val items = mutableListOf<TubeListItem>()
    private lateinit var adapter: TubeListAdapter
    private lateinit var rvTubeList: RecyclerView
    private var bigPackCode = ""
    /**
     * Index of the selected row; onViewCreated does not reset it, so loadTubes can restore the
     * earlier selection after the view is recreated.
     */
    private var selected = 0

    override val layoutId: Int get() = R.layout.fragment_big_pack_info

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Required argument; the cast throws if it is missing.
        bigPackCode = arguments?.get("bigPackCode") as String
        view.findViewById<TextView>(R.id.tvTitle).text = bigPackCode
        view.findViewById<LinearLayout>(R.id.tvBack).setOnClickListener {
            findNavController().navigateUp()
        }
        pageNode.backView = view.findViewById<LinearLayout>(R.id.tvBack)

        adapter = TubeListAdapter(requireContext(), items)
        // A tap first moves the selection to the tapped row and then opens it, so coming back
        // shows that row selected.
        adapter.onItemClickListener = object : TubeListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                select(position)
                openTube(position)
            }
        }
        rvTubeList = view.findViewById(R.id.rvTubeList)
        rvTubeList.layoutManager = LinearLayoutManager(requireContext())
        rvTubeList.adapter = adapter

        viewModel.loading.observe(viewLifecycleOwner) {
            if (it) showLoadingDialog("加载中...") else dismissLoadingDialog()
        }
        LiveEventBus.get<Int>("daily_tube_key").observe(viewLifecycleOwner, Observer { key ->
            if (items.isEmpty()) return@Observer
            when (key) {
                // The keys wrap around: with 5 tubes, LEFT on row 0 selects row 4, and RIGHT on
                // row 4 selects row 0.
                KEYCODE_LEFT -> select(if (selected <= 0) items.lastIndex else selected - 1)
                KEYCODE_RIGHT -> select(if (selected >= items.lastIndex) 0 else selected + 1)
                KEYCODE_ENTER -> openTube(selected)
            }
        })
        updateBottomBar(view)

        loadTubes()
    }

    /**
     * Reloaded each time the view is created, so a tube marked abnormal meanwhile shows as such;
     * the selected row is kept when it still exists.
     */
    private fun loadTubes() {
        // Observed with the view's lifecycle, so a result that arrives after the view is destroyed
        // is not delivered.
        viewModel.getTubesListByBigPackCode(bigPackCode).observe(viewLifecycleOwner) {
            if (it.succeeded) {
                // On success the list is rebuilt with every row unselected, and select marks one
                // afterwards; on failure items is left as it was and only the message, if any, is
                // shown.
                items.clear()
                (it as Result.Success<List<TubeListContent>>).data.forEach { tube ->
                    items.add(
                        TubeListItem(tube.id, tube.tubeCode, tube.samTime, tube.abnormalSign,
                            tube.abnormalCause, false, tube.samCount)
                    )
                }
                requireView().findViewById<TextView>(R.id.tvCount).text = "共${items.size}管"
                // Rows are numbered down from the count.
                adapter.setTubeCount(items.size)
                adapter.notifyDataSetChanged()
                // The old index is clamped to the new list: if row 7 was selected and the box now
                // holds 5 tubes, row 4 is selected; an empty box selects nothing.
                if (items.isNotEmpty()) select(selected.coerceIn(0, items.lastIndex))
            } else {
                (it as Result.Error).exception.message?.let { msg ->
                    MyToast.show(msg)
                }
            }
        }
    }

    private fun select(position: Int) {
        // The old row is cleared only while its index is still valid, since the list may have
        // shrunk; position itself must be a valid index, which every caller ensures.
        if (selected in items.indices) {
            items[selected].selected = false
            adapter.notifyItemChanged(selected)
        }
        selected = position
        items[position].selected = true
        adapter.notifyItemChanged(position)
        // Scrolling keeps a row chosen by key visible.
        rvTubeList.scrollToPosition(position)
    }

    private fun openTube(position: Int) {
        // A null abnormal cause is sent as an empty string.
        findNavController().safeNavigate(
            R.id.big_pack_info,
            BigPackInfoFragmentDirections.actionBigPackToTubeInfo(
                items[position].tubeCode,
                items[position].abnormalCause ?: ""
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The loading observer stops with the view, so an open dialog is closed here instead.
        dismissLoadingDialog()
    }
}
