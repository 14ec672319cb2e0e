/*
 * Collects a name, phone number and optional photo for a person with no identity document, then
 * hands an appointment QR string and phone number back to the calling activity. Typed text and the
 * photo path are copied into LoginInfoStore on every change and restored in onViewCreated, so a
 * draft survives leaving and re-entering the screen until clearLocalPic wipes it. The confirm
 * button validates the fields, and createAppo builds a PrintInfo locally before finishActivity
 * ends the activity with RESULT_OK. The remaining handlers turn Result values from AppoViewModel
 * into ConfirmDialogFragment dialogs, which are tracked in dialogFragment and released through
 * onDismiss. Photo capture goes through TakePhotoManager, which onActivityResult feeds.
 */
package com.selritec.nat.portable.appointment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.exception.NoResultException
import com.selritec.nat.common.ext.setBoundsClickListener
import com.selritec.nat.common.ext.setSafeBoundsClickListener
import com.selritec.nat.common.ext.toast
import com.selritec.nat.common.utils.AESUtils
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.ground.exception.AppointFailed
import com.selritec.nat.ground.keyevent.requestFocusFun
import com.selritec.nat.ground.keyevent.selectFun
import com.selritec.nat.ground.keyevent.unSelectFun
import com.selritec.nat.ground.keyevent.ViewNode
import com.selritec.nat.ground.model.CardType
import com.selritec.nat.ground.ui.KeyDispatcherFragment
import com.selritec.nat.ground.ui.dp
import com.selritec.nat.ground.ui.launcher.vm.AppoViewModel
import com.selritec.nat.ground.ui.launcher.vm.model.PersonState
import com.selritec.nat.ground.ui.launcher.vm.model.PrintInfo
import com.selritec.nat.ground.ui.widget.ConfirmDialogFragment
import com.selritec.nat.ground.ui.widget.OnDismissListener
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.R
import com.selritec.nat.portable.Utils.FileUtil
import com.selritec.nat.portable.Utils.TakePhotoManager
import com.selritec.nat.portable.appointment.vm.model.CreateAppoReq
import org.json.JSONObject
import java.io.File

class NoCertificateInputFragment : KeyDispatcherFragment(), OnDismissListener {
    /**
     * Assigned near the end of onViewCreated, and stays null if the fragment has no context then;
     * the photo tap handler uses a safe call, so a tap before assignment does nothing.
     */
    private var takePhotoManager: TakePhotoManager? = null
    /**
     * Scoped to this fragment through ViewModelProvider(this) and created lazily on first use.
     */
    private val appoViewModel: AppoViewModel by lazy { ViewModelProvider(this).get(AppoViewModel::class.java) }
    /**
     * args.type supplies the CardType whose cardName goes into both the locally built QR payload
     * and the server request.
     */
    private val args: InputFragmentArgs by navArgs()
    /**
     * Holds the most recently shown dialog; onDismiss clears it only when the dismissed dialog is
     * this same instance.
     */
    private var dialogFragment: DialogFragment? = null
    /**
     * An empty string means no photo; otherwise it is the restored path, the compressed capture
     * path, or the value left after the delete button resets it.
     */
    private var photoPath = ""
    /**
     * Passed to TakePhotoManager and checked again in onActivityResult, so only the camera's
     * result is forwarded.
     */
    private val CAMERA_REQUEST_CODE = 100

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once here and captured by the confirm click lambda below.
        val type = args.type
        view.findViewById<TextView>(R.id.back).setBoundsClickListener(20.dp.toInt()) {
            pageNode.selectView(it)
            // Pops back to fragment_select and keeps it, since inclusive is false, rather than
            // going back a single step.
            findNavController().popBackStack(R.id.fragment_select, false)
        }

        // The draft is restored before the text watchers are attached, so these setText calls do
        // not write back into LoginInfoStore.
        if (!TextUtils.isEmpty(LoginInfoStore.undocumentedName)) {
            requireView().findViewById<AppCompatEditText>(R.id.nameInput).setText(LoginInfoStore.undocumentedName)
        }
        if (!TextUtils.isEmpty(LoginInfoStore.undocumentedPhone)) {
            requireView().findViewById<AppCompatEditText>(R.id.phoneInput).setText(LoginInfoStore.undocumentedPhone)
        }
        if (!TextUtils.isEmpty(LoginInfoStore.undocumentePicPath)) {
            // photoPath must be restored as well, so that a later delete or clearLocalPic removes
            // the same file that is shown.
            photoPath = LoginInfoStore.undocumentePicPath
            Glide.with(this)
                .load(photoPath)
                .into(requireView().findViewById<ImageView>(R.id.img_head))
        }

        val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // A tap on the root view outside the inputs hides the soft keyboard.
            view.setOnClickListener {
                showInputMethod(inputMethodManager, view, false)
            }

        requireView().findViewById<AppCompatEditText>(R.id.nameInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}

            // Every edit stores the whole current text, so clearing the field stores an empty
            // value, which the restore checks above skip.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                LoginInfoStore.undocumentedName = s.toString()
            }
        })

        requireView().findViewById<AppCompatEditText>(R.id.phoneInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                LoginInfoStore.undocumentedPhone = s.toString()
            }
        })

        // Focusing an input marks it selected in pageNode, so key navigation follows touch focus,
        // and then shows the keyboard.
        requireView().findViewById<AppCompatEditText>(R.id.nameInput).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                pageNode.selectView(v)
            }

            if (hasFocus) {
                showInputMethod(inputMethodManager, v, true)
            }
        }

        requireView().findViewById<AppCompatEditText>(R.id.phoneInput).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                pageNode.selectView(v)
            }

            if (hasFocus) {
                showInputMethod(inputMethodManager, v, true)
            }
        }
        val cardIdView = requireView().findViewById<TextView>(R.id.inputView)
        // The ID is rebuilt each time the view is created: a fixed prefix followed by
        // System.currentTimeMillis(). Returning to this screen therefore produces a new ID even
        // when the name and phone are restored.
        cardIdView.text = "LSZJH${System.currentTimeMillis()}"


        val confirm = view.findViewById<TextView>(R.id.confirm)
        confirm.setSafeBoundsClickListener(20.dp.toInt(), 250L) {
            pageNode.selectView(requireView().findViewById<TextView>(R.id.confirm))
            val idNum = requireView().findViewById<TextView>(R.id.inputView).text.toString()
            val name = requireView().findViewById<AppCompatEditText>(R.id.nameInput).text.toString()
            val phone = requireView().findViewById<AppCompatEditText>(R.id.phoneInput).text.toString()
            Logger.d("cardId = $idNum, name = $name, phone = $phone")
            // Checks run in order: first an empty name, then a phone number shorter than 11
            // characters. Only the length is tested, so a 10-character entry is rejected, while
            // any 11 or more characters pass.
            when {
                name.isEmpty() -> toast("请输入姓名")
                phone.length < 11 -> toast("请输入正确的手机号码")
                else -> {
                    // The keyboard is hidden before createAppo finishes the activity.
                    showInputMethod(inputMethodManager, it, false)
                    createAppo(idNum, name, phone, type)
                }
            }
        }
        // Registers the key-navigation order as name, phone, confirm, back. The inputs use
        // requestFocusFun, so selecting one by key fires the focus listeners above, while the
        // buttons use selectFun.
        pageNode.replaceViews(listOf(
            ViewNode(requireView().findViewById<AppCompatEditText>(R.id.nameInput), requestFocusFun, unSelectFun),
            ViewNode(requireView().findViewById<AppCompatEditText>(R.id.phoneInput), requestFocusFun, unSelectFun),
            ViewNode(requireView().findViewById<TextView>(R.id.confirm), selectFun, unSelectFun),
            ViewNode(requireView().findViewById<TextView>(R.id.back), selectFun, unSelectFun)
        ), true)

         requireView().findViewById<ImageView>(R.id.img_head).setOnClickListener {
             takePhotoManager?.openCamera(this)
         }

        // Puts the placeholder back, deletes the photo file if it exists, and clears the path both
        // in memory and in LoginInfoStore.
        requireView().findViewById<Button>(R.id.btn_delete_pic).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.img_head).setImageResource(R.drawable.ic_add)
            if (!TextUtils.isEmpty(photoPath)) {
                val file = File(photoPath)
                if (file.exists()) {
                    file.delete()
                }
            }
            photoPath = ""
            LoginInfoStore.undocumentePicPath = photoPath
        }

        // The capture callback replaces photoPath with the path returned by
        // FileUtil.compressImage, not the raw camera path, and then stores and displays that path.
        takePhotoManager = context?.let {
            TakePhotoManager(it, CAMERA_REQUEST_CODE, "") { picPath ->
                photoPath = FileUtil.compressImage(picPath)
                LoginInfoStore.undocumentePicPath = photoPath
                Logger.d("图片地址 ： $photoPath", false)
                Glide.with(this)
                    .load(photoPath)
                    .into(requireView().findViewById<ImageView>(R.id.img_head))
            }
        }
        // Marks the back view as pageNode's back target.
        pageNode.backView = requireView().findViewById<TextView>(R.id.back)
    }

    /**
     * Builds the appointment result without any network call. The id, name and card name are
     * serialised to JSON and encrypted with AESUtils, and the plain JSON becomes the QR string if
     * encryption returns null. The stored draft is cleared and the activity finishes.
     */
    private fun createAppo(idNum: String, name: String, phone: String, cardType: CardType) {
        val jsonObj = JSONObject()
        jsonObj.put("id", idNum)
        jsonObj.put("name", name)
        jsonObj.put("cardType", cardType.cardName)
        val codeString = jsonObj.toString()
        // For id X, name A and card name C, codeString is {"id":"X","name":"A","cardType":"C"}.
        // The phone is not in the payload; it only travels in PrintInfo and is returned as a
        // separate extra.
        val printInfo = PrintInfo(name, idNum, cardType.cardName, AESUtils.encrypt(codeString, "YOUR_AES_KEY_16B") ?: codeString, "", phone)
        clearLocalPic()
        finishActivity(printInfo)
    }

    /**
     * isShow true requests the keyboard for the given view, and false hides it.
     */
    private fun showInputMethod(inputMethodManager: InputMethodManager, view: View, isShow: Boolean) {
        if (isShow) {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding uses the view's window token, so any attached view in the window works here.
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Sends the same three fields, the card name, LoginInfoStore.samId and photoPath to the view
     * model and observes the reply. On an error the exception message is shown as a toast; code
     * 6009 only gets its own log line. On success with a non-null PrintInfo the draft is cleared
     * and the activity finishes, while a null PrintInfo is only logged.
     */
    private fun createUnAppo() {
        val cardId = requireView().findViewById<TextView>(R.id.inputView).text.toString()
        val name = requireView().findViewById<AppCompatEditText>(R.id.nameInput).text.toString()
        val phone = requireView().findViewById<AppCompatEditText>(R.id.phoneInput).text.toString()
        appoViewModel.createUnAppo(CreateAppoReq("2", args.type.cardName, cardId, name, LoginInfoStore.samId, checkedPersonTelephone = phone, imgUrl = photoPath)).observe(viewLifecycleOwner, Observer {
            if (!it.succeeded) {
                val exception = (it as Result.Error).exception
                if (exception.code == 6009) {
                    Logger.e("appoint failed 6009, code: ${exception.code}, msg: ${exception.message}")
                    toast(exception.message.toString())
                } else {
                    Logger.e("appoint failed, code: ${exception.code}, msg: ${exception.message}")
                    toast(exception.message.toString())
                }
            } else {
                val printInfo = (it as Result.Success).data
                if (printInfo == null) {
                    Logger.wtf("appoint success, but [printInfo] is null!")
                } else {
                    clearLocalPic()
                    finishActivity(printInfo)
                }
            }
        })
    }

    /**
     * Deletes the photo file if it is still present and empties all three stored draft values, so
     * the next visit starts blank.
     */
    private fun clearLocalPic() {
        val file = File(photoPath)
        if (file.exists()) {
            file.delete()
        }
        LoginInfoStore.undocumentePicPath = ""
        LoginInfoStore.undocumentedPhone = ""
        LoginInfoStore.undocumentedName = ""
    }

    /**
     * Errors are checked in this order: NoResultException leads to the server dialog, any code
     * other than -1 to the API dialog, and everything else to the network dialog. On success, each
     * PersonState subtype leads to an appointment call, a direct finish, or an explanatory dialog.
     */
    private fun handleCheckState(result: Result<PersonState>) {
        if (!result.succeeded) {
            val exception = (result as Result.Error).exception
            when {
                exception is NoResultException -> showServerErrorDialog()
                exception.code != -1 -> showApiErrorDialog(exception.code, "查询预约信息失败，请重试。")
                else -> showNetworkErrorDialog(exception)
            }
        } else {
            when (val personState = (result as Result.Success).data) {
                is PersonState.CanAppoint -> {
                    // appoint can return null, and then nothing is observed and no dialog appears.
                    appoViewModel.appoint(personState.createAppoInfo)?.observe(viewLifecycleOwner, Observer { handleAppoState(it) })
                }
                is PersonState.Appointed -> {
                    Logger.i("already appointed, jump to qr page.")
                    toast("关联成功", Toast.LENGTH_LONG)
                    finishActivity(personState.printInfo)
                }
                is PersonState.Checking -> {
                    Logger.i("current user state is CHECKING, cannot appoint again.")

                    val message = "关联失败，该人员正在检测中，请联系工作人员。"
                    dialogFragment = ConfirmDialogFragment.newInstance("提示", message, "确定", null, null, this, rollbackPageNode = pageNode)
                    dialogFragment!!.show(parentFragmentManager, "input_dialog")
                }
                is PersonState.Sampling -> {
                    Logger.i("current user state is SAMPLING, cannot appoint again.")

                    val message = "关联失败，该人员已采样，请联系工作人员。"
                    dialogFragment = ConfirmDialogFragment.newInstance("提示", message, "确定", null, null, this, rollbackPageNode = pageNode)
                    dialogFragment!!.show(parentFragmentManager, "input_dialog")
                }
                is PersonState.NeedReappoint -> {
                    Logger.i("current user has appointed at other sample point.")

                    val user = personState.user
                    // Fall back to the selected card type when the user record has none
                    if (user.cardNumberType.isNullOrEmpty()) {
                        user.cardNumberType = args.type.cardName
                    }
                    // The confirmation names the person and the sample point they already booked.
                    // The appointment is only re-sent when the positive button is pressed.
                    val message = "${user.checkedPersonName}预约的采样点为${user.samplePointName}，确定要变更到当前采样点吗？"
                    val listener = object : ConfirmDialogFragment.OnClickListener {
                        override fun onPositiveClick() {
                            appoViewModel.appoint(personState.user)?.observe(viewLifecycleOwner, Observer { handleAppoState(it) })
                        }
                    }
                    dialogFragment = ConfirmDialogFragment.newInstance("已在其他采样点预约", message, "确定", "取消", listener, this, rollbackPageNode = pageNode)
                    dialogFragment!!.show(parentFragmentManager, "input_dialog")
                }
            }
        }
    }

    /**
     * Reports appointment results. An AppointFailed exception, a code other than -1, or any other
     * failure each produce their own dialog. A successful but null PrintInfo also produces a
     * dialog rather than finishing, and a non-null PrintInfo finishes the activity.
     */
    fun handleAppoState(result: Result<PrintInfo>) {
        if (!result.succeeded) {
            val exception = (result as Result.Error).exception
            when {
                exception is AppointFailed -> {
                    Logger.e("appoint failed, code: ${exception.code}, msg: ${exception.message}")

                    dialogFragment = ConfirmDialogFragment.newInstance("提示", "关联失败，请重试或联系工作人员。", "确定", null, null, this, rollbackPageNode = pageNode)
                    dialogFragment!!.show(parentFragmentManager, "input_dialog")
                }
                exception.code != -1 -> {
                    showApiErrorDialog(exception.code, "关联失败，请联系工作人员。")
                }
                else -> {
                    showNetworkErrorDialog(exception)
                }
            }
        } else {
            val printInfo = (result as Result.Success).data

            if (printInfo == null) {
                Logger.wtf("appoint success, but [printInfo] is null!")

                dialogFragment = ConfirmDialogFragment.newInstance("提示", "系统异常，无法打印二维码，请重试或联系工作人员。", "确定", null, null, this, rollbackPageNode = pageNode)
                dialogFragment!!.show(parentFragmentManager, "input_dialog")
            } else {
                finishActivity(printInfo)
            }
        }
    }

    /**
     * Only qrStr and phone are put into the result Intent; the other PrintInfo fields are not
     * returned. If the fragment is detached, activity is null and neither the result nor the
     * finish happens.
     */
    private fun finishActivity(printInfo: PrintInfo) {
        val intent = Intent()
        intent.putExtra("AppointmentQrString", printInfo.qrStr)
        intent.putExtra("AppointmentPhoneString", printInfo.phone)
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    private fun showNetworkErrorDialog(ex: Exception) {
        // The message is fixed, so the exception's details are not shown.
        dialogFragment = ConfirmDialogFragment.newInstance("提示", "关联失败，无法连接服务器，请检查网络后重试。", "确定", null, null, this, rollbackPageNode = pageNode)
        dialogFragment!!.show(parentFragmentManager, "input_dialog")
    }

    private fun showApiErrorDialog(code: Int, msg: String) {
        // A non-empty msg is shown unchanged; an empty msg falls back to a text ending in the
        // code, so code 500 gives a message ending in 500.
        val message = msg.ifEmpty { "接口访问异常：$code" }

        dialogFragment = ConfirmDialogFragment.newInstance("提示", message, "确定", null, null, this, rollbackPageNode = pageNode)
        dialogFragment!!.show(parentFragmentManager, "scan_dialog")
    }

    private fun showServerErrorDialog() {
        dialogFragment = ConfirmDialogFragment.newInstance("提示", "关联失败，无法连接服务器，请检查网络后重试。", "确定", null, null, this, rollbackPageNode = pageNode)
        dialogFragment!!.show(parentFragmentManager, "input_dialog")
    }

    /**
     * The comparison stops a late dismissal of an older dialog from clearing the reference to a
     * newer one.
     */
    override fun onDismiss(dialogFragment: DialogFragment) {
        if (this.dialogFragment == dialogFragment) {
            this.dialogFragment = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the camera request is forwarded; TakePhotoManager then invokes the capture callback
        // set up in onViewCreated.
        if (requestCode == CAMERA_REQUEST_CODE) {
            takePhotoManager?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Supplies the layout that KeyDispatcherFragment inflates for this screen.
     */
    override fun getLayoutId() = R.layout.fragment_no_certificate
}
