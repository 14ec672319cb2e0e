/*
 * Shows the card-type chooser for making an appointment and hands a QR string and phone back to
 * the calling activity. Tiles either navigate to the manual input or no-certificate screens, or
 * open the OCR camera. The camera result comes back through onActivityResult and is recognised by
 * the OCR SDK. When the ID number and name pass the checks, they are packed into encrypted JSON
 * and returned through finishActivity. The view-model paths check a person's appointment state and
 * then appoint; each step is observed on viewLifecycleOwner and ends either in finishActivity or
 * in a dialog. The single dialogFragment field holds whichever dialog was shown last; onDismiss
 * drops that reference and onDestroyView dismisses it.
 */
package com.selritec.nat.portable.appointment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.IDCardParams
import com.baidu.ocr.sdk.model.IDCardResult
import com.baidu.ocr.ui.camera.CameraActivity
import com.baidu.ocr.ui.camera.CameraNativeHelper
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.exception.NoResultException
import com.selritec.nat.common.ext.safeNavigate
import com.selritec.nat.common.ext.toast
import com.selritec.nat.common.network.accountInstName
import com.selritec.nat.common.utils.AESUtils
import com.selritec.nat.common.utils.CardUtils
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.ground.exception.AppointFailed
import com.selritec.nat.ground.keyevent.PageNode
import com.selritec.nat.ground.keyevent.ViewNode
import com.selritec.nat.ground.keyevent.selectFun
import com.selritec.nat.ground.keyevent.unSelectFun
import com.selritec.nat.ground.model.CardType
import com.selritec.nat.ground.ui.KeyDispatcherFragment
import com.selritec.nat.ground.ui.launcher.vm.AppoViewModel
import com.selritec.nat.ground.ui.launcher.vm.model.JKBUserInfo
import com.selritec.nat.ground.ui.launcher.vm.model.NatUserInfo
import com.selritec.nat.ground.ui.launcher.vm.model.PersonState
import com.selritec.nat.ground.ui.launcher.vm.model.PrintInfo
import com.selritec.nat.ground.ui.widget.ConfirmDialogFragment
import com.selritec.nat.ground.ui.widget.InfoInputDialogFragment
import com.selritec.nat.ground.ui.widget.OnDismissListener
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.NatPortableApp
import com.selritec.nat.portable.R
import com.selritec.nat.portable.Utils.FileUtil
import java.io.File
import org.json.JSONObject

/**
 * Acts as its own OnDismissListener: every dialog created here is given this fragment, so each
 * dismissal reports back to onDismiss and keeps the dialogFragment field in step.
 */
class SelectFragment : KeyDispatcherFragment(), OnDismissListener {
    /**
     * Holds the most recent dialog shown by this fragment, or null. It is replaced on every show,
     * cleared by onDismiss only when the dismissed dialog is this one, and dismissed in
     * onDestroyView.
     */
    private var dialogFragment: DialogFragment? = null

    /**
     * Built on first use with this fragment as the owner, so the view model lives as long as the
     * fragment rather than the activity; initViewModel in onViewCreated touches it first.
     */
    private val appoViewModel: AppoViewModel by lazy {
        ViewModelProvider(this).get(AppoViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.fragment_select

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.tvAccount).text = LoginInfoStore.userId
        view.findViewById<TextView>(R.id.tvSampleName).text = LoginInfoStore.samName
        // Tapping the sample name shows the full label text again in a long toast.
        view.findViewById<TextView>(R.id.tvSampleName).setOnClickListener {
            Toast.makeText(
                activity,
                view.findViewById<TextView>(R.id.tvSampleName).text,
                Toast.LENGTH_LONG
            )
                .show()
        }
        view.findViewById<TextView>(R.id.tvInstName).text = accountInstName

        // The camera starts only while the fragment is attached to an activity, because
        // gotoIdCardOcr builds its intent from that activity.
        view.findViewById<AppCompatImageView>(R.id.scanIdCard).setOnClickListener {
            pageNode.selectView(it)
            if (activity != null) {
                gotoIdCardOcr()
            }
        }

        // Each document tile marks itself as the selected key node before navigating, and passes
        // fragment_select to safeNavigate as the origin destination id.
        view.findViewById<View>(R.id.idCard).setOnClickListener {
            pageNode.selectView(it)
            Logger.i("SelectFragment to InputFragment, type: ID card.")
            findNavController().safeNavigate(
                R.id.fragment_select,
                SelectFragmentDirections.actionSelectToInput(CardType.ID_CARD)
            )
        }

        view.findViewById<View>(R.id.passport).setOnClickListener {
            pageNode.selectView(it)
            Logger.i("SelectFragment to InputFragment, type: passport.")
            findNavController().safeNavigate(
                R.id.fragment_select,
                SelectFragmentDirections.actionSelectToInput(CardType.PASSPORT)
            )
        }

        view.findViewById<View>(R.id.hkMacPass).setOnClickListener {
            pageNode.selectView(it)
            Logger.i("SelectFragment to InputFragment, type: HK MAC TW pass.")
            findNavController().safeNavigate(
                R.id.fragment_select,
                SelectFragmentDirections.actionSelectToInput(CardType.HK_MAC_TW_PASS)
            )
        }

        view.findViewById<View>(R.id.officer).setOnClickListener {
            pageNode.selectView(it)
            Logger.i("SelectFragment to InputFragment, type: officer.")
            findNavController().safeNavigate(
                R.id.fragment_select,
                SelectFragmentDirections.actionSelectToInput(CardType.OFFICER)
            )
        }

        // The no-certificate tile goes to its own screen rather than the input screen, but still
        // carries its CardType.
        view.findViewById<View>(R.id.noCertificate).setOnClickListener {
            pageNode.selectView(it)
            Logger.i("SelectFragment to NoCertificateFragment, type: NO_CERTIFICATE.")
            findNavController().safeNavigate(
                R.id.fragment_select,
                SelectFragmentDirections.actionSelectToNoCertificate(CardType.NO_CERTIFICATE)
            )
        }

        // Back leaves the whole activity without setting a result, so the caller receives no
        // appointment data.
        requireView().findViewById<LinearLayout>(R.id.tvBack).setOnClickListener {
            activity?.finish()
        }
        // The tiles in page order for the keys; back finishes as tvBack does.
        pageNode.replaceViews(listOf(R.id.scanIdCard, R.id.idCard, R.id.passport, R.id.hkMacPass, R.id.officer, R.id.noCertificate).map {
            ViewNode(view.findViewById(it), selectFun, unSelectFun)
        }, true)
        pageNode.backView = view.findViewById(R.id.tvBack)

        initViewModel()
        // 按启动参数直接进入身份证识别
        activity?.let {
            // A launch extra of 1 skips the chooser and opens the ID card camera at once. A
            // missing extra reads as 0 and leaves the chooser showing.
            val qrCodeType = it.intent.getIntExtra("KEY_GEN_QR_CODE_TYPE", 0)
            if (qrCodeType == 1) {
                gotoIdCardOcr()
            }
        }
    }

    // 本地OCR功能初始化
    private fun initLocalOcr() {
        // Initialises the camera's native helper with the license held by the OCR singleton.
        // Failures are only logged: codes 10 to 12 map to fixed messages, and any other code is
        // logged as its number.
        val activity = getActivity()
        val ocr = OCR.getInstance(activity)
        CameraNativeHelper.init(activity, ocr.license,
            object : CameraNativeHelper.CameraNativeInitCallback {
                override fun onError(errorCode: Int, e: Throwable?) {
                    var msg = when (errorCode) {
                        10 ->
                            "加载so失败，请确保apk中存在ui部分的so"

                        11 -> "授权本地质量控制token获取失败"

                        12 -> "本地质量控制"

                        else -> "$errorCode"
                    }
                    Logger.e("本地质量控制初始化错误，错误原因： $msg")
                }
            })
    }

    /**
     * Sends the saved photo of the given side to the OCR SDK with direction detection on; the
     * listener below runs once recognition completes.
     */
    private fun recIDCard(idCardSide: String, filePath: String) {
        val param = IDCardParams()
        param.imageFile = File(filePath)
        // 设置身份证正反面
        param.idCardSide = idCardSide
        // 设置方向检测
        param.setDetectDirection(true)
        // 设置图像参数压缩质量
        param.imageQuality = 20
        OCR.getInstance(activity).recognizeIDCard(param, object : OnResultListener<IDCardResult?> {
            override fun onResult(result: IDCardResult?) {
                // A null result is dropped without any message to the user.
                if (result != null) {
                    val recognized = "身份证号码：" + result.idNumber.toString() + "--姓名：" + result.name.toString()
                    Logger.d("身份证识别结果：$recognized")
                    // Only a non-null number that passes CardUtils.checkIDCard, together with a
                    // non-empty name, goes on to createAppo. Anything else asks the user to try
                    // again; for example, a valid number with a name that reads as empty text
                    // gives the retry toast.
                    if (result.idNumber != null && result.name != null
                        && CardUtils.checkIDCard(result.idNumber.toString())
                        && !TextUtils.isEmpty(result.name.toString())
                    ) {
                        createAppo(result.idNumber.toString(), CardType.ID_CARD, result.name.toString())
                    } else {
                        toast("请重试", Toast.LENGTH_SHORT)
                    }
                }
            }

            // Recognition errors show the SDK message as a short toast and leave the chooser open
            // for another attempt.
            override fun onError(error: OCRError) {
                toast(error.message.toString(), Toast.LENGTH_SHORT)
            }
        })
    }

    /**
     * 创建预约
     * @param idNumber 证件号码
     * @param cardType 证件类型
     * @param name 姓名
     */
    private fun createAppo(idNumber: String, cardType: CardType, name: String) {
        // The JSON holds id, name and the card type's cardName, and then goes through
        // AESUtils.encrypt.
        val idInfo = JSONObject()
        idInfo.put("id", idNumber)
        idInfo.put("name", name)
        idInfo.put("cardType", cardType.cardName)
        val encrypt = AESUtils.encrypt(idInfo.toString(), "AES_KEY_16_BYTES")
        var encrypted: String
        // When encrypt returns null, the plain JSON text is used in its place, so the activity
        // still finishes.
        encrypted = if (encrypt != null) {
            encrypt
        } else {
            idInfo.toString()
        }
        // The OCR path does not call the view model. The PrintInfo built here, with an empty last
        // field, goes straight to finishActivity.
        finishActivity(PrintInfo(name, idNumber, cardType.cardName, encrypted, ""))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 102 is the one gotoIdCardOcr uses. Cancelled results, and results with no
        // data, are ignored.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK && data != null) {
            val contentType = data.getStringExtra("contentType")
            // The path is rebuilt from FileUtil.getSaveFile, the same call that gave the camera
            // its outputFilePath, so both refer to one file.
            val saveFile = FileUtil.getSaveFile(NatPortableApp.natPortableApp)
            val filePath = saveFile.absolutePath
            // contentType picks the side: IDCardFront gives front, IDCardBack gives back, and any
            // other non-empty value does nothing.
            if (!contentType.isNullOrEmpty()) {
                if ("IDCardFront" == contentType) {
                    recIDCard("front", filePath)
                } else if ("IDCardBack" == contentType) {
                    recIDCard("back", filePath)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses a dialog that is still open, so it is not left showing after the view is gone;
        // its callbacks observe on viewLifecycleOwner.
        dialogFragment?.dismiss()
    }

    private fun initViewModel() {
        // The loading flag swaps the scan prompt text and replaces the scan icon with the loading
        // icon, then back again. The observer stops with the view lifecycle.
        appoViewModel.loading.observe(viewLifecycleOwner, Observer {
            if (it) {
                requireView().findViewById<TextView>(R.id.promptScanCard).text = "正在取码"
                requireView().findViewById<AppCompatImageView>(R.id.icScan).visibility = View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.icLoading).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.promptScanCard).text = "刷身份证取码"
                requireView().findViewById<AppCompatImageView>(R.id.icScan).visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.icLoading).visibility =
                    View.GONE
            }
        })
    }

    /**
     * A successful result with null data does nothing.
     */
    private fun handleJKBResult(result: Result<JKBUserInfo>) {
        if (result.succeeded) {
            val data = (result as Result.Success<JKBUserInfo>).data
            if (data != null) {
                // With both name and phone present, the appointment state is checked directly.
                // Otherwise an input dialog prefilled with the received name asks for the details,
                // and the entered name and phone replace the received ones.
                if (!data.name.isNullOrEmpty() && !data.phone.isNullOrEmpty()) {
                    appoViewModel.checkAppo(
                        NatUserInfo(
                            cardId = data.cardId,
                            cardType = data.cardType,
                            address = data.address,
                            name = data.name!!,
                            phone = data.phone!!,
                            sex = data.sex
                        )
                    ).observe(viewLifecycleOwner, Observer { handleCheckState(it) })
                } else {
                    dialogFragment = InfoInputDialogFragment.newInstance(
                        data.name,
                        object : InfoInputDialogFragment.OnClickListener {
                            override fun onPositiveClick(name: String, phone: String) {
                                appoViewModel.checkAppo(
                                    NatUserInfo(
                                        cardId = data.cardId,
                                        cardType = data.cardType,
                                        address = data.address,
                                        name = name,
                                        phone = phone,
                                        sex = data.sex
                                    )
                                ).observe(viewLifecycleOwner,
                                    Observer { result -> handleCheckState(result) })
                            }
                        },
                        this,
                        pageNode
                    )
                    dialogFragment!!.show(parentFragmentManager, "scan_input_dialog")
                }
            }
        } else {
            // Every failure here shows the network dialog whatever the error code; the code and
            // message only reach the log.
            val ex = (result as Result.Error).exception
            Logger.i("handle JKB result error, code: ${ex.code}, msg: ${ex.message}")
            showNetworkErrorDialog("JKB", ex)
        }
    }

    /**
     * Maps the person's state to the next step. CanAppoint appoints at once, NeedReappoint asks
     * before moving the appointment to this sample point, and Appointed finishes with the existing
     * print info. Checking and Sampling only explain why no new appointment is possible. A null
     * state matches no branch, so nothing happens.
     */
    fun handleCheckState(result: Result<PersonState>) {
        if (result.succeeded) {
            val state = (result as Result.Success<PersonState>).data
            when (state) {
                is PersonState.CanAppoint -> {
                    val appo = state.createAppoInfo
                    // appoint may return null; in that case nothing is observed and no dialog
                    // appears.
                    appoViewModel.appoint(appo)
                        ?.observe(viewLifecycleOwner, Observer { result ->
                            handleAppoState(
                                result
                            )
                        })
                }

                is PersonState.NeedReappoint -> {
                    Logger.i("current user has appointed at other sample point.")
                    val info = state.user
                    // An empty card type defaults to the ID card label before the user is asked.
                    // The change stays on state.user, which is the same object appointed when the
                    // user confirms.
                    if (info.cardNumberType.isNullOrEmpty()) {
                        info.cardNumberType = "身份证"
                    }
                    dialogFragment = ConfirmDialogFragment.newInstance(
                        "提示",
                        "${info.checkedPersonName}预约的采样点为${info.samplePointName}，确定要变更到当前采样点吗？",
                        "确定",
                        "取消",
                        object : ConfirmDialogFragment.OnClickListener {
                            override fun onPositiveClick() {
                                appoViewModel.appoint(state.user)
                                    ?.observe(viewLifecycleOwner, Observer { result ->
                                        handleAppoState(result)
                                    })
                            }
                        },
                        this,
                        rollbackPageNode = pageNode
                    )
                    dialogFragment!!.show(parentFragmentManager, "scan_dialog")
                }

                is PersonState.Appointed -> {
                    Logger.i("already appointed, jump to qr page.")
                    finishActivity(state.printInfo)
                }

                is PersonState.Checking -> {
                    Logger.i("current user state is CHECKING, cannot appoint again.")
                    dialogFragment = ConfirmDialogFragment.newInstance(
                        "提示",
                        "关联失败，该人员存在检测中的样本，待检测完成后才能再次预约。",
                        "确定",
                        onDismiss = this,
                        rollbackPageNode = pageNode
                    )
                    dialogFragment!!.show(parentFragmentManager, "scan_dialog")
                }

                is PersonState.Sampling -> {
                    Logger.i("current user state is SAMPLING, cannot appoint again.")
                    dialogFragment = ConfirmDialogFragment.newInstance(
                        "提示",
                        "关联失败，该人员存在已采样的样本，待检测完成后才能再次预约。",
                        "确定",
                        onDismiss = this,
                        rollbackPageNode = pageNode
                    )
                    dialogFragment!!.show(parentFragmentManager, "scan_dialog")
                }
            }
        } else {
            val ex = (result as Result.Error).exception
            // Errors fall into three cases. NoResultException gives the server dialog, any code
            // other than -1 gives the API dialog, and -1 is treated as a network failure. For
            // example, code 500 shows the API dialog with the fixed appointment text.
            if (ex is NoResultException) {
                showServerErrorDialog()
            } else if (ex.code != -1) {
                showApiErrorDialog(ex.code, "预约接口调取失败，请重新尝试。")
            } else {
                showNetworkErrorDialog("AppointState", ex = ex)
            }
        }
    }

    /**
     * A successful result with print info finishes the activity. A success without data is logged
     * as an impossible case, and the user is told the QR code cannot be printed.
     */
    fun handleAppoState(result: Result<PrintInfo>) {
        if (result.succeeded) {
            val printInfo = (result as Result.Success<PrintInfo>).data
            if (printInfo != null) {
                finishActivity(printInfo)
            } else {
                Logger.wtf("appoint success, but [printInfo] is null!")
                dialogFragment = ConfirmDialogFragment.newInstance(
                    "提示", "无法打印二维码，请检查打印机后重试或联系工作人员。",
                    "确定", onDismiss = this, rollbackPageNode = pageNode
                )
                dialogFragment!!.show(parentFragmentManager, "scan_dialog")
            }
        } else {
            val ex = (result as Result.Error).exception
            // AppointFailed shows its own message text. The remaining errors use the same -1 split
            // as handleCheckState.
            if (ex is AppointFailed) {
                Logger.e("appoint failed, code: ${ex.code}, msg: ${ex.message}")
                dialogFragment = ConfirmDialogFragment.newInstance(
                    "提示",
                    ex.message.toString(),
                    "确定",
                    onDismiss = this,
                    rollbackPageNode = pageNode
                )
                dialogFragment!!.show(parentFragmentManager, "input_dialog")
            } else if (ex.code != -1) {
                showApiErrorDialog(ex.code, "关联失败，请重试或联系工作人员。")
            } else {
                showNetworkErrorDialog("Appointed", ex = ex)
            }
        }
    }

    /**
     * Every call shows one fixed connection-failure text and passes pageNode as the rollback page
     * node.
     */
    private fun showNetworkErrorDialog(tag: String, ex: Exception) {
        dialogFragment = ConfirmDialogFragment.newInstance(
            "提示", "关联失败，无法连接服务器，请检查网络后重试。",
            "确定", onDismiss = this, rollbackPageNode = pageNode
        )
        dialogFragment!!.show(parentFragmentManager, "input_dialog")
    }

    /**
     * errMsg is used when it is not empty; only empty text falls back to a message built from the
     * code. Both callers in this file pass fixed non-empty text.
     */
    private fun showApiErrorDialog(errCode: Int, errMsg: String) {
        dialogFragment = ConfirmDialogFragment.newInstance(
            "提示",
            errMsg.ifEmpty { "接口访问异常：$errCode" },
            "确定", onDismiss = this, rollbackPageNode = pageNode
        )
        dialogFragment!!.show(parentFragmentManager, "scan_dialog")
    }

    private fun showServerErrorDialog() {
        dialogFragment = ConfirmDialogFragment.newInstance(
            "提示", "服务器连接失败，请检查网络后重试或联系工作人员。",
            "确定", onDismiss = this, rollbackPageNode = pageNode
        )
        dialogFragment!!.show(parentFragmentManager, "input_dialog")
    }

    /**
     * The identity check protects a newer dialog: if an older one reports its dismissal after a
     * new one was shown, the field still points at the new one.
     */
    override fun onDismiss(dialogFragment: DialogFragment) {
        if (this.dialogFragment == dialogFragment) {
            this.dialogFragment = null
        }
    }

    /**
     * Returns RESULT_OK with the QR string and phone as extras, then closes the activity. If the
     * fragment is detached, nothing happens.
     */
    private fun finishActivity(printInfo: PrintInfo) {
        val intent = Intent().apply {
            putExtra("AppointmentQrString", printInfo.qrStr)
            putExtra("AppointmentPhoneString", printInfo.phone)
        }
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    /**
     * Opens the OCR camera for the front of an ID card and has it write the photo to the shared
     * save file. The answer arrives in onActivityResult under request code 102.
     */
    private fun gotoIdCardOcr() {
        val intent = Intent(activity, CameraActivity::class.java).apply {
            putExtra("outputFilePath", FileUtil.getSaveFile(NatPortableApp.natPortableApp).absolutePath)
            // Native scanning is off on Lollipop and later and on below it, while manual native
            // mode is requested in both cases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                putExtra("nativeEnable", false)
            } else {
                putExtra("nativeEnable", true)
            }
            putExtra("nativeEnableManual", true)
            putExtra("contentType", "IDCardFront")
        }
        startActivityForResult(intent, 102)
    }

    /**
     * Unlike the other dialog helpers, this one gives the dialog a fresh PageNode for this
     * fragment rather than the shared pageNode.
     */
    private fun showErrorDialog(title: String, message: String, btnText: String) {
        val dialogFragment = ConfirmDialogFragment.newInstance(
            title,
            message,
            btnText,
            onDismiss = this,
            rollbackPageNode = PageNode(this)
        )
        this.dialogFragment = dialogFragment
        this.dialogFragment!!.show(parentFragmentManager, "showErrDialog")
    }

}
