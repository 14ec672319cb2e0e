/*
 * Lists the sampling points returned by LoginViewModel.getInstitution() in pages of PAGE_SIZE
 * rows, and sends the chosen point on to InspectionActivity. Each successful result is appended to
 * samplingList. pageShow copies one page into locationList, which LocationAdapter renders by
 * reference, and adds a trailing page-change row when there is more than one page. Tapping that
 * row, or pressing a key in KEY_MAP_0, shows the next page, while keys in KEY_MAP_1 to KEY_MAP_9
 * click the row at the matching position. Choosing a real row stores its ids in LoginInfoStore and
 * finishes this screen.
 */
package com.selritec.nat.portable.login

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.portable.KEY_MAP_0
import com.selritec.nat.portable.KEY_MAP_1
import com.selritec.nat.portable.KEY_MAP_2
import com.selritec.nat.portable.KEY_MAP_3
import com.selritec.nat.portable.KEY_MAP_4
import com.selritec.nat.portable.KEY_MAP_5
import com.selritec.nat.portable.KEY_MAP_6
import com.selritec.nat.portable.KEY_MAP_7
import com.selritec.nat.portable.KEY_MAP_8
import com.selritec.nat.portable.KEY_MAP_9
import com.selritec.nat.portable.KEY_MAP_NEED_SOS
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.R
import com.selritec.nat.portable.Utils.MyToast
import com.selritec.nat.portable.inspection.InspectionActivity
import com.selritec.nat.portable.repository.model.InstitutionRsp
import com.selritec.nat.portable.repository.model.Sampling
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class InstitutionLocationActivity : Hilt_InstitutionLocationActivity() {

    private var adapter: LocationAdapter ?= null
    /**
     * Rows now on screen: one page of samplingList, plus the page-change row when there are
     * several pages. The adapter holds this same list, so it is changed in place and never
     * reassigned.
     */
    private val locationList = ArrayList<Sampling>()
    private val viewModel: LoginViewModel by viewModels()
    /**
     * Index of the page the next pageShow call will display, not the page already on screen.
     * pageShow advances it and wraps it back to 0.
     */
    private var currentPage = 0
    /**
     * Number of pages in samplingList. It stays 0 until data arrives, and pageShow returns early
     * while it is 0.
     */
    private var totalPage = 0
    private val layoutManager = LinearLayoutManager(this)
    private val PAGE_SIZE = 5 //每页显示的条数
    /**
     * Every sampling point received, appended on each successful emission. It is the source that
     * all pages are cut from.
     */
    private val samplingList = ArrayList<Sampling>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_institution_location)

        adapter = LocationAdapter(this, locationList)
        findViewById<RecyclerView>(R.id.rvLocation).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvLocation).adapter = adapter
        adapter?.onItemClickListener = object : LocationAdapter.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                // With several pages, the last row is the page-change entry added by pageShow, so
                // clicking it turns the page instead of selecting a point. With one page there is
                // no such row, and every position is a real point.
                if(totalPage > 1 && position == locationList.size - 1) {
                    pageShow()
                } else {
                    // InspectionActivity reads the chosen point from LoginInfoStore, so both ids
                    // are stored before it starts.
                    LoginInfoStore.samId = locationList[position].id
                    LoginInfoStore.insId = locationList[position].instId
                    startActivity(Intent(this@InstitutionLocationActivity, InspectionActivity::class.java))
                    finish()
                }
            }

        }

        // Shows or hides the loading dialog as the repository's loading state changes.
        viewModel.loading.observe(this, ::onLoadingState)
        viewModel.getInstitution().observe(this) {
            if (it.succeeded) {
                (it as Result.Success<InstitutionRsp>).data?.sampling?.let {_samplingList ->
                    if(!_samplingList.isNullOrEmpty()) {
                        samplingList.addAll(_samplingList)
                        // Ceiling division. 12 points give 12 / 5 = 2 with remainder 2, so 3
                        // pages; 10 points give exactly 2.
                        totalPage =
                            if ((samplingList.size % PAGE_SIZE) == 0) samplingList.size / PAGE_SIZE else samplingList.size / PAGE_SIZE + 1
                        pageShow()
                    }
                }
            } else {
                (it as Result.Error).exception.message?.let { message -> MyToast.show(message) }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with releaseNetworkState in onStop; both come from the base activity.
        initNetworkState()
    }

    override fun onStop() {
        super.onStop()
        releaseNetworkState()
    }

    /**
     * Shows the page at currentPage, then advances currentPage for the next call, so repeated
     * calls cycle through the pages. With 12 points and 3 pages, page 0 shows items 0 to 5 and
     * page 1 shows 5 to 10. Page 2 is the last, with remainder 2, so it shows 10 to 12, and then
     * currentPage wraps to 0.
     */
    fun pageShow() {
        // Nothing loaded yet, so there is no page to show
        if (totalPage == 0) return
        val page = currentPage
        val start = page * PAGE_SIZE
        // Only the last page can be short. When the count divides evenly, every page holds exactly
        // PAGE_SIZE rows.
        val end = if(page == totalPage - 1 && (samplingList.size % PAGE_SIZE != 0)) start + (samplingList.size % PAGE_SIZE) else start + PAGE_SIZE

        locationList.clear()
        locationList.addAll(samplingList.subList(start, end))
        if(totalPage > 1) {
            // Appended after the page's points. The adapter numbers this row 0 when showChangePage
            // is set, and the click listener treats the last position as paging.
            locationList.add(Sampling("换页", "", "", "", "", "", ""))
            adapter?.showChangePage = true
        } else {
            adapter?.showChangePage = false
        }

        // The whole list content is replaced, so a full refresh is used.
        adapter?.notifyDataSetChanged()

        currentPage += 1
        if (currentPage == totalPage) {
            currentPage = 0
        }
    }

    private fun onLoadingState(isLoading: Boolean) {
        if (isLoading) {
            showLoadingDialog()
        } else {
            dismissLoadingDialog()
        }
    }


    /**
     * Number keys act on the rows on screen. KEY_MAP_0 turns the page, and KEY_MAP_N clicks the
     * row at position N-1, matching the numbers from 1 that the adapter prints. If that position
     * is not laid out, findViewByPosition returns null and the key does nothing. The event is
     * still passed to super afterwards.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        when  {
            KEY_MAP_0.contains(keyCode) -> {
                pageShow()
            }

            KEY_MAP_1.contains(keyCode) -> {
                layoutManager.findViewByPosition(0)?.performClick()
            }

            KEY_MAP_2.contains(keyCode) -> {
                layoutManager.findViewByPosition(1)?.performClick()
            }

            KEY_MAP_3.contains(keyCode) -> {
                layoutManager.findViewByPosition(2)?.performClick()
            }

            KEY_MAP_4.contains(keyCode) -> {
                layoutManager.findViewByPosition(3)?.performClick()
            }

            KEY_MAP_5.contains(keyCode) -> {
                layoutManager.findViewByPosition(4)?.performClick()
            }

            KEY_MAP_6.contains(keyCode) -> {
                layoutManager.findViewByPosition(5)?.performClick()
            }

            KEY_MAP_7.contains(keyCode) -> {
                layoutManager.findViewByPosition(6)?.performClick()
            }

            KEY_MAP_8.contains(keyCode) -> {
                layoutManager.findViewByPosition(7)?.performClick()
            }

            KEY_MAP_9.contains(keyCode) -> {
                layoutManager.findViewByPosition(8)?.performClick()
            }

        }
        return super.onKeyUp(keyCode, event)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Keys in KEY_MAP_NEED_SOS move focus to the sos view before the normal dispatch runs.
        if(KEY_MAP_NEED_SOS.contains(event.keyCode)) {
            findViewById<View>(R.id.sos).requestFocus()
        }
        return super.dispatchKeyEvent(event)
    }

}
