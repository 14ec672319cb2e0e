/*
 * Shows the people linked to one sample tube and lets the operator flag either the whole tube or a
 * single person as abnormal. When the network is up, rows come from a remote lookup and can be
 * tapped; offline, they come from locally stored scan results and are read-only. Each row view is
 * paired with its Person in infoMap, and the list, row numbers, backgrounds and title are all
 * rebuilt from that map. A mark request goes through the view model, and the screen changes only
 * after the server reports success.
 */
package com.selritec.nat.portable.inspection.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.ext.mask
import com.selritec.nat.common.network.NatErrorCode
import com.selritec.nat.common.network.parseErrorMessage
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.common.utils.Utils
import com.selritec.nat.portable.R
import com.selritec.nat.portable.Utils.MyToast
import com.selritec.nat.portable.inspection.BaseFragment
import com.selritec.nat.portable.inspection.viewmodel.TubeInfoViewModel
import com.selritec.nat.portable.repository.model.Person
import com.selritec.nat.portable.widget.ConfirmDialog
import com.selritec.nat.portable.widget.TubeMarkDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class TubeInfoFragment : Hilt_TubeInfoFragment() {
    private val viewModel: TubeInfoViewModel by viewModels()
    /**
     * Maps each inflated row to its Person in insertion order, so row numbers and repaints follow
     * the order rows were added. The header row is never put here, so an empty map means no person
     * rows.
     */
    private val infoMap = LinkedHashMap<View, Person>()
    var tubeCode = ""
    /**
     * An empty value means the tube is not flagged: the title reads "试管信息" and the mark button
     * stays visible. Any other value becomes the title and blocks further marking.
     */
    var abnormalCause = ""
    private var tubeId: String? = null
    override val layoutId: Int get() {
        return R.layout.fragment_tube_info
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.get("tubeCode")?.let {
            tubeCode = it as String
        }
        // The cause argument is read as a String with no null check, unlike the optional tubeCode
        // and tubeId arguments.
        abnormalCause = arguments?.get("abnormalCause") as String
        arguments?.get("tubeId")?.let { tubeId = it as String }
        requireView().findViewById<TextView>(R.id.tvBack).setOnClickListener { findNavController().navigateUp() }
        requireView().findViewById<TextView>(R.id.tvTubeMark).setOnClickListener {
            showMarkDialog()
        }
        viewModel.getLoading().observe(viewLifecycleOwner) {
            if (it){
                showLoadingDialog("加载中...")
            }else{
                dismissLoadingDialog()
            }
        }
        // Tells the base fragment which view acts as the back control for pageNode, which is also
        // passed to every dialog.
        pageNode.backView = requireView().findViewById<TextView>(R.id.tvBack)

        if (abnormalCause.isEmpty()){
            requireView().findViewById<TextView>(R.id.tvTitle).text = "试管信息"
        }else{
            requireView().findViewById<TextView>(R.id.tvTitle).text = abnormalCause
        }
        requireView().findViewById<TextView>(R.id.tvTubeNumber).text = tubeCode
        requireView().findViewById<NestedScrollView>(R.id.nScroll).visibility = View.VISIBLE

        // Rows are added to the list here. updateTitle below runs before an online result can
        // arrive, so initData calls it again once the response lands.
        initData(tubeCode)

        updateBottomBar(view)

        updateTitle()
    }

    /**
     * Two steps: the picker returns a cause string, and only confirming the follow-up dialog sends
     * a type 0 (whole tube) mark.
     */
    private fun showMarkDialog(){
        TubeMarkDialogFragment.newInstance(object :
            TubeMarkDialogFragment.OnItemClickListener {
            override fun onItemClick(abnormal: String) {

                showDialog(
                    "确认标记",
                    "确定将${tubeCode}标记为${abnormal}状态吗？",
                    true,
                    object : ConfirmDialog.OnConfirmClickListener {
                        override fun onConfirmClick() {
                            markTubeOrPersonAbnormal(0,null,abnormal)
                        }
                    },
                    pageNode,
                    true
                )
            }


        },null, pageNode).show(parentFragmentManager, "dialog")
    }

    private fun initData(tubeCode: String) {
        // The header is added first so it always sits above the person rows.
        addHeader()
        if (Utils.isNetworkConnect(requireContext())) {
            val personByTubeCodeFromRemote = viewModel.getPersonByTubeCodeFromRemote(tubeCode, tubeId)
            // Rows added from the remote result get click listeners, so only online data can be
            // marked per person. An error dialog appears only when the error code is found in
            // NatErrorCode.errorCodeMap; other failures leave the list empty.
            personByTubeCodeFromRemote.observe(viewLifecycleOwner, Observer { response ->
                if (response.succeeded) {
                    (response as Result.Success).data?.checkUsers?.forEach {
                        addPersonInfoView(it, true)
                    }
                } else {
                    val error = response as Result.Error
                    var message = NatErrorCode.errorCodeMap[error.exception.code]

                    if (message != null) {
                        showDialog(
                            "警告",
                            Color.RED,
                            message,
                            false,
                            null,
                            pageNode,
                            false,
                            "确定"
                        )
                    }
                }
                updateTitle()
                // Hides the scroll area when no usable person came back, for example when all were
                // skipped for a missing name or card number.
                if (infoMap.isEmpty()){
                    requireView().findViewById<NestedScrollView>(R.id.nScroll).visibility = View.GONE
                }else
                    requireView().findViewById<NestedScrollView>(R.id.nScroll).visibility = View.VISIBLE

            })
        }else{
            // Offline path: reads stored scan results in a coroutine. Each user is turned into a
            // Person with abnormalSign "0", so offline rows start unflagged and have no click
            // handler.
            lifecycleScope.launch {
                try {
                    val res = viewModel.getScanResultByTubeCode(tubeCode)
                    if (res?.checkUsers?.isNotEmpty() == true && res != null) {
                        res.checkUsers?.forEach {
                            addPersonInfoView(
                                Person(
                                    it.userId,
                                    it.userId,
                                    it.userDisplayId,
                                    it.userName,
                                    "0"
                                )
                            )
                        }
                    }
                    if (infoMap.isEmpty()){
                        requireView().findViewById<NestedScrollView>(R.id.nScroll).visibility = View.GONE
                    }else
                        requireView().findViewById<NestedScrollView>(R.id.nScroll).visibility = View.VISIBLE

                }catch (e:Exception){
                    // Any failure in the lookup or in building the views is only logged, and the
                    // list keeps the header alone.
                    Logger.e("getScanResultByTubeCode error")
                }
            }
        }
    }

    //全部标为未采样时自动标记为其他异常
    private fun updateTitle(updateList:Boolean = false){
        // The title and mark-button visibility are recomputed from abnormalCause on every call, so
        // the method can be called again after any state change.
        if (abnormalCause.isEmpty()){
            requireView().findViewById<TextView>(R.id.tvTitle).text = "试管信息"
            requireView().findViewById<TextView>(R.id.tvTubeMark).visibility = View.VISIBLE
        }else{
            requireView().findViewById<TextView>(R.id.tvTitle).text = abnormalCause
            requireView().findViewById<TextView>(R.id.tvTubeMark).visibility = View.GONE
        }

        if (infoMap.isEmpty()){
            return
        }

        // all() on a non-empty map. For example, with two people where one is "1" and one is "0"
        // nothing changes; once both are "1" the tube is shown as "其他异常". This changes only the
        // local field and view, and no request is sent.
        val allMatch = infoMap.values.all { "1" == it.abnormalSign }
        if (allMatch) {
            if (abnormalCause.isEmpty()) {
                abnormalCause = "其他异常"
                requireView().findViewById<TextView>(R.id.tvTitle).text = "其他异常"
                requireView().findViewById<TextView>(R.id.tvTubeMark).visibility = View.GONE
            }
        }
    }

    /**
     * Highlights a row and its index and name labels as selected.
     */
    val personSelectFun: (View) -> Unit = {
        it.setBackgroundResource(R.drawable.selector_mark_item_bg)
        it.isSelected = true
        it.findViewById<TextView>(R.id.tvIndex).isSelected = true
        it.findViewById<TextView>(R.id.tvName).isSelected = true
        it.findViewById<TextView>(R.id.tvName).isSelected = true
    }

    /**
     * Clears selection and restores the row background from its Person's flag, so a flagged row
     * keeps the abnormal shape after deselection.
     */
    val personUnSelectFun: (View) -> Unit = {
        val person = infoMap[it]
        if ("1" == person?.abnormalSign){
            it.setBackgroundResource(R.drawable.shape_item_abnormal)
        }else{
            it.setBackgroundResource(R.drawable.selector_mark_item_bg)
        }
        it.isSelected = false
        it.findViewById<TextView>(R.id.tvIndex).isSelected = false
        it.findViewById<TextView>(R.id.tvName).isSelected = false
        it.findViewById<TextView>(R.id.tvName).isSelected = false
    }

    private fun addPersonInfoView(person: Person, setClickListener: Boolean = false) {
        // People without a name or card number are dropped silently and never enter infoMap.
        if (person.checkedPersonName.isNullOrEmpty() || person.checkedPersonCardNumber.isNullOrEmpty()) {
            return
        }
        // The list is passed as parent only so the row gets its layout params. It is attached by
        // the explicit addView call below.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_person_info, requireView().findViewById(R.id.llList), false)
        val tvName = view.findViewById<TextView>(R.id.tvName)
        val tvNumber = view.findViewById<TextView>(R.id.tvNumber)
        tvName.text = person.checkedPersonName
        // The card number is shown through mask(), not in full.
        tvNumber.text =
            person.checkedPersonCardNumber.mask()
        if ("1" == person.abnormalSign){
            view.setBackgroundResource(R.drawable.shape_item_abnormal)
        }else {
            view.setBackgroundResource(R.drawable.selector_mark_item_bg)
        }
        requireView().findViewById<LinearLayout>(R.id.llList).addView(view)
        infoMap[view] = person

        // Renumbers every row after each add, so numbering stays 1..n in insertion order.
        notifyIndex()

        if (setClickListener){
            view.setOnClickListener {
                // Once the tube carries a cause, per-person marking is refused with a toast.
                if (abnormalCause.isNotEmpty()){
                    MyToast.show("已经将该试管标记为$abnormalCause")
                    return@setOnClickListener
                }

                if ("1" == person.abnormalSign){
                    MyToast.show("已经将${person.checkedPersonName}标记为未采样")
                    return@setOnClickListener
                }

               // Marking a person takes two confirmations: this dialog, then a red warning whose
               // "确定" button sends the type 1 request.
               showDialog(
                    "标记未采样",
                    "确定将${person.checkedPersonName}标记为未采样吗？",
                    true,
                    object : ConfirmDialog.OnConfirmClickListener {
                        override fun onConfirmClick() {
                            showDialog(
                                "警告",
                                Color.RED,
                                "选择确定按钮\n${person.checkedPersonName}将被标记为未采样!\n",
                                true,
                                null,
                                pageNode,
                                false,
                                "取消",
                                "确定",
                                object : ConfirmDialog.OnCustomClickListener {
                                    override fun onClick() {
                                        markTubeOrPersonAbnormal(1,person,"")
                                    }
                                }
                            )
                        }
                    },
                    pageNode,
                    true
                )
            }
        }
    }

    private fun notifyIndex(){
        // Counting starts at 1 because the header row is not in infoMap and is labelled
        // separately.
        var count = 1;
        infoMap.entries.forEach {
            val tvIndex = it.key.findViewById<TextView>(R.id.tvIndex)
            tvIndex.text = (count++).toString()
        }
    }

    private fun addHeader(){
        // Same layout as a person row, restyled with black text and column titles, so the columns
        // line up with the rows below.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_person_info, requireView().findViewById(R.id.llList), false)
        view.findViewById<TextView>(R.id.tvIndex).setTextColor(Color.parseColor("#000000"))
        view.findViewById<TextView>(R.id.tvName).setTextColor(Color.parseColor("#000000"))
        view.findViewById<TextView>(R.id.tvNumber).setTextColor(Color.parseColor("#000000"))
        view.findViewById<TextView>(R.id.tvIndex).text = "序号"
        view.findViewById<TextView>(R.id.tvName).text = "姓名"
        view.findViewById<TextView>(R.id.tvNumber).gravity = Gravity.CENTER_HORIZONTAL
        view.findViewById<TextView>(R.id.tvNumber).text = "证件号"
        requireView().findViewById<LinearLayout>(R.id.llList).addView(view)
    }

    fun markTubeOrPersonAbnormal(type:Int,person:Person?,abnormalCause:String) {

        // Type 0 targets the tube, using tubeCode and tubeId. Type 1 targets the person, using
        // checkedPerson and id. A null code is sent as an empty string, and the person's
        // checkedPerson is passed again as the last argument.
        val code = if (type == 0) tubeCode else person?.checkedPerson
        val id = if (type == 0) tubeId else person?.id
        val res = viewModel.markTubeOrPersonAbnormal(
            code?:"",
            type,
            abnormalCause,
            id,
            person?.checkedPerson
        )
        // Each call creates a new LiveData, observed only while the view exists.
        res.observe(viewLifecycleOwner, Observer { response ->
            if (response.succeeded) {
                response as Result.Success
                MyToast.show("标记成功")

                if (type==1){
                    // The flag is changed on the shared Person object held in infoMap, so later
                    // repaints and the click-guard check see it.
                    person?.abnormalSign = "1"
                    notifyPerson()
                }else if (type == 0){
                    requireView().findViewById<TextView>(R.id.tvTitle).text = abnormalCause
                    // The field is qualified because the parameter of the same name shadows it.
                    this@TubeInfoFragment.abnormalCause = abnormalCause
                    //处理list
                    infoMap.entries.forEach {
                        // A tube-level mark also flags every person, which disables their row
                        // taps.
                        it.value.abnormalSign = "1"
                        notifyPerson()
                    }
                }


                // After a person mark this may turn the tube into "其他异常" if every person is now
                // flagged.
                updateTitle()
            } else {
                response as Result.Error
                Log.e("TubeInfoFragment","error code = ${response.exception.code}${NatErrorCode.errorCodeMap[response.exception.code]}")

                // Prefers the server's parsed message and falls back to a generic text that
                // includes the numeric code.
                val errMessage = response.exception.message.parseErrorMessage() ?: "标记失败，code：${response.exception.code}"
                showDialog(
                    title = "提示",
                    message = errMessage,
                    rollbackPageNode = pageNode,
                    showCancel = false
                )
            }
        })
    }

    /**
     * Repaints all row backgrounds from the current flags. The view tree is not rebuilt.
     */
    private fun notifyPerson(){
        //处理背景
        infoMap.entries.forEach {
            if ("1" == it.value.abnormalSign){
                it.key.setBackgroundResource(R.drawable.shape_item_abnormal)
            }else {
                it.key.setBackgroundResource(R.drawable.selector_mark_item_bg)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes any loading dialog still open so it does not outlive the fragment's view.
        dismissLoadingDialog()
    }

}
