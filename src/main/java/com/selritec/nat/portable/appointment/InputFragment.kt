/*
 * Collects one document number for the card type passed in the navigation args, checks it, and
 * turns it into appointment print data that is handed back to the host activity. On confirm, ID
 * cards and passports are looked up through AppoViewModel and the result goes to handleJKBResult.
 * Other card types ask for name and phone in a dialog. Both paths end in createAppoWithPersonInfo
 * and finishActivity, which returns the QR string and phone with RESULT_OK. Error and prompt
 * dialogs are tracked in the dialogFragment field, and pageNode drives key navigation across the
 * input field, confirm and back. A camera path can fill the ID field from a photo read by the
 * Baidu OCR SDK.
 */
package com.selritec.nat.portable.appointment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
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
import com.selritec.nat.common.ext.setBoundsClickListener
import com.selritec.nat.common.ext.setSafeBoundsClickListener
import com.selritec.nat.common.ext.toast
import com.selritec.nat.common.utils.AESUtils
import com.selritec.nat.common.utils.CardUtils
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.ground.exception.AppointFailed
import com.selritec.nat.ground.keyevent.requestFocusFun
import com.selritec.nat.ground.keyevent.selectFun
import com.selritec.nat.ground.keyevent.unSelectFun
import com.selritec.nat.ground.keyevent.ViewNode
import com.selritec.nat.ground.model.CardType
import com.selritec.nat.ground.ui.dp
import com.selritec.nat.ground.ui.KeyDispatcherFragment
import com.selritec.nat.ground.ui.launcher.vm.AppoViewModel
import com.selritec.nat.ground.ui.launcher.vm.model.JKBUserInfo
import com.selritec.nat.ground.ui.launcher.vm.model.PersonState
import com.selritec.nat.ground.ui.launcher.vm.model.PrintInfo
import com.selritec.nat.ground.ui.widget.ConfirmDialogFragment
import com.selritec.nat.ground.ui.widget.InfoInputDialogFragment
import com.selritec.nat.ground.ui.widget.OnDismissListener
import com.selritec.nat.portable.NatPortableApp
import com.selritec.nat.portable.R
import com.selritec.nat.portable.Utils.FileUtil
import kotlinx.android.synthetic.main.fragment_input.*
import kotlinx.android.synthetic.main.fragment_input.view.*
import java.io.File
import org.json.JSONObject

/**
 * Dialogs created here receive this fragment as their OnDismissListener, so their dismissals come
 * back through onDismiss.
 */
class InputFragment : KeyDispatcherFragment(), OnDismissListener {
    /**
     * The view model is created lazily on first access and scoped to this fragment through
     * ViewModelProvider(this).
     */
    private val appoViewModel: AppoViewModel by lazy {
        ViewModelProvider(this).get(AppoViewModel::class.java)
    }

    private val args by navArgs<InputFragmentArgs>()

    /**
     * Holds the last dialog stored here so onDismiss and onDestroyView can manage it. The
     * name-and-phone dialog opened from the confirm button for non-lookup card types is shown
     * without being stored.
     */
    private var dialogFragment: DialogFragment? = null
    /**
     * This code is matched in onActivityResult to pick out the result from the OCR camera
     * activity.
     */
    private val REQUEST_CODE_CAMERA: Int = 102

    override fun getLayoutId() = R.layout.fragment_input

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViewModel observes with viewLifecycleOwner and touches requireView(), so it must run
        // here, after the view exists.
        initViewModel()
        val type = args.type
        // Only one of the two fields is visible. The confirm handler and the key-navigation node
        // pick the same field with the same type test, so the text that is read is always from the
        // visible field. INVISIBLE keeps the hidden field's layout space.
        if (type == CardType.ID_CARD) {
            //身份证
            requireView().inputView.visibility = View.INVISIBLE
            requireView().idInputView.visibility = View.VISIBLE
        } else {
            requireView().inputView.visibility = View.VISIBLE
            requireView().idInputView.visibility = View.INVISIBLE
        }

        // For example, HK_MAC_TW_PASS shows as "通行证", so the title, prompt and hints read "通行证号".
        // Every other type uses its cardName.
        val cardShowName = type.getCardShowName()
        view.title.text = "${cardShowName}号"
        view.promptText.text = "${cardShowName}号"
        view.inputView.hint = "请输入${cardShowName}号"
        view.idInputView.hint = "请输入${cardShowName}号"
        // Both branches set GONE, so the scan button starts hidden for every card type.
        if ("身份证" == cardShowName) {
            requireView().scan_idcard.visibility = View.GONE
        } else {
            requireView().scan_idcard.visibility = View.GONE
        }

        requireView().scan_idcard.setOnClickListener{
            val intent = Intent(activity, CameraActivity::class.java)
            // The camera writes its photo to this path. onActivityResult rebuilds the same path
            // with the same FileUtil call to find the image.
            intent.putExtra(
                "outputFilePath",
                FileUtil.getSaveFile(NatPortableApp.natPortableApp).absolutePath
            )
            // The native quality-control flag is false on Lollipop and newer and true only on
            // older releases. Manual native mode is always requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.putExtra(
                    "nativeEnable",
                    false
                )
            } else {
                intent.putExtra(
                    "nativeEnable",
                    true
                )
            }
            intent.putExtra(
                "nativeEnableManual",
                true
            )
            // The camera activity is asked for the front side. onActivityResult reads
            // "contentType" back from the result to choose the side passed to recIDCard.
            intent.putExtra(
                "contentType",
                "IDCardFront"
            )
            startActivityForResult(intent, REQUEST_CODE_CAMERA)
        }
        view.back.setBoundsClickListener(20.dp.toInt()) {
            pageNode.selectView(it)
            // The pop targets fragment_select with inclusive set to false, so that destination
            // stays on the stack and becomes visible again.
            findNavController().popBackStack(R.id.fragment_select, false)
        }
        view.inputView.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                pageNode.selectView(v)
            }

            // The keyboard is shown when the plain input gains focus and hidden from the window
            // when it loses focus. Focus loss happens when the navigation node's onIdle moves
            // focus to sos.
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            if (!hasFocus) {
                imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            } else {
                imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
            }
        }
        // The listener fires when the Enter key comes up, or on the IME "done" action, because &&
        // binds tighter than ||. It returns true for every action, so the default editor handling
        // is always consumed.
        view.inputView.setOnEditorActionListener { _, actionId, event ->
            if (event != null && event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                view.confirm.performClick()
            }
            true
        }
        view.idInputView.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                pageNode.selectView(v)
            }

            // Unlike inputView, the ID field only hides the keyboard on focus loss and does not
            // request it on focus gain.
            if (!hasFocus) {
                (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(requireView().idInputView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        view.confirm.setSafeBoundsClickListener(20.dp.toInt(), 250) {
            pageNode.selectView(requireView().confirm)
            // The number is read when confirm is clicked, not when typing, so the latest text is
            // always the value checked.
            val cardNumber = if(type == CardType.ID_CARD){
                view.idInputView.text.toString()
            }else{
                view.inputView.text.toString()
            }
            // Invalid numbers only show a long toast and open no dialog.
            val valid = checkCardNumber(cardNumber, type)
            if (valid) {
                dialogFragment = ConfirmDialogFragment.newInstance("请确认证件号", cardNumber, "确定", "取消", object: ConfirmDialogFragment.OnClickListener{
                    override fun onPositiveClick() {
                        // ID cards and passports are resolved on the server first. Other types
                        // skip the lookup and build print data straight from the number plus the
                        // name and phone the user types.
                        if(type == CardType.ID_CARD || type == CardType.PASSPORT){
                            appoViewModel.queryPersonInfo(cardNumber, type).observe(viewLifecycleOwner, Observer { result ->
                                handleJKBResult(result)
                            })
                        }else{
                            // No name is prefilled here. The fragment is passed as the dismiss
                            // listener, and pageNode lets focus return to this page afterwards.
                            InfoInputDialogFragment.newInstance(null, object: InfoInputDialogFragment.OnClickListener {
                                override fun onPositiveClick(name: String, phone: String) {
                                    createAppoWithPersonInfo(cardNumber, name, type.cardName, phone)
                                }
                            }, this@InputFragment, pageNode)
                                .show(parentFragmentManager, "input_input_dialog")
                        }
                    }
                }, rollbackPageNode = pageNode)
                dialogFragment?.show(parentFragmentManager, "input_dialog")
            } else {
                toast("无效的证件号", Toast.LENGTH_LONG)
            }
        }

        // This is the same visible field chosen in the visibility block above. It becomes the
        // first navigation node.
        val inputField = if(type == CardType.ID_CARD){
            requireView().idInputView
        }else{
            requireView().inputView
        }

        // Selecting the node requests focus on the field. Going idle moves focus to sos and clears
        // the selected flag, which hides the keyboard through the focus listeners. A click on the
        // node triggers confirm.
        val node = ViewNode(
            view = inputField,
            onSelected = requestFocusFun,
            onIdle = {
                requireView().sos.isFocusable = true
                requireView().sos.isFocusableInTouchMode = true
                requireView().sos.requestFocus()
                it.isSelected = false
            },
            onClick = {
                requireView().confirm.performClick()
            }
        )

        val confirm = ViewNode(
            view = requireView().confirm,
            onSelected = selectFun,
            onIdle = unSelectFun
        )

        val back = ViewNode(
            view = requireView().back,
            onSelected = selectFun,
            onIdle = unSelectFun
        )

       // The order sets the key-navigation sequence: field, confirm, back. saveIndex = true is
       // passed so pageNode can keep its current position. back is also registered as the view
       // used for back navigation.
       pageNode.replaceViews(listOf(node, confirm, back), saveIndex = true)
       pageNode.backView = requireView().back
    }

    /**
     * Builds JSON with id, name and cardType and encrypts it for the print record. If
     * AESUtils.encrypt returns null, the plain JSON string is used instead. The QR image, if any,
     * is left empty.
     */
    private fun createAppoWithPersonInfo(inputInfo: String, name: String, cardType: String, phone: String) {
        val inputJson = JSONObject()
        inputJson.put("id", inputInfo)
        inputJson.put("name", name)
        inputJson.put("cardType", cardType)
        val encryptInputInfo = AESUtils.encrypt(inputJson.toString(), "AES_KEY_16_BYTES") ?: inputJson.toString()
        val printInfo = PrintInfo(name, inputInfo, cardType, encryptInputInfo, "", phone)
        finishActivity(printInfo)
    }


    /**
     * Starts the OCR SDK's local quality control with the OCR license. Init failures are only
     * logged: codes 10, 11 and 12 map to fixed messages, and any other code is logged as its
     * number.
     */
    private fun initLocalOcr(){
        // 使用 OCR 的 license 初始化本地质量控制
        CameraNativeHelper.init(
            activity,
            OCR.getInstance(activity).license,
            CameraNativeHelper.CameraNativeInitCallback { errorCode, _ ->
                val msg: String = when (errorCode) {
                    10 -> "加载so失败，请确保apk中存在ui部分的so"
                    11 -> "授权本地质量控制token获取失败"
                    12 -> "本地质量控制"
                    else -> errorCode.toString()
                }
                Logger.e("本地质量控制初始化错误，错误原因： $msg")
            }
        )
    }

    /**
     * Only HK_MAC_TW_PASS gets a shorter display name. This extension is also used by the loading
     * observer to restore the prompt.
     */
    private fun CardType.getCardShowName(): String{
        return if(this == CardType.HK_MAC_TW_PASS){
            "通行证"
        }else{
            this.cardName
        }
    }

    /**
     * Each card type goes to its own CardUtils validator. The when covers every CardType value, so
     * adding a type requires a new branch here.
     */
    private fun checkCardNumber(cardNumber: String, cardType: CardType): Boolean {
        return when (cardType) {
            CardType.ID_CARD -> CardUtils.checkIDCard(cardNumber)
            CardType.PASSPORT -> CardUtils.checkPassport(cardNumber)
            CardType.HK_MAC_TW_PASS -> CardUtils.checkHkMacTwCard(cardNumber)
            CardType.OFFICER -> CardUtils.checkOfficerCard(cardNumber)
            // 无证件信息注册暂时不实现
            CardType.NO_CERTIFICATE -> TODO()
        }
    }

    private fun initViewModel() {
        // While loading, confirm is disabled so a lookup or appointment cannot be started twice,
        // and the prompt reads "正在关联". When loading ends, the prompt goes back to the card label.
        appoViewModel.loading.observe(viewLifecycleOwner, Observer {
            requireView().confirm.isEnabled = !it
            if (it) {
                view?.promptText?.text = "正在关联"
            } else {
                view?.promptText?.text = "${args.type.getCardShowName()}号"
            }
        })
    }

    /**
     * A failed lookup is logged with its code and shows one fixed "cannot connect to server"
     * message, whatever the error was.
     */
    private fun handleJKBResult(result: Result<JKBUserInfo>) {
        if (!result.succeeded) {
            result as Result.Error
            val ex = result.exception
            Logger.i("handle JKB result error, code: ${ex.code}, msg: ${ex.message}")
            dialogFragment = ConfirmDialogFragment.newInstance(
                title = "提示",
                message = "关联失败，无法连接服务器，请检查网络后重试。",
                positive = "确定",
                onDismiss = this, rollbackPageNode = pageNode
            )
            dialogFragment?.show(parentFragmentManager, "input_dialog")
            return
        }
        result as Result.Success
        // A null data payload falls through silently, with no dialog and no navigation.
        result.data?.let {
            // If the server record lacks a name or a phone, the user completes them in a dialog.
            // The known name prefills the dialog's name field.
            if (it.name.isNullOrEmpty() || it.phone.isNullOrEmpty()) {
                Logger.i("user info is incomplete, show input dialog.")
                dialogFragment = InfoInputDialogFragment.newInstance(name = it.name, object : InfoInputDialogFragment.OnClickListener {
                    override fun onPositiveClick(name: String, phone: String) {
                        createAppoWithPersonInfo(it.cardId, name, it.cardType, phone)
                    }
                }, this, pageNode)
                dialogFragment?.show(parentFragmentManager, "input_input_dialog")
                return
            }

            // This point is reached only when name and phone are both non-empty, so the non-null
            // assertion on name holds and the phone fallback is never used.
            createAppoWithPersonInfo(it.cardId, it.name!!, it.cardType, it.phone ?: "")
        }
    }

    /**
     * A NoResultException shows the server error dialog. Any other code besides -1 shows an API
     * error. Code -1 is treated as a network error and shows the exception message.
     */
    private fun handleCheckState(result: Result<PersonState>) {

        if (!result.succeeded) {
            val ex = (result as Result.Error).exception
            when {
                ex is NoResultException -> showServerErrorDialog()
                ex.code != -1 -> showApiErrorDialog(ex.code, "查询预约信息失败，请重试。")
                else -> showNetworkErrorDialog(ex)
            }
            return
        }

        val personState = (result as Result.Success).data
        // Appointed returns its existing print info at once. Checking and Sampling block with an
        // info dialog. NeedReappoint asks before moving the appointment. CanAppoint books without
        // asking.
        when (personState) {
            is PersonState.Appointed -> {
                Logger.i("already appointed, jump to qr page.")
                finishActivity(personState.printInfo)
            }
            is PersonState.Checking -> {
                Logger.i("current user state is CHECKING, cannot appoint again.")
                dialogFragment = ConfirmDialogFragment.newInstance(
                    title = "提示",
                    message = "关联失败，该人员正在检测中，请联系工作人员。",
                    positive = "确定",
                    onDismiss = this, rollbackPageNode = pageNode
                )
                dialogFragment?.show(parentFragmentManager, "input_dialog")
            }
            is PersonState.Sampling -> {
                Logger.i("current user state is SAMPLING, cannot appoint again.")
                dialogFragment = ConfirmDialogFragment.newInstance(
                    title = "提示",
                    message = "关联失败，该人员已采样，请联系工作人员。",
                    positive = "确定",
                    onDismiss = this, rollbackPageNode = pageNode
                )
                dialogFragment?.show(parentFragmentManager, "input_dialog")
            }
            is PersonState.NeedReappoint -> {
                Logger.i("current user has appointed at other sample point.")
                val info = personState.user
                // A missing card type on the stored user is filled from the navigation args before
                // it can be sent with appoint.
                if (info.cardNumberType.isNullOrEmpty()) {
                    info.cardNumberType = args.type.cardName
                }
                val content =
                    "${info.checkedPersonName}预约的采样点为${info.samplePointName}，确定要变更到当前采样点吗？"
                dialogFragment = ConfirmDialogFragment.newInstance(
                    title = "已在其他采样点预约",
                    message = content,
                    positive = "确定",
                    negative = "取消",
                    onClickListener = object : ConfirmDialogFragment.OnClickListener {
                        override fun onPositiveClick() {
                            // appoint can return null. In that case no observer is attached and
                            // nothing further happens.
                            appoViewModel.appoint(personState.user)?.observe(
                                viewLifecycleOwner,
                                Observer { state -> handleAppoState(state) })
                        }
                    },
                    onDismiss = this,
                    rollbackPageNode = pageNode
                )
                dialogFragment?.show(parentFragmentManager, "input_dialog")
            }
            is PersonState.CanAppoint -> {
                //可以预约
                appoViewModel.appoint(personState.createAppoInfo)?.observe(viewLifecycleOwner, Observer { state ->
                    handleAppoState(state)
                })
            }
        }
    }

    /**
     * An AppointFailed error shows its own message, or a generic one when that message is null.
     * Other errors use the same code -1 split as handleCheckState.
     */
    private fun handleAppoState(result: Result<PrintInfo>) {
        if (!result.succeeded) {
            result as Result.Error
            val ex = result.exception
            if (ex is AppointFailed) {
                Logger.e("appoint failed, code: ${ex.code}, msg: ${ex.message}")
                val msg = ex.message ?: "关联失败，请重试或联系工作人员。"
                dialogFragment = ConfirmDialogFragment.newInstance(
                    title = "提示",
                    message = msg,
                    positive = "确定",
                    onDismiss = this,
                    rollbackPageNode = pageNode
                )
                dialogFragment?.show(parentFragmentManager, "input_dialog")
            } else if (ex.code != -1) {
                showApiErrorDialog(ex.code, "关联失败，请联系工作人员。")
            } else {
                showNetworkErrorDialog(ex)
            }
            return
        }

        val printInfo = (result as Result.Success).data
        // A success result with no print info shows a system error instead of finishing, so the
        // activity is never finished without a QR string.
        if (printInfo == null) {
            Logger.wtf("appoint success, but [printInfo] is null!")
            dialogFragment = ConfirmDialogFragment.newInstance(
                title = "提示",
                message = "系统异常，无法打印二维码，请重试或联系工作人员。",
                positive = "确定",
                onDismiss = this, rollbackPageNode = pageNode
            )
            dialogFragment?.show(parentFragmentManager, "input_dialog")
            return
        }
        finishActivity(printInfo)
    }

    /**
     * Returns the QR string and phone to the calling activity under fixed extra keys. Each finish
     * path here sets RESULT_OK.
     */
    private fun finishActivity(printInfo: PrintInfo) {
        with(Intent()) {
            putExtra("AppointmentQrString", printInfo.qrStr)
            putExtra("AppointmentPhoneString", printInfo.phone)
            activity?.setResult(Activity.RESULT_OK, this)
            activity?.finish()
        }
    }

    private fun showNetworkErrorDialog(ex: Exception) {
        // The exception message takes priority. The fixed network text is used only when the
        // message is null.
        val message = ex.message ?: "关联失败, 无法连接服务器，请检查网络后重试。"
        dialogFragment = ConfirmDialogFragment.newInstance(
            title = "提示",
            message = message,
            positive = "确定",
            onDismiss = this, rollbackPageNode = pageNode
        )
        dialogFragment?.show(parentFragmentManager, "input_dialog")
    }

    private fun showApiErrorDialog(code: Int, msg: String) {
        // The local msg shadows the parameter. The "接口访问异常" text with the code is used only when
        // an empty message is passed. Both callers shown here pass non-empty text.
        val msg = msg.ifEmpty { "接口访问异常：${code}"}
        dialogFragment = ConfirmDialogFragment.newInstance(
            title = "提示",
            message = msg,
            positive = "确定",
            onDismiss = this, rollbackPageNode = pageNode
        )
        dialogFragment?.show(parentFragmentManager, "scan_dialog")
    }

    private fun showServerErrorDialog() {
        dialogFragment = ConfirmDialogFragment.newInstance(
            title = "提示",
            message = "关联失败，无法连接服务器，请检查网络后重试。",
            positive = "确定",
            onDismiss = this, rollbackPageNode = pageNode
        )
        dialogFragment?.show(parentFragmentManager, "input_dialog")
    }

    /**
     * Any tracked dialog still open is dismissed when the view goes away, so its callbacks no
     * longer act on a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dialogFragment?.dismiss()
    }

    override fun onDismiss(dialogFragment: DialogFragment) {
        // The field is cleared only if the dismissed dialog is the one currently tracked. If an
        // older dialog is dismissed after a newer one was stored, the newer reference is kept.
        if (this.dialogFragment == dialogFragment) {
            this.dialogFragment = null
        }
    }

    /**
     * Sends the photo to the OCR SDK with direction detection and image quality 20, for the side
     * given as "front" or "back".
     */
    private fun recIDCard(idCardSide: String, filePath: String) {
        val param = IDCardParams()
        param.setImageFile(File(filePath))
        // 设置身份证正反面
        param.setIdCardSide(idCardSide)
        // 设置方向检测
        param.setDetectDirection(true)
        // 设置图像参数压缩质量
        param.setImageQuality(20)
        OCR.getInstance(activity).recognizeIDCard(param, object : OnResultListener<IDCardResult?> {
            override fun onResult(result: IDCardResult?) {
                result?.let {
                    Logger.d("身份证识别结果：" + "身份证号码：" + it.getIdNumber() + "--姓名：" + it.getName())
                    // Only the recognised ID number is written into the ID field. The name is only
                    // logged, and confirm still has to be pressed to check the number.
                    requireView().idInputView.setText(it.getIdNumber().toString())
                }
            }

            override fun onError(error: OCRError) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                if(data!=null){
                    val idCardSide = data.getStringExtra("contentType")
                    // The path is rebuilt rather than read from the result Intent. It matches what
                    // was passed as outputFilePath when the camera was launched.
                    val filePath: String =
                        FileUtil.getSaveFile(NatPortableApp.natPortableApp).absolutePath
                    // "IDCardFront" maps to "front" and "IDCardBack" maps to "back". An empty or
                    // unknown content type skips recognition.
                    if (!TextUtils.isEmpty(idCardSide)) {
                        if("IDCardFront" == idCardSide){
                            recIDCard("front", filePath)
                        }else if("IDCardBack" == idCardSide){
                            recIDCard("back", filePath)
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves a content URI to a file path from the MediaStore DATA column of the first row. When
     * the query returns no cursor, the URI's own path is returned.
     */
    private fun getRealPathFromURI(contentURI: Uri): String {
        val cursor = activity?.contentResolver?.query(contentURI, null, null, null, null)
        return if (cursor == null) {
            contentURI.path
        } else {
            cursor.moveToFirst()
            val idx: Int = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            cursor.getString(idx).also { cursor.close() }
        }
    }

    /**
     * 释放资源
     */
    override fun onDestroy() {
        // The local quality-control helper is released before the fragment itself is destroyed.
        CameraNativeHelper.release()
        super.onDestroy()
    }
}
