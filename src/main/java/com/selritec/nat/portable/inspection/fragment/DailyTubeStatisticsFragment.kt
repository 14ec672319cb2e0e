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
import com.selritec.nat.portable.inspection.viewmodel.DailyTubeStatisticsViewModel
import com.selritec.nat.portable.keyevent.KEYCODE_ENTER
import com.selritec.nat.portable.keyevent.KEYCODE_LEFT
import com.selritec.nat.portable.keyevent.KEYCODE_RIGHT
import com.selritec.nat.portable.repository.model.BindCountRes
import com.selritec.nat.portable.repository.model.ScanResultData
import com.selritec.nat.portable.repository.model.TubeListContent
import com.selritec.nat.portable.repository.model.TubeListItem
import dagger.hilt.android.AndroidEntryPoint

/**
 * The tubes bound on one day (argument "date", yyyy-MM-dd): the day's count and the list, loaded
 * page by page (pages start at 1) when the end is reached, after this device's tubes of that day
 * whose upload has not gone through (local database). LEFT/RIGHT keys (1000/1001 on
 * "daily_tube_key") move the selected row, ENTER (1002) or a tap opens the tube's info.
 */
@AndroidEntryPoint
class DailyTubeStatisticsFragment : Hilt_DailyTubeStatisticsFragment() {
    private val viewModel: DailyTubeStatisticsViewModel by viewModels()
    private val items = mutableListOf<TubeListItem>()
    private lateinit var adapter: TubeListAdapter
    private lateinit var rvTubeList: RecyclerView
    private var date = ""
    private var selected = 0
    private var page = 0
    private var hasMore = true
    private var pageLoading = false
    private var localCount = 0

    override val layoutId: Int get() = R.layout.fragment_daily_tube_statistics

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Required argument; the cast throws if it is missing.
        date = arguments?.get("date") as String
        view.findViewById<TextView>(R.id.tvTitle).text = date
        view.findViewById<LinearLayout>(R.id.tvBack).setOnClickListener {
            findNavController().navigateUp()
        }
        pageNode.backView = view.findViewById<LinearLayout>(R.id.tvBack)

        adapter = TubeListAdapter(requireContext(), items)
        adapter.onItemClickListener = object : TubeListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                select(position)
                openTube(position)
            }
        }
        rvTubeList = view.findViewById(R.id.rvTubeList)
        rvTubeList.layoutManager = LinearLayoutManager(requireContext())
        rvTubeList.adapter = adapter
        rvTubeList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1)) loadPage()
            }
        })

        viewModel.loading.observe(viewLifecycleOwner) {
            if (it) showLoadingDialog("加载中...") else dismissLoadingDialog()
        }
        LiveEventBus.get<Int>("daily_tube_key").observe(viewLifecycleOwner, Observer { key ->
            if (items.isEmpty()) return@Observer
            when (key) {
                KEYCODE_LEFT -> select(if (selected <= 0) items.lastIndex else selected - 1)
                // At the last row the next page is loaded first; it wraps to the top only when
                // there is none.
                KEYCODE_RIGHT -> if (selected < items.lastIndex) select(selected + 1) else if (hasMore) loadPage() else select(0)
                KEYCODE_ENTER -> openTube(selected)
            }
        })
        updateBottomBar(view)

        // Reloaded each time the view is created, so a tube marked abnormal meanwhile shows as such.
        items.clear()
        page = 0
        hasMore = true
        pageLoading = false
        loadLocalTubes()
    }

    /**
     * The local tubes go first; the count and the server's pages follow once they are listed.
     */
    private fun loadLocalTubes() {
        viewModel.getScanResultByDate(date).observe(viewLifecycleOwner) {
            if (it.succeeded) {
                // status 1: uploaded by the upload task, so the server lists it
                (it as Result.Success<List<ScanResultData>?>).data?.filter { local -> local.tube.tubeStatus != 1 }?.forEach { local ->
                    items.add(
                        TubeListItem(null, local.tube.tubeCode, local.tube.samTime ?: "", null,
                            null, false, local.checkUsers.size)
                    )
                }
            }
            localCount = items.size
            adapter.notifyDataSetChanged()
            loadTubeCount()
            loadPage()
        }
    }

    private fun loadTubeCount() {
        viewModel.getTubeCountByDate(date).observe(viewLifecycleOwner) {
            if (it.succeeded) {
                val tubeCount = (it as Result.Success<BindCountRes>).data.tubeCount
                requireView().findViewById<TextView>(R.id.tvCount).text = "共${tubeCount + localCount}管"
                // Rows are numbered down from the day's count, the local tubes included.
                adapter.setTubeCount(tubeCount + localCount)
                adapter.notifyDataSetChanged()
            } else {
                (it as Result.Error).exception.message?.let { msg ->
                    MyToast.show(msg)
                }
            }
        }
    }

    /**
     * Appends the next page. A page shorter than PAGE_SIZE is the last one.
     */
    private fun loadPage() {
        if (!hasMore || pageLoading) return
        pageLoading = true
        viewModel.getTubeList(date, page + 1, PAGE_SIZE).observe(viewLifecycleOwner) {
            pageLoading = false
            if (it.succeeded) {
                page++
                val list = (it as Result.Success<List<TubeListContent>>).data
                hasMore = list.size >= PAGE_SIZE
                val oldLast = items.lastIndex
                list.forEach { tube ->
                    items.add(
                        TubeListItem(tube.id, tube.tubeCode, tube.samTime, tube.abnormalSign,
                            tube.abnormalCause, false, tube.samCount)
                    )
                }
                adapter.notifyDataSetChanged()
                // The first page keeps the earlier selection when it still exists; a later page
                // moves on from the last row to its first.
                if (items.isNotEmpty()) {
                    if (page == 1) select(selected.coerceIn(0, items.lastIndex))
                    else if (selected == oldLast && items.lastIndex > oldLast) select(oldLast + 1)
                }
            } else {
                (it as Result.Error).exception.message?.let { msg ->
                    MyToast.show(msg)
                }
            }
        }
    }

    private fun select(position: Int) {
        if (selected in items.indices) {
            items[selected].selected = false
            adapter.notifyItemChanged(selected)
        }
        selected = position
        items[position].selected = true
        adapter.notifyItemChanged(position)
        rvTubeList.scrollToPosition(position)
    }

    private fun openTube(position: Int) {
        findNavController().safeNavigate(
            R.id.daily_tube_statistics,
            DailyTubeStatisticsFragmentDirections.actionDailyToTubeInfo(items[position].tubeCode)
                .setAbnormalCause(items[position].abnormalCause ?: "")
                .setTubeId(items[position].id)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dismissLoadingDialog()
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
