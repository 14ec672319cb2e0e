/*
 * Runs the sampling screen: a tube code is scanned first, then up to maxAmount person codes are
 * scanned or typed in and bound to that tube. In big-pack mode the tubes are also counted into a
 * transfer box, which is then sealed. Codes arrive from the Scaner callback, the hardware scanner
 * broadcast, and the camera or input activities. Each path ends in viewModel.processScanResult
 * with tmpMaxAmount and isScanPersonScene, so the same code is read as a tube or a person
 * depending on the phase. The view model replies through LiveData: a tube result switches to the
 * person phase, the "personScanResult" event adds a numbered row to llList and infoMap, and the
 * big-pack status refreshes the box counter. Remote bind, unbind and seal calls return LiveData
 * whose results are handled inline or by the observer classes, which call back into this
 * fragment's public methods.
 */
package com.selritec.nat.portable.inspection.fragment

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.observe
import androidx.navigation.fragment.findNavController
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.huawei.hms.ml.scan.HmsScan
import com.jeremyliao.liveeventbus.LiveEventBus
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.exception.NatException
import com.selritec.nat.common.exception.log.ExpMsg
import com.selritec.nat.common.ext.mask
import com.selritec.nat.common.ext.safeNavigate
import com.selritec.nat.common.ext.setSafeClickListener
import com.selritec.nat.common.utils.DeviceUtils
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.ground.ui.widget.ConfirmDialogFragment
import com.selritec.nat.ground.ui.widget.OnDismissListener
import com.selritec.nat.portable.Config
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.NatPortableApp
import com.selritec.nat.portable.R
import com.selritec.nat.portable.Utils.MyToast
import com.selritec.nat.portable.appointment.GenQrCodeActivity
import com.selritec.nat.portable.inspection.BaseFragment
import com.selritec.nat.portable.inspection.viewmodel.InspectionScanViewModel
import com.selritec.nat.portable.keyevent.selectFun
import com.selritec.nat.portable.keyevent.unSelectFun
import com.selritec.nat.portable.repository.model.BigPackStatus
import com.selritec.nat.portable.repository.model.ClassificationRsp
import com.selritec.nat.portable.repository.model.ScanResultData
import com.selritec.nat.portable.scan.Scaner
import com.selritec.nat.portable.scan.ScanerFactory
import com.selritec.nat.portable.scan.ScanerResultCallBack
import com.selritec.nat.portable.scan.camera.PersonCodeScanActivity
import com.selritec.nat.portable.scan.camera.TubeCodeScanActivity
import com.selritec.nat.portable.scan.kit.DefinedActivity
import com.selritec.nat.portable.widget.BindFailedDialog
import com.selritec.nat.portable.widget.ConfirmDialog
import com.selritec.nat.portable.widget.SamplingTypeCustomDialogFragment
import com.selritec.nat.portable.widget.SamplingTypeDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.fragment_inspection_scan.view.*
import kotlinx.android.synthetic.main.item_person_info.view.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Broadcast action that onViewCreated registers scanResultReceiver for and onDestroyView
 * unregisters; matching intents reach onResult exactly like codes from scaner.
 */
private const val BARCODEPORT_RECEIVEDDATA_ACTION = "nlscan.action.SCANNER_RESULT"

/**
 * Implements ScanerResultCallBack so scaner can deliver codes to onResult, and OnDismissListener
 * so the dialog from showErrorDialog can clear dialogFragment when it closes.
 */
@AndroidEntryPoint
class InspectionScanFragment : Hilt_InspectionScanFragment(),
    ScanerResultCallBack,
    OnDismissListener {

    /**
     * Created by showBindFailedDialog; a new tube result or person result dismisses it if it is
     * still showing.
     */
    var bindFailedDialog: BindFailedDialog? = null

    /**
     * False in the tube phase and true in the person phase; only tubeCodeTip and personCodeTip set
     * it. It is passed to every processScanResult call and also hides the sealing button.
     */
    private var isScanPersonScene: Boolean = false

    /**
     * Holds the error dialog opened by showErrorDialog; onDismiss clears it and onDestroyView
     * dismisses it if it is still set.
     */
    private var dialogFragment: DialogFragment? = null
    /**
     * Request codes for startActivityForResult: onActivityResult treats the three scan codes
     * alike, while REQUEST_CODE_INPUT reads the appointment QR and phone extras instead.
     */
    val REQUEST_CODE_CODE_SCAN = 201
    private val REQUEST_CODE_CODE_SCAN_TUBE = 202
    private val REQUEST_CODE_CODE_SCAN_PERSON: Int = 203
    val REQUEST_CODE_INPUT: Int = 204
    /**
     * Last first-column index seen by the picker in showTypeSelect; the second column is rebuilt
     * only when the first column moves away from it.
     */
    var oldParentIndex: Int = 0
    var oldCityIndex: Int = 0
    /**
     * Persons per tube: 1 titles the screen as single sampling, any other value as N-in-1 mixing.
     * It is set from the "amount" argument, changeSamplingType or a cached tube; when it is
     * non-zero, onDestroyView may stop the app scanner.
     */
    var maxAmount = 0
    /**
     * Every write to maxAmount writes this too; this copy is the one handed to processScanResult
     * and compared in removePerson.
     */
    private var tmpMaxAmount = 0

    /**
     * Taken from the "canBeBack" argument; actionScanToScan passes false to the next copy of this
     * screen.
     */
    var canBeBack = true
    val viewModel by viewModels<InspectionScanViewModel>()

    /**
     * The picker currently built by showTypeSelect; it is dismissed before a replacement is built.
     */
    var pvOptions: OptionsPickerView<String>? = null
    /**
     * Classification tree read by showTypeSelect; the picker's parent list must follow the same
     * order, because both are indexed with the same position.
     */
    var listEvTypes: List<ClassificationRsp>? = null

    /**
     * Kept on the fragment instance, so loadCache runs on the first view creation and not again
     * when the view is rebuilt from the back stack.
     */
    private var loaded = false

    override val layoutId: Int
        get() = R.layout.fragment_inspection_scan

    /**
     * Set to false before navigating to another scan screen, so that onDestroyView leaves the
     * shared scanner running for the next screen.
     */
    var needStopScan = true
    /**
     * Ordered map from each person row view to the key the view model uses; insertion order gives
     * the row numbers. It outlives the view: onDestroyView detaches the rows and onViewCreated
     * re-adds them.
     */
    val infoMap = linkedMapOf<View, String>()

    /**
     * Timestamp format for ExpMsg.logTime in reportExpMsg.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    var mBigPackStatus: BigPackStatus? = null

    var setBigPackTubeStatusJob: Job? = null

    /**
     * Reads the navigation arguments before the view exists, so that initView already sees the
     * amount and the box code. Absent keys keep the defaults, and a value of another type fails
     * the cast.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.get("amount")?.let {
            maxAmount = it as Int
            tmpMaxAmount = maxAmount
        }
        arguments?.get("bigPackCode")?.let {
            viewModel.bigPackCode = it as String
        }
        arguments?.get("canBeBack")?.let {
            canBeBack = it as Boolean
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered on the activity, so it must be unregistered in onDestroyView to match each
        // view creation.
        activity?.registerReceiver(scanResultReceiver, IntentFilter(BARCODEPORT_RECEIVEDDATA_ACTION))
        context?.let { scaner?.start(it) }
        scaner?.setCallBack(this)

        lifecycleScope.launch {
            startScannerDelayed()
        }
        // initLocation runs when at least one of fine or coarse location is granted; with neither
        // granted, only a warning is logged and no permission is requested here.
        if (ActivityCompat.checkSelfPermission(
                requireContext(), Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Logger.w("no location permission!")
        } else {
            viewModel.initLocation()
        }
        // Empties pageNode before initView, the observers and the restored rows register their
        // views again.
        pageNode.clearAll()

        initView()
        observe()

        // Re-attaches rows kept in infoMap after a view rebuild and shows the list and the upload
        // button for them.
        if (infoMap.isNotEmpty()) {
            infoMap.forEach {
                requireView().llList.addView(it.key)
            }
            requireView().llList.visibility = View.VISIBLE
            if (requireView().upload_title_btn.isGone) requireView().upload_title_btn.visibility = View.VISIBLE
        }

        // Deferred until the started state; the loaded flag makes any later pass skip the cache.
        lifecycleScope.launchWhenStarted {
            if (!loaded) {
                loadCache()
                loaded = true
            }
        }

    }

    /**
     * Shows or hides the shared loading dialog; the remote-call handlers pair true before the
     * request with false in the result callback.
     */
    fun onLoadingState(loading: Boolean) {
        if (loading) {
            showLoadingDialog("加载中...")
        } else {
            dismissLoadingDialog()
        }
    }

    /**
     * Builds the initial tube-phase screen. The title comes from maxAmount, for example 1 gives
     * the single-sampling title and 5 gives "5混1混采". Listeners are wired, and big-pack views are
     * shown only when LoginInfoStore.isEnableBigPack is on.
     */
    private fun initView() {

        if (maxAmount == 1) {
            requireView().tvTitle.text = "单独采样"
        } else {
            requireView().tvTitle.text = "${maxAmount}混1混采"
        }

        tubeCodeTip()
        requireView().tvBack.setOnClickListener(ScanBackClickListener(this))
        // Opens the big-pack list when big-pack mode is on, otherwise today's daily list, for
        // example "2024-01-31" formatted as yyyy-MM-dd. Afterwards it posts code 0 so no stale
        // scan error is shown later.
        requireView().llUploadInspectionScan.setSafeClickListener {
            if (LoginInfoStore.isEnableBigPack) {
                findNavController().safeNavigate(
                    R.id.inspection_scan,
                    R.id.action_scan_to_big_pack_list
                )
            } else {
                val date = SimpleDateFormat("yyyy-MM-dd").format(Date())
                val action = InspectionScanFragmentDirections.actionScanToDaily(date)
                findNavController().safeNavigate(R.id.inspection_scan, action)
            }
            viewModel.scanErrorLiveData.value = NatException(0, null)
        }
        requireView().upload_title_btn.setSafeClickListener(block = ScanUploadClickListener(this))
        // Manual entry: with detectorType 1 the person type is picked first and the picker
        // launches GenQrCodeActivity; otherwise the type is cleared and mode 0 opens directly.
        requireView().no_person_code_btn.setOnClickListener {
            personFrom = PERSON_FROM_INPUT
            if (LoginInfoStore.detectorType == 1) {
                getClassification()
            } else {
                mPersonType = ""
                LoginInfoStore.personType = mPersonType
                GenQrCodeActivity.launchAct(this@InspectionScanFragment, 0, REQUEST_CODE_INPUT)
            }
        }

        // Same flow as manual entry, but mode 1 is passed to GenQrCodeActivity, and personFrom
        // tells the picker callback to use that mode.
        requireView().id_card_ocr_btn.setOnClickListener {
            personFrom = PERSON_FROM_ID_CARD_OCR
            if (LoginInfoStore.detectorType == 1) {
                getClassification()
            } else {
                mPersonType = ""
                LoginInfoStore.personType = mPersonType
                GenQrCodeActivity.launchAct(this@InspectionScanFragment, 1, REQUEST_CODE_INPUT)
            }
        }

        requireView().btnSealing.setSafeClickListener {
            pageNode.selectView(it)
            sealingBox()
        }

        requireView().rlChangeSamplingMode.setSafeClickListener {
            showChangeSamplingType()
        }

        // Box counters come from the arguments and default to 0 when absent. For example, max 20
        // and scanned 20 prompt to seal at once, while max 0 never prompts.
        if (LoginInfoStore.isEnableBigPack) {
            requireView().tvBigPackCode.text = viewModel.bigPackCode
            val max = arguments?.run {
                get("bigPackMaxNumber") as Int?
            } ?: 0
            val scanned = arguments?.run {
                get("bigPackScannedTubesNum") as Int?
            } ?: 0
            val status = BigPackStatus(max, scanned)
            setBigPackStatus(status)
            setSealingButtonVisibility(status)
            if (max != 0 && max == scanned) {
                showDialog(
                    "提示",
                    "当前转运箱试管已装入最大数量，是否进行封箱？",
                    true,
                    object : ConfirmDialog.OnConfirmClickListener {
                        override fun onConfirmClick() {
                            sealingBox()
                        }
                    },
                    pageNode
                )
            }
        }
        pageNode.backView = requireView().tvBack

        // On phones the picture opens the camera scan screens: the tube's, then the persons'.
        if (Config.isPhone) {
            requireView().ivTipImage.setOnClickListener {
                if (viewModel.scanTube == null) startScanTubeCode() else startScanPersonCode()
            }
        }

        // Camera scan button; startCameraScan decides tube or person scan from whether a tube code
        // is already held.
        requireView().btnScan.setOnClickListener {
            Logger.e("startCameraScan")
            startCameraScan()
        }

        if (LoginInfoStore.isEnableBigPack) {
            requireView().tvBigPackStatus.visibility = View.VISIBLE
            requireView().rlBigPackCode.visibility = View.VISIBLE
            requireView().rlChangeSamplingMode.visibility = View.VISIBLE
        } else {
            requireView().tvBigPackStatus.visibility = View.GONE
            requireView().rlBigPackCode.visibility = View.GONE
            requireView().rlChangeSamplingMode.visibility = View.GONE
        }
    }

    /**
     * Public entry for removing the whole tube binding; on remote success the screen returns to
     * the tube phase through removeTube.
     */
    fun unbindTube() {
        Logger.i("Disassociate the tube!")
        removeTubeFromRemote()
    }

    /**
     * Presets 1, 5, 10 and 20 are applied directly; any other choice opens the custom-number
     * dialog, whose value also ends in changeSamplingType.
     */
    private fun showChangeSamplingType() {
        SamplingTypeDialogFragment.newInstance(
            object : SamplingTypeDialogFragment.OnMaxAmountSelectedListener {
                override fun onMaxAmountSelected(maxAmount: Int) {
                    if (maxAmount == 1 || maxAmount == 5 || maxAmount == 10 || maxAmount == 20) {
                        changeSamplingType(maxAmount)
                    } else {
                        showCustomSamplingType()
                    }
                }
            },
            null,
            pageNode
        ).show(parentFragmentManager, "dialog")
    }

    private fun showCustomSamplingType() {
        SamplingTypeCustomDialogFragment.newInstance(
            object : SamplingTypeCustomDialogFragment.OnConfirmClickListener {
                override fun onConfirmClick(maxAmount: Int) {
                    changeSamplingType(maxAmount)
                }
            },
            null,
            pageNode
        ).show(parentFragmentManager, "dialog")
    }

    /**
     * Refuses a count below the rows already entered. For example, with 3 persons listed, choosing
     * 1 only shows a toast, while choosing 3 or more updates both counts and the title.
     */
    private fun changeSamplingType(maxAmount: Int) {
        if (maxAmount < infoMap.size) {
            MyToast.show("当前试管已录入${infoMap.size}, 不能将采样方式修改为$maxAmount")
        } else {
            this.maxAmount = maxAmount
            tmpMaxAmount = maxAmount
            if (maxAmount == 1) {
                requireView().tvTitle.text = "单独采样"
            } else {
                requireView().tvTitle.text = "${tmpMaxAmount}混1混采"
            }
        }
    }

    /**
     * On success the big-pack scan opens for the next box.
     */
    fun sealingBox(sealingInAdvanceFlag: Boolean? = false) {
        // The flag is forwarded to the view model. If sealedTubesBox returns null, nothing is
        // observed and no feedback appears; SealingBoxObserver handles the result otherwise.
        viewModel.sealedTubesBox(viewModel.bigPackCode, sealingInAdvanceFlag)?.observe(viewLifecycleOwner, SealingBoxObserver(this))
    }

    /**
     * Passes this fragment as the dismiss listener, so onDismiss can drop the reference once the
     * dialog closes.
     */
    fun showErrorDialog(title: String, message: String, btnOK: String) {
        dialogFragment = ConfirmDialogFragment.newInstance(
            title, message, btnOK, null, null, this,
            rollbackPageNode = com.selritec.nat.ground.keyevent.PageNode(this)
        )
        (dialogFragment as ConfirmDialogFragment).show(parentFragmentManager, "showErrDialog")
    }

    /**
     * Single-column picker of person types. The chosen text is stored in mPersonType and
     * LoginInfoStore.personType before the entry screen named by personFrom is opened, so the
     * later scan result carries that type.
     */
    private fun showPersonTypeDialog(options1Items: List<String>?) {
        //条件选择器
        val pvOptions: OptionsPickerView<String> =
            OptionsPickerBuilder(activity, OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                val tx =
                    options1Items?.get(options1)
                mPersonType = tx.toString()
                LoginInfoStore.personType = mPersonType
                // PERSON_FROM_SCAN opens the decrypting camera scan; input uses GenQrCodeActivity
                // mode 0; any other value, meaning ID-card OCR here, uses mode 1.
                if (personFrom == PERSON_FROM_SCAN) {
                    val intent = Intent(context, DefinedActivity::class.java)
                    intent.putExtra("EXTRA_SCAN_TYPE", "SCAN_TYPE_DECRYPT")
                    startActivityForResult(intent, REQUEST_CODE_CODE_SCAN)
                } else if (personFrom == PERSON_FROM_INPUT) {
                    GenQrCodeActivity.launchAct(this@InspectionScanFragment, 0, REQUEST_CODE_INPUT)
                } else {
                    GenQrCodeActivity.launchAct(this@InspectionScanFragment, 1, REQUEST_CODE_INPUT)
                }
                Logger.d("人员分类选择：$tx")
            })
                .setDecorView(activity?.window?.decorView?.findViewById(android.R.id.content))
                .build()
        pvOptions.setPicker(options1Items, null, null)
        //弹出选择器
        pvOptions.show()

    }

    /**
     * In big-pack mode binding also counts the tube into the box; otherwise a successful bind
     * opens a fresh copy of this screen for the next tube, and errors are reported and passed to
     * TubeUsersObserver.
     */
    fun bindTubeUsers() {
        Logger.i("bindTubeUsers")
        if (LoginInfoStore.isEnableBigPack) {
            bindTubeUsersBigPackMode()
        } else {
            onLoadingState(true)
            viewModel.bindTubeUsers()?.observe(viewLifecycleOwner) {
                onLoadingState(false)
                when (it) {
                    is Result.Success -> {
                        MyToast.show("关联成功")
                        actionScanToScan()
                    }

                    is Result.Error -> {
                        reportExpMsg(it.exception.code.toString(), it.exception.message.toString())
                        TubeUsersObserver(this).onChanged(it)
                    }
                }
            }
        }
    }

    /**
     * If the local tube record already has status 4 in this same box, binding is skipped and only
     * the box count is updated; otherwise the bind runs, and success goes on to
     * changeTubeNumInBigPackCode.
     */
    private fun bindTubeUsersBigPackMode() {
        Logger.i("bindTubeUsers")
        if (infoMap.isEmpty()) {
            Logger.e("cannot bind tube, user list is empty")
        }
        if (LoginInfoStore.isEnableBigPack) {
            viewModel.scanTube?.tubeCode?.let { tubeCode ->
                if (tubeCode.isNotEmpty()) {
                    viewModel.getTubeByTubeCode(tubeCode)?.let { tubeDb ->
                        // status 4: tube already placed in this transfer box
                        if (tubeDb.tubeStatus == 4 &&
                            viewModel.bigPackCode == tubeDb.bigPackCode
                        ) {
                            changeTubeNumInBigPackCode()
                            return
                        }
                    }
                }
            }
        }
        // Errors are reported first and then handed to BigPackTubeObserver for the on-screen
        // response.
        viewModel.bindTubeUsers()?.observe(viewLifecycleOwner) {
            onLoadingState(false)
            when (it) {
                is Result.Success -> {
                    MyToast.show("关联成功")
                    changeTubeNumInBigPackCode()
                }

                is Result.Error -> {
                    reportExpMsg(it.exception.code.toString(), it.exception.message.toString())
                    BigPackTubeObserver(this).onChanged(it)
                }
            }
        }
    }

    /**
     * An empty or null message shows nothing. If BindFailedDialog.showMessage returns false, a
     * generic dialog with the code and message is shown instead.
     */
    fun showBindFailedDialog(message: String?, code: Int) {
        if (!message.isNullOrEmpty()) {
            bindFailedDialog = BindFailedDialog(requireContext(), message)
            bindFailedDialog?.let {
                if (!it.showMessage()) {
                    showDialog(
                        "提示",
                        "关联失败，code：$code，$message",
                        rollbackPageNode = pageNode
                    )
                }
            }
        }
    }

    /**
     * Builds one error record with this device's id and the current time, stores it through
     * insertExpMsg, and uploads it; ReportExpMsgObserver only logs the upload result.
     */
    fun reportExpMsg(errorCode: String, errorMsg: String) {
        val expMsg = ExpMsg().apply {
            this.errorCode = errorCode
            this.errorMsg = errorMsg
            deviceType = 0
            deviceCode = DeviceUtils.getDeviceId()
            logTime = sdf.format(Date())
        }
        viewModel.insertExpMsg(expMsg)
        viewModel.uploadExpMsg(expMsg)?.observe(viewLifecycleOwner, ReportExpMsgObserver())
    }

    /**
     * Opens a new copy of this screen with the same amount and box code, and with back navigation
     * disabled. Null counters become 0; needStopScan is cleared first so the scanner keeps
     * running.
     */
    fun actionScanToScan(
        bigPackMaxNumber: Int? = 0,
        scannedTubesNum: Int? = 0
    ) {
        needStopScan = false
        val action = InspectionScanFragmentDirections.actionScanToScan()
            .setAmount(maxAmount)
            .setBigPackCode(viewModel.bigPackCode)
            .setBigPackMaxNumber(bigPackMaxNumber ?: 0)
            .setBigPackScannedTubesNum(scannedTubesNum ?: 0)
            .setCanBeBack(false)
        findNavController().safeNavigate(R.id.inspection_scan, action)
    }

    /**
     * Marks the local tube as status 4 in a coroutine that is not awaited, then asks for the tube
     * to be added to the box. An absent tube code is sent as "".
     */
    fun changeTubeNumInBigPackCode() {
        lifecycleScope.launch {
            viewModel.setTubeStatus(viewModel.scanTube?.tubeCode ?: "", 4)
        }
        viewModel.changeTubeNumInBigPackCodeFromRemote(
            viewModel.bigPackCode,
            viewModel.scanTube?.tubeCode ?: ""
        )
            .observe(viewLifecycleOwner) {
                // On success the returned maximum and scanned counts go to the next screen, whose
                // initView shows them and may prompt sealing.
                when (it) {
                    is Result.Success -> {
                        actionScanToScan(
                            bigPackMaxNumber = it.data?.maxNumber,
                            scannedTubesNum = it.data?.scannedTubesNum
                        )
                    }

                    is Result.Error -> {
                        MyToast.show(it.exception.message.toString())
                        reportExpMsg(it.exception.code.toString(), it.exception.message.toString())
                    }
                }
            }
    }

    /**
     * Shows the counter as scanned and remaining, with remaining computed as maxNumber minus
     * scannedTubesNum; for example, 20 and 7 show 7 and 13. The status is also kept in
     * mBigPackStatus.
     */
    private fun setBigPackStatus(bigPackStatus: BigPackStatus) {
        val spb = SpannableStringBuilder()
        spb.append(getForeColorSpan("当前转运箱已装入", Color.parseColor("#333333")))
        spb.append(getForeColorSpan("${bigPackStatus.scannedTubesNum}", Color.parseColor("#0079FE")))
        spb.append(getForeColorSpan("个，还可以装入", Color.parseColor("#333333")))
        spb.append(
            getForeColorSpan(
                "${bigPackStatus.maxNumber - bigPackStatus.scannedTubesNum}",
                Color.parseColor("#0079FE")
            )
        )
        spb.append(getForeColorSpan("个", Color.parseColor("#333333")))
        requireView().tvBigPackStatus.text = spb
        mBigPackStatus = bigPackStatus
    }

    /**
     * Hidden when a given status has 0 tubes scanned, in the person phase, or when big-pack mode
     * is off. With a null status, as from the tip methods, only the last two checks apply.
     */
    private fun setSealingButtonVisibility(bigPackStatus: BigPackStatus? = null) {
        if ((bigPackStatus != null && bigPackStatus.scannedTubesNum == 0) ||
            isScanPersonScene ||
            !LoginInfoStore.isEnableBigPack
        ) {
            requireView().btnSealing.visibility = View.GONE
        } else {
            requireView().btnSealing.visibility = View.VISIBLE
        }
    }

    /**
     * Colours the whole string; exclusive bounds keep text appended next to it from taking the
     * colour.
     */
    private fun getForeColorSpan(str: String, foreColor: Int): SpannableString {
        val spannableString = SpannableString(str)
        val foregroundColorSpan = ForegroundColorSpan(foreColor)
        spannableString.setSpan(
            foregroundColorSpan,
            0,
            str.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    private fun observe() {
        // The box counter and the sealing button both follow each status update from the view
        // model.
        viewModel.bigPackStatusLiveData.observe(viewLifecycleOwner, Observer {
            setBigPackStatus(it)
            setSealingButtonVisibility(it)
        })
        viewModel.scanErrorLiveData.observe(viewLifecycleOwner) {
            // code 0 only resets the error state
            if (it.code != 0) {
                // Non-zero codes are shown by ScanErrorObserver and then stored and uploaded as an
                // error record.
                ScanErrorObserver<NatException>(this).onChanged(it)
                reportExpMsg(it.code.toString(), it.message.toString())
            }
        }
        // A non-empty tube code moves the screen to the person phase and closes leftover dialogs.
        // The "" that removeTube posts is ignored here, because removeTube resets the views
        // itself.
        viewModel.tubeScanResultLiveData.observe(
            viewLifecycleOwner,
            Observer {
                if (!it.isNullOrEmpty()) {
                    requireView().tvTubeNumber.text = it
                    requireView().tvBackText.text = "解除关联"
                    requireView().tvBackIcon.setImageResource(R.drawable.relieve)
                    requireView().rlTubeInfo.visibility = View.VISIBLE
                    personCodeTip()
                    dismissDialog()
                    bindFailedDialog?.let {
                        if (it.isShowing()) it.dismiss()
                    }
                }
            }
        )

        // The triple carries key, name and number as strings. The first row makes the list and the
        // upload button visible, and registers that button with pageNode only then, so it is not
        // added twice.
        LiveEventBus.get("personScanResult", Triple::class.java).observe(viewLifecycleOwner, Observer { triple ->
            if (requireView().llList.isGone) requireView().llList.visibility = View.VISIBLE
            if (requireView().clTubeInfo.isVisible) requireView().clTubeInfo.visibility = View.GONE
            if (requireView().upload_title_btn.isGone) {
                requireView().upload_title_btn.visibility = View.VISIBLE
                pageNode.addView(requireView().upload_title_btn, selectFun, unSelectFun)
            }
            dismissDialog()
            bindFailedDialog?.let {
                if (it.isShowing()) it.dismiss()
            }
            addPersonInfoView(triple.first as String, triple.second as String, triple.third as String, true)
        })
    }

    /**
     * Undoes onViewCreated. The receiver and scaner are stopped, location is released, and rows
     * are detached while infoMap keeps them for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        activity?.unregisterReceiver(scanResultReceiver)
        context?.let { scaner?.stop(it) }
        viewModel.releaseLocation()
        requireView().llList.removeAllViews()
        pageNode.clearAll()
        // The app scanner is stopped only if a sampling amount is set and no scan screen is being
        // opened next.
        if (maxAmount != 0 && needStopScan) {
            NatPortableApp.natPortableApp.stopScanner()
        }
        dialogFragment?.dismiss()
    }

    /**
     * Rows missing a name or number are skipped. The number is masked for display, and the row is
     * put into infoMap after it is added to llList, so notifyIndex numbers it last.
     */
    private fun addPersonInfoView(
        key: String,
        name: String,
        number: String,
        setClickListener: Boolean = false
    ) {
        if (!name.isNullOrEmpty() && !number.isNullOrEmpty()) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_person_info, requireView().llList, false)
            view.tvName.text = name
            view.tvNumber.text = number.mask()
            requireView().llList.addView(view)
            infoMap[view] = key
            // Only clickable rows get the remove handler and a pageNode entry; rows without them
            // cannot be selected by keys.
            if (setClickListener) {
                view.setOnClickListener(RemovePersonClickListener(this, name, number))
                pageNode.addView(view, PersonSelectFun, PersonUnSelectFun)
            }
            notifyIndex()
        }
    }

    val personSelectFun: (View) -> Unit = { it.isSelected = true }
    val personUnSelectFun: (View) -> Unit = { it.isSelected = false }

    /**
     * Does nothing for a view that is not in infoMap; otherwise the row's key is handed to
     * RemovePersonFromRemoteLet.
     */
    fun removePersonFromRemote(view: View) {
        infoMap[view]?.let(RemovePersonFromRemoteLet(this, view))
    }

    /**
     * Local removal after the remote side has agreed. The key is read for removeUser before the
     * map entry is deleted, because that lookup needs the entry.
     */
    fun removePerson(view: View) {
        requireView().llList.removeView(view)
        pageNode.removeView(view)
        infoMap[view]?.let { viewModel.removeUser(it) }
        infoMap.remove(view)
        notifyIndex()
        // Removing the last row returns to the person tip. Below the limit the scan controls
        // reappear; for example, with a limit of 5, removing one of 5 rows leaves 4 and shows the
        // scan button.
        if (infoMap.isEmpty()) {
            requireView().llList.visibility = View.GONE
            requireView().upload_title_btn.visibility = View.GONE
            requireView().tvTipContent.text = "操作提示：\n请扫扫描个人信息码"
            personCodeTip()
        } else if (infoMap.size < tmpMaxAmount) {
            requireView().btnScan.visibility = View.VISIBLE
            requireView().ll_input_card_num.visibility = View.VISIBLE
        }
    }

    /**
     * Needs viewModel.scanTube to be set, since its tube code is dereferenced with !!; on success
     * the tube is cleared locally.
     */
    private fun removeTubeFromRemote() {
        onLoadingState(true)
        viewModel.removePreBindWholeTube(viewModel.scanTube?.tubeCode!!).observe(viewLifecycleOwner) {
            onLoadingState(false)
            when (it) {
                is Result.Success -> {
                    MyToast.show("试管解除关联成功")
                    removeTube()
                }

                is Result.Error -> {
                    reportExpMsg(it.exception.code.toString(), it.exception.message.toString())
                    MyToast.show(it.exception.message.toString())
                }
            }
        }
    }

    /**
     * Back to the tube phase: clears the view model tube, restores the back button label and icon,
     * and posts "" so the tube observer stays idle.
     */
    fun removeTube() {
        viewModel.clearTubeInfo()
        requireView().tvTubeNumber.text = ""
        tubeCodeTip()
        requireView().rlTubeInfo.visibility = View.GONE
        requireView().tvBackText.text = "返回"
        requireView().tvBackIcon.setImageResource(R.drawable.back)
        viewModel.tubeScanResultLiveData.value = ""
    }

    /**
     * Sends every key in infoMap, not a chosen subset. Like the tube call it needs scanTube; on
     * success removePersons clears the rows.
     */
    fun removePersonsFromRemote() {
        val selectedKeys = mutableListOf<String>()
        infoMap.forEach { (_, key) ->
            selectedKeys.add(key)
        }
        onLoadingState(true)
        viewModel.removePreBindByPersons(viewModel.scanTube?.tubeCode!!, selectedKeys)
            .observe(viewLifecycleOwner) {
                onLoadingState(false)
                when (it) {
                    is Result.Success -> {
                        MyToast.show("人员解除关联成功")
                        removePersons()
                    }

                    is Result.Error -> {
                        reportExpMsg(it.exception.code.toString(), it.exception.message.toString())
                        MyToast.show(it.exception.message.toString())
                    }
                }
            }
    }

    /**
     * Clears all persons locally but keeps the tube, so the screen returns to the person tip for
     * the same tube.
     */
    fun removePersons() {
        viewModel.clearPerson()
        infoMap.keys.forEach {
            pageNode.removeView(it)
        }
        infoMap.clear()
        requireView().llList.removeAllViews()
        requireView().llList.visibility = View.GONE
        val btnFinish = requireView().btnFinish
        pageNode.removeView(btnFinish)
        requireView().upload_title_btn.visibility = View.GONE
        requireView().tvTipContent.text = "操作提示：\n请扫扫描个人信息码"
        personCodeTip()
    }

    /**
     * May be null; every use goes through ?. so a missing scanner only disables that input path.
     */
    var scaner: Scaner? = ScanerFactory.creat()

    private var scanResultReceiver = ScanResultReceiver(this)

    var listParent: MutableList<String> = mutableListOf()
    val childList: MutableList<List<String>> = mutableListOf()

    /**
     * Restores an unsubmitted tube. Its sample ratio becomes both counts, with null read as 0, and
     * the title is rebuilt; the cached data is then given to setCacheTube.
     */
    private fun loadCache() {
        Logger.d("load cache")
        viewModel.getUnSubmitTube().observe(viewLifecycleOwner, Observer<Result<ScanResultData?>> {
            if (it.succeeded) {
                val data = (it as Result.Success<ScanResultData>).data
                if (data != null) {
                    MyToast.show("加载未保存数据")
                    tmpMaxAmount = data.tube.samRatio ?: 0
                    maxAmount = tmpMaxAmount
                    if (tmpMaxAmount == 1) {
                        requireView().tvTitle.text = "单独采样"
                    } else {
                        requireView().tvTitle.text = "${tmpMaxAmount}混1混采"
                    }
                    viewModel.setCacheTube(data, tmpMaxAmount)
                }
            }
        })
    }

    /**
     * Renumbers the rows from 1 in insertion order; it is called after each add and each remove.
     */
    private fun notifyIndex() {
        infoMap.keys.forEachIndexed { index, view ->
            view.tvIndex.text = (index + 1).toString()
        }
    }

    /**
     * Person phase: the QR icon, the person scan label and the manual input row are shown, and the
     * sealing button is hidden through isScanPersonScene.
     */
    private fun personCodeTip() {
        isScanPersonScene = true
        requireView().clTubeInfo.visibility = View.VISIBLE
        requireView().ivTipImage.visibility = View.VISIBLE
        requireView().ivTipImage.setImageResource(R.drawable.qrcode_icon)
        requireView().tvTipTitle.text = "请关联人员信息"
        requireView().btnScan.text = "扫描个人信息码"
        requireView().btnScan.visibility = View.VISIBLE
        requireView().ll_input_card_num.visibility = View.VISIBLE
        requireView().tvTipContent.text = "按住键盘上黄色扫描按钮\n直到听到嘟声提示扫描成功"
        setSealingButtonVisibility()
    }

    /**
     * Tube phase: the tube icon and label are shown and the manual input row is hidden, since
     * persons cannot be entered before a tube.
     */
    private fun tubeCodeTip() {
        isScanPersonScene = false
        requireView().clTubeInfo.visibility = View.VISIBLE
        requireView().ivTipImage.visibility = View.VISIBLE
        requireView().ivTipImage.setImageResource(R.drawable.tube_icon)
        requireView().tvTipTitle.text = "请扫描试管码"
        requireView().btnScan.text = "扫描试管码"
        requireView().btnScan.visibility = View.VISIBLE
        requireView().ll_input_card_num.visibility = View.GONE
        requireView().tvTipContent.text = "按住键盘上黄色扫描按钮\n直到听到嘟声提示扫描成功"
        setSealingButtonVisibility()
    }

    /**
     * When rows exist, the tube prompt is hidden again after returning from another activity or on
     * view restore.
     */
    override fun onResume() {
        super.onResume()
        if (infoMap.isNotEmpty()) {
            requireView().clTubeInfo.visibility = View.GONE
            requireView().ivTipImage.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed scans are ignored.
        if (resultCode != Activity.RESULT_OK) return
        //解码出来的内容
        if ((requestCode == REQUEST_CODE_CODE_SCAN || requestCode == REQUEST_CODE_CODE_SCAN_TUBE
                    || requestCode == REQUEST_CODE_CODE_SCAN_PERSON) && null != data) {
            // The code may be null; codeType is only logged, and all three scan screens are
            // processed the same way.
            val code = data.getStringExtra("EXTRA_SCAN_RESULT")
            val codeType = data.getIntExtra("EXTRA_SCAN_CODE_TYPE", -1)
            Log.d("Inspection scan code", "code = $code, codeType = $codeType")
            viewModel.processScanResult(
                data = code,
                phone = "",
                maxAmount = tmpMaxAmount,
                sampleTypeNum = "",
                owner = viewLifecycleOwner,
                isScanPersonScene = isScanPersonScene,
                mPersonType = mPersonType
            )
        } else if (requestCode == REQUEST_CODE_INPUT && null != data) {
            // Manual and OCR entry return the QR text plus a phone number, and both go to
            // processScanResult.
            val qrStr =
                data.getStringExtra("AppointmentQrString")
            val phoneStr =
                data.getStringExtra("AppointmentPhoneString")
            Log.d("InspectionActivity", "qrStr = $qrStr")
            viewModel.processScanResult(
                data = qrStr,
                phone = phoneStr,
                maxAmount = tmpMaxAmount,
                sampleTypeNum = "",
                owner = viewLifecycleOwner,
                isScanPersonScene = isScanPersonScene,
                mPersonType = mPersonType
            )
        }
    }

    /**
     * Shared sink for the Scaner callback and ScanResultReceiver; the type argument is not used.
     */
    override fun onResult(code: String, type: String) {
        viewModel.processScanResult(code, "", tmpMaxAmount, "", viewLifecycleOwner, isScanPersonScene, mPersonType)
    }

    /**
     * Without a tube code the default scan reads a tube. With one, a decrypting scan reads a
     * person; when detectorType is 1, the picker launches that scan after a type is chosen.
     */
    private fun startCameraScan() {
        val intent = Intent(context, DefinedActivity::class.java)
        if (viewModel.scanTube?.tubeCode.isNullOrEmpty()) {
            intent.putExtra("EXTRA_SCAN_TYPE", "SCAN_TYPE_DEFAULT")
            startActivityForResult(intent, REQUEST_CODE_CODE_SCAN)
        } else {
            intent.putExtra("EXTRA_SCAN_TYPE", "SCAN_TYPE_DECRYPT")
            if (LoginInfoStore.detectorType == 1) {
                personFrom = PERSON_FROM_SCAN
                getClassification()
            } else {
                mPersonType = ""
                LoginInfoStore.personType = mPersonType
                startActivityForResult(intent, REQUEST_CODE_CODE_SCAN)
            }
        }
    }

    /**
     * Person type chosen in the picker, or "" when no choice is asked; it is mirrored to
     * LoginInfoStore.personType and sent with each processed scan.
     */
    var mPersonType: String = ""
    val PERSON_FROM_SCAN: Int = 0
    val PERSON_FROM_INPUT: Int = 1
    val PERSON_FROM_ID_CARD_OCR: Int = 2
    /**
     * Tells the picker callback which entry screen to open once a person type is chosen.
     */
    var personFrom: Int = PERSON_FROM_SCAN
    /**
     * The two-level picker is shown only for a non-empty list; otherwise a toast says there are no
     * types.
     */
    private fun getClassification() {
        viewModel.getClassification().observe(viewLifecycleOwner, ClassificationObserver(this))
    }

    private fun startScanTubeCode() {
        val intent = Intent(context, TubeCodeScanActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_CODE_SCAN_TUBE)
    }

    private fun startScanPersonCode() {
        val intent = Intent(context, PersonCodeScanActivity::class.java)
        intent.putExtra("EXTRA_SCAN_TYPE", "SCAN_TYPE_DECRYPT")
        startActivityForResult(intent, REQUEST_CODE_CODE_SCAN_PERSON)
    }

    /**
     * Two-column picker of classifications. LoginInfoStore.personType, as "parent" or
     * "parent,child", preselects it; for example, "A,B" selects A's position and B within A's
     * children, and names not found fall back to index 0.
     */
    fun showTypeSelect(parent: List<String>, children: List<String>?, callBack: (options1: Int, option2: Int, options3: Int) -> Unit) {
        pvOptions?.dismiss()
        pvOptions = OptionsPickerBuilder(activity, ShowTypeSelectListener(callBack))
            .setDecorView(activity?.window?.decorView?.findViewById(android.R.id.content))
            .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener{
                override fun onOptionsSelectChanged(options1: Int, option2: Int, options3: Int) {
                    // Moving the first column reloads the second from listEvTypes at the same
                    // index, or with no column when it has no children, and resets the child to 0.
                    if (options1 != oldParentIndex) {
                        oldParentIndex = options1
                        var parentType: ClassificationRsp? = null
                        if (listEvTypes != null) {
                            parentType = listEvTypes!![options1]
                        }
                        var childNames: MutableList<String>? = mutableListOf()
                        if (parentType?.children != null && parentType?.children?.isNotEmpty() == true) {
                            parentType?.children!!.forEach {
                                childNames!!.add(it.value)
                            }
                        } else {
                            childNames = null
                        }
                        pvOptions?.setNPicker(parent, childNames, null)
                        Logger.d("默认选中位置：$options1 , 0")
                        pvOptions?.setSelectOptions(options1, 0)
                    }
                }

            })
            .build<String>()
        pvOptions?.setNPicker(parent, children, null)

        // A single stored name fills only the first column; two names also load the children, so
        // that the second index can be found.
        if (!TextUtils.isEmpty(LoginInfoStore.personType)) {
            val strings = LoginInfoStore.personType.split(",")
            Logger.d("选中内容：${strings}")
            if (strings.size == 1) {
                val index = parent.indexOfFirst { strings[0] == it }.coerceAtLeast(0)
                Logger.d("选中位置：$index")
                pvOptions?.setNPicker(parent, null, null)

                pvOptions?.setSelectOptions(index)
            } else {
                var index = parent.indexOfFirst { strings[0] == it }.coerceAtLeast(0)
                oldParentIndex = index
                var parentType: ClassificationRsp? = null
                if (listEvTypes != null) {
                    parentType = listEvTypes!![index]
                }
                val childNames = mutableListOf<String>()
                if (parentType?.children != null && parentType?.children?.isNotEmpty() == true) {
                    parentType?.children!!.forEach {
                        childNames.add(it.value)
                    }
                }
                pvOptions?.setNPicker(parent, childNames, null)
                index = childNames.indexOfFirst { strings[1] == it }.coerceAtLeast(0)
                Logger.d("选中位置：${oldParentIndex} , $index")
                pvOptions?.setSelectOptions(oldParentIndex, index)
            }
        }

        pvOptions?.show()
    }

    /**
     * Only the dialog still held is cleared, so an older dialog closing cannot drop a newer
     * reference.
     */
    override fun onDismiss(fragment: DialogFragment) {
        if (dialogFragment == fragment) {
            dialogFragment = null
        }
    }
}

private class BackClickListener(private val fragment: InspectionScanFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (fragment.canBeBack) fragment.findNavController().navigateUp()
    }

}
