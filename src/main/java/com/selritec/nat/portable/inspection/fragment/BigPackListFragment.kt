/*
 * Lists the transfer boxes of the logged-in user, one row at a time marked selected, and opens a
 * box's tube list from a tap or the ENTER key. onViewCreated sets the fixed title, back button,
 * adapter, loading dialog and key handling, then loadBigPackList requests the boxes for
 * LoginInfoStore.userId through the view model and refills items. select moves the selected flag
 * between rows, and openBigPack passes the chosen box's code to the box info screen.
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
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.R
import com.selritec.nat.portable.Utils.MyToast
import com.selritec.nat.portable.inspection.adapter.BigPackListAdapter
import com.selritec.nat.portable.inspection.viewmodel.BigPackListModel
import com.selritec.nat.portable.keyevent.KEYCODE_ENTER
import com.selritec.nat.portable.keyevent.KEYCODE_LEFT
import com.selritec.nat.portable.keyevent.KEYCODE_RIGHT
import com.selritec.nat.portable.repository.model.BigPackListItem
import com.selritec.nat.portable.repository.model.BigPackListRes
import dagger.hilt.android.AndroidEntryPoint

/**
 * The transfer boxes of this account. LEFT/RIGHT keys (1000/1001 on "daily_tube_key") move the
 * selected row, ENTER (1002) or a tap opens the box's tubes.
 */
@AndroidEntryPoint
class BigPackListFragment : Hilt_BigPackListFragment() {
    private val viewModel: BigPackListModel by viewModels()
    /**
     * Backing list of the adapter, refilled in place; every change is followed by a notify call.
     */
    private val items = mutableListOf<BigPackListItem>()
    private lateinit var adapter: BigPackListAdapter
    private lateinit var rvBigPackList: RecyclerView
    /**
     * Selected row index; it is kept across view recreation so the reload can restore it.
     */
    private var selected = 0

    override val layoutId: Int get() = R.layout.fragment_big_pack_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvTitle).text = "转运箱列表"
        view.findViewById<LinearLayout>(R.id.tvBack).setOnClickListener {
            findNavController().navigateUp()
        }
        pageNode.backView = view.findViewById<LinearLayout>(R.id.tvBack)

        adapter = BigPackListAdapter(requireContext(), items)
        adapter.onItemClickListener = object : BigPackListAdapter.OnItemClickListener {
            // Selecting before opening means the tapped box is the highlighted row when the user
            // returns.
            override fun onItemClick(position: Int, view: View) {
                select(position)
                openBigPack(position)
            }
        }
        rvBigPackList = view.findViewById(R.id.rvBigPackList)
        rvBigPackList.layoutManager = LinearLayoutManager(requireContext())
        rvBigPackList.adapter = adapter

        viewModel.loading.observe(viewLifecycleOwner) {
            if (it) showLoadingDialog("加载中...") else dismissLoadingDialog()
        }
        // Keys are ignored while nothing is listed, because select and openBigPack index into
        // items.
        LiveEventBus.get<Int>("daily_tube_key").observe(viewLifecycleOwner, Observer { key ->
            if (items.isEmpty()) return@Observer
            when (key) {
                // Selection wraps: with 3 boxes, LEFT on row 0 goes to row 2 and RIGHT on row 2
                // goes to row 0.
                KEYCODE_LEFT -> select(if (selected <= 0) items.lastIndex else selected - 1)
                KEYCODE_RIGHT -> select(if (selected >= items.lastIndex) 0 else selected + 1)
                KEYCODE_ENTER -> openBigPack(selected)
            }
        })
        updateBottomBar(view)

        loadBigPackList()
    }

    /**
     * Reloaded each time the view is created, so coming back from a box shows fresh counts; the
     * selected row is kept when it still exists.
     */
    private fun loadBigPackList() {
        // The user id is read when the list is requested, so the list follows whoever is logged in
        // at that moment.
        viewModel.getBigPackList(LoginInfoStore.userId).observe(viewLifecycleOwner) {
            if (it.succeeded) {
                // Rows are rebuilt unselected from the response; on failure the old rows stay and
                // only a non-null message is shown.
                items.clear()
                (it as Result.Success<List<BigPackListRes>>).data.forEach { res ->
                    items.add(BigPackListItem(res.bigPackCode, res.createTime, res.sampledTubesNum))
                }
                adapter.notifyDataSetChanged()
                // Clamps the earlier selection: row 5 selected before and 3 boxes now gives row 2.
                if (items.isNotEmpty()) select(selected.coerceIn(0, items.lastIndex))
            } else {
                (it as Result.Error).exception.message?.let { msg ->
                    MyToast.show(msg)
                }
            }
        }
    }

    private fun select(position: Int) {
        // The previous row is cleared only if its index still exists after a reload shrank the
        // list.
        if (selected in items.indices) {
            items[selected].selected = false
            adapter.notifyItemChanged(selected)
        }
        selected = position
        items[position].selected = true
        adapter.notifyItemChanged(position)
        rvBigPackList.scrollToPosition(position)
    }

    private fun openBigPack(position: Int) {
        // The box's code is the only argument passed to the box info screen.
        findNavController().safeNavigate(
            R.id.bigPackList,
            BigPackListFragmentDirections.actionPackListToPackInfo(items[position].bigPackCode)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view-bound loading observer can no longer close the dialog, so it is closed here.
        dismissLoadingDialog()
    }
}
