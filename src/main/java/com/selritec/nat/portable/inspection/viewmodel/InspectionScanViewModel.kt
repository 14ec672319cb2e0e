/*
 * Drives the sampling scan flow. A tube code is checked against the server and, when free, stored
 * locally as the open tube in scanTube. Person QR codes are then verified remotely and bound to
 * that tube until maxAmount is reached, after which bindTubeUsers submits the tube with its users.
 * Results reach the screen through scanErrorLiveData, tubeScanResultLiveData,
 * bigPackStatusLiveData and the personScanResult event channel. scanTube, userList and personCount
 * are the shared in-memory state: a new tube is refused while scanTube is set, and clearTubeInfo
 * or clearPerson reset that state.
 */
package com.selritec.nat.portable.inspection.viewmodel

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jeremyliao.liveeventbus.LiveEventBus
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.exception.NatException
import com.selritec.nat.common.exception.log.ExpMsg
import com.selritec.nat.common.exception.log.repo.ExpMsgLocalDataSource
import com.selritec.nat.common.exception.log.repo.ExpMsgRepository
import com.selritec.nat.common.network.CommonRsp
import com.selritec.nat.common.network.parseErrorMessage
import com.selritec.nat.common.utils.DeviceUtils
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.appointment.vm.model.OcrLimitReq
import com.selritec.nat.portable.appointment.vm.model.OcrLimitResp
import com.selritec.nat.portable.repository.InspectionRepository
import com.selritec.nat.portable.repository.TUBE_SOME_USERS_SAMPLED
import com.selritec.nat.portable.repository.model.BigPackStatus
import com.selritec.nat.portable.repository.model.ChangeTubeNumInBigPackCodeRes
import com.selritec.nat.portable.repository.model.CheckTubeInBigPackCodeRes
import com.selritec.nat.portable.repository.model.CheckUserStatusRes
import com.selritec.nat.portable.repository.model.ClassificationRsp
import com.selritec.nat.portable.repository.model.DeleteTubeInBigPackCodeRes
import com.selritec.nat.portable.repository.model.FindTubesBigPackCodeRes
import com.selritec.nat.portable.repository.model.RemovePreBindByPersonsRes
import com.selritec.nat.portable.repository.model.RemovePreBindWholeTubeRes
import com.selritec.nat.portable.repository.model.ScanResultData
import com.selritec.nat.portable.repository.model.SealedTubesBoxRes
import com.selritec.nat.portable.repository.model.Tube
import com.selritec.nat.portable.repository.model.TubeExistRes
import com.selritec.nat.portable.repository.model.User
import com.selritec.nat.portable.repository.model.UserInfoChannel
import com.selritec.nat.portable.repository.model.UserInfoChannelRes
import com.selritec.nat.portable.repository.network.InspectionExpMsgRemoteDS
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * These codes are carried by NatException on scanErrorLiveData so the screen can tell scan
 * outcomes apart; several are posted with an empty message and rely on the screen to react to the
 * code.
 */
const val SCAN_CODE_TUBE_LOCAL_EXIST = 101
const val SCAN_CODE_TUBE_NOT_EXIST = 102
const val SCAN_CODE_OVER_LOAD = 103
const val SCAN_CODE_ALREADY_SCAN = 104
const val SCAN_CODE_TUBE_REMOTE_EXIST = 105
const val SCAN_CODE_INVALID_SCAN = 106

const val SCAN_CODE_USER_ALREADY_SCAN = 107

/**
 * Posted with an empty message by addUser and setCacheTube when personCount equals maxAmount, so
 * it marks a full tube rather than a failed scan.
 */
const val SCAN_CODE_USERS_MAX_AMOUNT = 108

const val SCAN_CODE_USERS_NOT_PAID_FOR_ORDER = 109

const val SCAN_CODE_TUBE_REMOTE_EXIST_BUT_USER_MISMATCH = 110

//超载
const val SCAN_CODE_TO_MANY_TUBE_OVER_SIZE = 111

//被扫过
const val SCAN_CODE_TUBE_SCANED_BY_OTHERS = 112

const val USER_ORI_STATUS = 6229

const val USER_RESERVATION_SUCCESS = 1
const val USER_UN_RESERVATION = 0

/**
 * appContext is needed for the exception-log local store and for the location service.
 */
class InspectionScanViewModel constructor(
    @ApplicationContext val appContext: Context,
    internal val inspectionScanRepository: InspectionRepository
): ViewModel() {
    /**
     * Set by recordData and read back by addUserInfo to replay addUser with the same person.
     */
    private var data: String = ""
    private var name: String = ""
    private var phone: String = ""
    private var id: String = ""
    private var maxAmount: Int = 1
    private var personType: String = ""
    /**
     * Incremented for each added user and reset to 0 by clearPerson and clearTubeInfo; it is
     * compared with maxAmount to refuse a user or flag a full tube.
     */
    private var personCount: Int = 0
    private val expMsgRepository: ExpMsgRepository
    /**
     * Holds the tube code, an abnormal cause (empty unless the server reported one) and the
     * server-side id, or is null. processTubeCode fills it before posting a remote-exist error, so
     * the screen can read it through getAlreadyExistTube.
     */
    private var alreadyExistTube: Triple<String, String, String?>? = null

    val loading
        get() = inspectionScanRepository.loading
    /**
     * Both start at 0.0 and become null when the listener receives a null location; createTube
     * copies the current values into each new tube.
     */
    var longitude: Double? = 0.0
    var latitude: Double? = 0.0
    private val _scanErrorLiveData = MutableLiveData<NatException>()
    private val tubeCodeRemoteExistLiveData = MutableLiveData<String>()
    /**
     * Exposes the mutable instance itself, so callers can also set values on it.
     */
    val scanErrorLiveData = _scanErrorLiveData
    /**
     * Channel keyed personScanResult. setCacheTube posts restored users here, and addUser posts
     * newly scanned people to the same key.
     */
    private val personScanResultLiveData = LiveEventBus.get<Any>("personScanResult")

    fun setAlreadyExistTube(alreadyExistTube: Triple<String, String, String?>?) {
        this.alreadyExistTube = alreadyExistTube
    }

    fun getAlreadyExistTube(): Triple<String, String, String?>? {
        return this.alreadyExistTube
    }

    private fun recordData(data: String, name: String, id: String, maxAmount: Int, personType: String) {
        this.data = data
        this.phone = phone
        this.name = name
        this.id = id
        this.maxAmount = maxAmount
        this.personType = personType
    }

    /**
     * Deletes the stored display id before replaying addUser, because addUser refuses an id that
     * getUserByUserDisplayId still finds in the local store.
     */
    fun addUserInfo(){
        inspectionScanRepository.deleteUserByDisplayId(this.id)
        addUser(this.data, this.phone, this.name, this.id, this.maxAmount, this.personType)
    }

    /**
     * Carries the code of the tube that has just become scanTube, whether newly scanned or
     * restored from cache.
     */
    internal val _tubeScanResultLiveData = MutableLiveData<String>()
    val tubeScanResultLiveData = _tubeScanResultLiveData
    /**
     * Carries maxNumber and scannedTubesNum from the server's box check; it is posted only in
     * big-pack mode.
     */
    private val _bigPackStatusLiveData = MutableLiveData<BigPackStatus>()
    val bigPackStatusLiveData = _bigPackStatusLiveData
    /**
     * Accepts one or more letters, digits, underscores or hyphens. processScanResult also limits
     * the length to 8 to 18 characters, so AB-12345 passes and AB 12345 fails on the space.
     */
    private val TUBE_CODE_REGEX = Regex("^[a-z0-9A-Z_-]+\$")
    /**
     * Format for tube submit times and exception log times.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private var locationManager: LocationManager? = null
    /**
     * Users bound to scanTube in memory. They are matched on userId or userDisplayId for duplicate
     * checks and attached to the tube by bindTubeUsers.
     */
    private val userList = ArrayList<User>()
    /**
     * The open tube. While it is non-null, processTubeCode and createTube refuse another tube
     * code; bindTubeUsers requires it to be set.
     */
    var scanTube: Tube? = null
    /**
     * These three values are read once from LoginInfoStore at construction and stamped onto each
     * created tube; userId also scopes getUnSubmitTube.
     */
    private val belongToCheckInstId = LoginInfoStore.insId
    private val samId = LoginInfoStore.samId
    private val userId = LoginInfoStore.userId
    /**
     * Box code stamped onto new tubes and used to narrow unsubmitted-tube lookups in big-pack
     * mode; processTubeCode passes it to checkTubeInBigPackCode.
     */
    var bigPackCode = ""
    init {
        expMsgRepository =
            ExpMsgRepository(ExpMsgLocalDataSource(appContext), InspectionExpMsgRemoteDS())
    }

    /**
     * Accepts a tube the server did not already know. With big pack enabled, the server must first
     * accept the tube into the box; on failure only the error code is posted and no tube is
     * created. Without big pack, the tube is created straight away. isDeleteLocalTube removes
     * older local scan results for the code before createTube queues its insert.
     */
    fun checkTubeInBigPackCode(
        bigPackCode: String, tubeCode: String, maxAmount: Int,
        owner: LifecycleOwner, isDeleteLocalTube: Boolean
    ) {
        Logger.d("checkTubeInBigPackCode isEnableBigPack=${LoginInfoStore.isEnableBigPack}")
        if (LoginInfoStore.isEnableBigPack) {

            checkTubeInBigPackCodeFromRemote(bigPackCode, tubeCode, maxAmount)
                .observe(owner) { results ->
                    if (results.succeeded) {
                        val success = results as Result.Success<CheckTubeInBigPackCodeRes>
                        Logger.e("checkTubeInBigPackCodeFromRemote,maxNumber=${success.data?.maxNumber}, scannedTubesNum=${success.data?.scannedTubesNum}")

                        if (isDeleteLocalTube) {
                            //同步删除本地的试管数据，以便重新扫试管并收集人员信息
                            inspectionScanRepository.syncDeleteScanResultByTubeCode(tubeCode)
                        }
                        //先保存试管到本地， 然后post试管扫描拿到的tubeCode
                        val tube = createTube(tubeCode, maxAmount)
                        // createTube returns null when a tube is already open and posts
                        // SCAN_CODE_ALREADY_SCAN itself, so nothing more is posted here.
                        if (tube != null) {
                            this.scanTube = tube
                            _tubeScanResultLiveData.setValue(tubeCode)
                        }
                        success.data?.let {
                            // Lets the screen show box progress, for example 3 of 50 tubes
                            // scanned.
                            _bigPackStatusLiveData.setValue(BigPackStatus(it.maxNumber, it.scannedTubesNum))
                        }
                    } else {
                        val error = results as Result.Error
                        val code = error.exception.code
                        // The message is left empty, so the screen must map the code itself.
                        _scanErrorLiveData.setValue(NatException(code, ""))
                    }
                }
        } else {
            if (isDeleteLocalTube) {
                //同步删除本地的试管数据，以便重新扫试管并收集人员信息
                inspectionScanRepository.syncDeleteScanResultByTubeCode(tubeCode)
            }
            //先保存试管到本地， 然后post试管扫描拿到的tubeCode
            val tube = createTube(tubeCode, maxAmount)
            if (tube != null) {
                this.scanTube = tube
                _tubeScanResultLiveData.setValue(tubeCode)
            }
        }
    }

    fun checkTubeInBigPackCodeFromRemote(bigPackCode: String, tubeCode: String, maxAmount: Int):
            LiveData<Result<CheckTubeInBigPackCodeRes>> {
        Logger.d("checkTubeInBigPackCode bigPackCode= $bigPackCode, tubeCode=$tubeCode")
        return inspectionScanRepository.checkTubeInBigPackCode(bigPackCode, tubeCode)
    }

    fun deleteTubeInBigPackCodeFromRemote(bigPackCode: String, tubeCode: String):
            LiveData<Result<DeleteTubeInBigPackCodeRes>> {
        return inspectionScanRepository.deleteTubeInBigPackCode(bigPackCode, tubeCode)
    }

    fun changeTubeNumInBigPackCodeFromRemote(bigPackCode: String, tubeCode: String):
            LiveData<Result<ChangeTubeNumInBigPackCodeRes>> {
        return inspectionScanRepository.changeTubeNumInBigPackCode(bigPackCode, tubeCode)
    }

    suspend fun getScanResultByTubeCode(tubeCode: String?): ScanResultData? {
        return inspectionScanRepository.getScanResultByTubeCode(tubeCode)
    }

    /**
     * Attaches the in-memory userList to scanTube before submitting; calling it with no open tube
     * throws on the non-null assertion.
     */
    fun bindTubeUsers(): LiveData<Result<CommonRsp>> {
        Logger.d("bindTubeUsers ${scanTube?.tubeCode}")
        scanTube?.checkUsers = userList
        return inspectionScanRepository.bindTubeUsers(scanTube!!)
    }

    /**
     * 根据套盒码或试管码 查询绑定该编码的所有试管信息
     */
    fun findTubesBigPackCode(bigPackCode: String, tubeCode: String): LiveData<Result<FindTubesBigPackCodeRes>> {
        return inspectionScanRepository.findTubesBigPackCode(bigPackCode, tubeCode)
    }

    /**
     * 根据套盒码封箱 sealingInAdvanceFlag非必传
     */
    fun sealedTubesBox(bigPackCode: String, sealingInAdvanceFlag: Boolean?)
            : LiveData<Result<SealedTubesBoxRes>> {
        Logger.d("sealedTubesBox $bigPackCode")
        return inspectionScanRepository.sealedTubesBox(bigPackCode, sealingInAdvanceFlag)
    }

    /**
     * Builds an exception record stamped with this device's id and the current time, queues it for
     * the local store, and uploads it at once. The upload outcome is only logged.
     */
    fun reportExpMsg(errorCode:String, errorMsg:String, owner: LifecycleOwner){
        val expMsg  = ExpMsg()
        expMsg.errorCode = errorCode
        expMsg.errorMsg = errorMsg
        expMsg.deviceType = 0
        expMsg.deviceCode = DeviceUtils.getDeviceId()
        expMsg.logTime = sdf.format(Date())
        insertExpMsg(expMsg)
        // 立刻上传log
        uploadExpMsg(expMsg)?.observe(owner){ result ->
            if(result.succeeded){
                Logger.d("uploadExpMsg suc" )
            } else {
                val error = result as Result.Error
                Logger.e(" get result error: ${error.exception.code}, msg: ${error.exception.message}")
            }
        }
    }

    fun uploadExpMsg(msg: ExpMsg): LiveData<Result<CommonRsp>> {
        Logger.d("uploadExpMsg $msg")
        return expMsgRepository.uploadExpMsgNow(msg)
    }

    /**
     * The device id is sent with every existence check.
     */
    fun checkTubeExistFromRemote(tubeCode: String): LiveData<Result<TubeExistRes>> {
        Logger.d("checkTubeExistFromRemote $tubeCode")
        return inspectionScanRepository.checkTubeExistFromRemote(tubeCode, DeviceUtils.getDeviceId())
    }

    /**
     * Repeats the open-tube check because processTubeCode checks scanTube before its remote call,
     * and the answer can arrive after another tube was opened.
     */
    private fun createTube(tubeCode: String, maxAmount: Int): Tube? {
        if(scanTube != null){
            Logger.d("createTube tube already exist")
            // 上个试管还没提交，则直接报错
            _scanErrorLiveData.setValue(NatException(SCAN_CODE_ALREADY_SCAN, "请扫描正确的个人信息二维码"))
            return null
        }
        val submitTime = sdf.format(Date())
        val tube = Tube(tubeCode, maxAmount, "", DeviceUtils.getDeviceId(),
            longitude, latitude, submitTime, userId, samId, belongToCheckInstId, bigPackCode = bigPackCode)
        // The insert is queued on the IO dispatcher, so the tube is returned, and may be posted,
        // before it is stored.
        insertTube(tube)
        return tube
    }

    /**
     * Seeds the coordinates from the GPS provider's last known fix, then registers
     * locationListener on every provider with a 60000 ms (one minute) minimum time and a 2 m
     * minimum distance. It needs location permission, or LocationManager throws SecurityException.
     * Pair it with releaseLocation to stop the updates.
     */
    fun initLocation() {
        locationManager =
            appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        //获取最后已知的位置
        locationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        val lastKnownLocation: Location? = locationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        if (lastKnownLocation != null) {
            //更新当前的位置信息
            longitude = lastKnownLocation.longitude
            latitude = lastKnownLocation.latitude
        }
        locationManager?.allProviders?.forEach {
            locationManager?.requestLocationUpdates(
                it, 60000, 2f, locationListener
            )
        }
    }

    fun releaseLocation(){
        locationManager?.removeUpdates(locationListener)
    }

    /**
     * Removes every in-memory user with that userId and queues the local delete on the IO
     * dispatcher; personCount drops by one for each call.
     */
    fun removeUser(id: String) {
        Logger.d("removeUser id:$id")
        personCount--
        userList.removeAll{it.userId == id}
        deleteUserById(id)
    }

    private fun deleteUserByDisplayId(displayId: String) {
        Logger.d("deleteUserByDisplayId displayId:$displayId")
        viewModelScope.launch(Dispatchers.IO) {
            inspectionScanRepository.deleteUserByDisplayId(displayId)
        }
    }

    private fun deleteUserById(userId: String) {
        Logger.d("deleteUserById userId:$userId")
        viewModelScope.launch(Dispatchers.IO) {
            inspectionScanRepository.deleteUserById(userId)
        }
    }

    private fun insertTube(tube: Tube) {
        Logger.d("insertTube tubeCode:${tube.tubeCode},tubeStatus:${tube.tubeStatus}")
        viewModelScope.launch(Dispatchers.IO) {
            inspectionScanRepository.insertTube(tube)
        }
    }

    private fun insertUser(user: User) {
        Logger.d("insertUser userId:${user.userId}")
        viewModelScope.launch(Dispatchers.IO) {
            inspectionScanRepository.insertUser(user)
        }
    }

    fun insertExpMsg(expMsg: ExpMsg) {
        Logger.d("insertExpMsg expMsg:$expMsg")
        viewModelScope.launch(Dispatchers.IO) {
            expMsgRepository.insertExpMsg(expMsg)
        }
    }

    /**
     * Uses an empty code when no tube is open.
     */
    fun deleteLocalTubeByTubeCode(): LiveData<Int> {
        Logger.d("deleteLocalTubeByTubeCode")
        return inspectionScanRepository.deleteLocalTubeByTubeCode(scanTube?.tubeCode?:"")
    }

    /**
     * 获取未提交的试管
     */
    fun getUnSubmitTube(): LiveData<Result<ScanResultData?>> {
        // In big-pack mode the lookup is narrowed to the current bigPackCode as well as the user.
        return if (LoginInfoStore.isEnableBigPack) {
            inspectionScanRepository.getUnSubmitBigPackTube(userId, bigPackCode)
        } else {
            inspectionScanRepository.getUnSubmitTube(userId)
        }
    }

    fun getTubeByTubeCode(tubeCode: String): Tube? {
        return inspectionScanRepository.getTubeByTubeCode(tubeCode)
    }

    suspend fun setTubeStatus(tubeCode: String?, status: Int) {
        inspectionScanRepository.setTubeStatus(tubeCode, status)
    }

    fun getClassification(): LiveData<Result<List<ClassificationRsp>>> {
        return inspectionScanRepository.getClassification()
    }

    /**
     * Restores an unsubmitted tube. It becomes scanTube, its code is posted, and each cached user
     * not already held (by userId or userDisplayId) is posted to the event channel, added and
     * counted. The first match ends the whole method and skips the remaining users and the
     * full-tube check. Example: maxAmount 5, five cached users and an empty list leave personCount
     * at 5 and post SCAN_CODE_USERS_MAX_AMOUNT.
     */
    fun setCacheTube(result: ScanResultData, maxAmount: Int) {
        Logger.d("setCacheTube result:${result.tube?.tubeCode},checkUsers:${result.checkUsers?.size}")
        scanTube = result.tube
        _tubeScanResultLiveData.setValue(result.tube?.tubeCode)
        if (!result.checkUsers.isNullOrEmpty()) {
            for (user in result.checkUsers) {
                if (userList.any { it.userId == user.userId || it.userDisplayId == user.userDisplayId} ) {
                    return
                }
                personScanResultLiveData.post(Triple(user.userId, user.userName, user.userDisplayId))
                userList.add(user)
                personCount++
            }
            if (personCount == maxAmount) {
                _scanErrorLiveData.setValue(NatException(SCAN_CODE_USERS_MAX_AMOUNT, ""))
            }
        }
    }

    /**
     * The delete runs in a coroutine on viewModelScope's main dispatcher. The list and count are
     * cleared only after the delete returns, so they may still hold users right after clearPerson
     * returns.
     */
    fun clearPerson() {
        Logger.i("clearPerson!")
        viewModelScope.launch {
            inspectionScanRepository.deleteUsersByTubeCode(scanTube?.tubeCode?:"")
            userList.clear()
            personCount = 0
        }
    }

    /**
     * Removes the open tube's local record through syncDeleteLocalTubeByTubeCode, using an empty
     * code when none is open. It then resets scanTube, userList and personCount, so the next tube
     * code is accepted.
     */
    fun clearTubeInfo() {
        Logger.i("clearTubeInfo!")
        inspectionScanRepository.syncDeleteLocalTubeByTubeCode(scanTube?.tubeCode?:"")
        scanTube = null
        userList.clear()
        personCount = 0
    }

    fun getUserInfoByChannel(userInfoChannel: UserInfoChannel): LiveData<Result<UserInfoChannelRes>> {
        Logger.d("UserInfoChannel ${userInfoChannel.qrCode}")
        return inspectionScanRepository.getUserInfoByChannel(userInfoChannel)
    }

    /**
     * Packs the three arguments into an OcrLimitReq; the samId argument here is separate from the
     * samId field.
     */
    fun getOCRLimit(
        samId: String,
        instId: String,
        operateType: String,
    ): LiveData<Result<OcrLimitResp>> =
        inspectionScanRepository.getOCRLimit(
            OcrLimitReq(instId = instId, operateType = operateType, samId = samId)
        )

    /**
     * 根据试管码，人员编号批量删除预绑定数据
     * @param tubeCode 试管码
     * @param checkedPersonList 待解绑的人员列表
     */
    fun removePreBindByPersons(
        tubeCode: String, checkedPersonList: List<String>
    ): LiveData<Result<RemovePreBindByPersonsRes>> {
        // The device id is added to both pre-bind removal requests.
        return inspectionScanRepository.removePreBindByPersons(
            tubeCode, checkedPersonList, DeviceUtils.getDeviceId()
        )
    }

    fun removePreBindWholeTube(tubeCode: String): LiveData<Result<RemovePreBindWholeTubeRes>> {
        return inspectionScanRepository.removePreBindWholeTube(tubeCode, DeviceUtils.getDeviceId())
    }

    /**
     * Only location changes are handled. Each change overwrites both coordinates, setting them to
     * null when the location is null.
     */
    private val locationListener: LocationListener = object : LocationListener {
        //位置发生改变后调用
        override fun onLocationChanged(location: Location?) {
            longitude = location?.longitude
            latitude = location?.latitude
        }

        //provider 被用户关闭后调用
        override fun onProviderDisabled(provider: String?) {
        }

        //provider 被用户开启后调用
        override fun onProviderEnabled(provider: String?) {
        }

        //provider 状态变化时调用
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        }
    }

    /**
     * 收到一个二维码的扫描结果
     * @param data 扫码结果文本
     * @param phone 录入人的手机号码
     * @param maxAmount 每个试管可扫描的录入人数
     * @param sampleTypeNum 采样类型
     */
    fun processScanResult(
        data: String,
        phone: String,
        maxAmount: Int,
        sampleTypeNum: String,
        owner: LifecycleOwner,
        isScanPersonScene: Boolean,
        mPersonType:String = ""
    ) {
        // Person path: it needs an open tube, room below maxAmount and a QR text not already held
        // as a userId. The server then confirms the person before addUser repeats its own checks.
        if (isScanPersonScene) {
            if (scanTube == null) {
                _scanErrorLiveData.setValue(NatException(SCAN_CODE_TUBE_NOT_EXIST, "请先扫描试管码"))
                return
            }
            // Example: maxAmount 5 with personCount 5 stops here with SCAN_CODE_OVER_LOAD.
            if (personCount >= maxAmount) {
                _scanErrorLiveData.setValue(NatException(SCAN_CODE_OVER_LOAD, "试管关联人数不能超过${maxAmount}人"))
                return
            }
            if (userList.any { it.userId == data }) {
                _scanErrorLiveData.setValue(NatException(SCAN_CODE_USER_ALREADY_SCAN, "该人员已采样"))
                return
            }
            // 发现是人的二维码
            inspectionScanRepository.getPersonStatus(
                data,
                phone,
                samId,
                scanTube?.tubeCode,
                DeviceUtils.getDeviceId()
            ).observe(owner) { result ->
                if (result.succeeded) {
                    val success = result as Result.Success<CheckUserStatusRes>
                    val name = success.data?.name ?: ""
                    val id = success.data?.id ?: ""
                    // Both name and id must be non-empty; missing fields are read as empty strings
                    // first.
                    if (name.isNotEmpty() && id.isNotEmpty()) {
                        addUser(data, phone, name, id, maxAmount, mPersonType) // 解析回来的数据empty有可能是null
                    } else {
                        _scanErrorLiveData.setValue(NatException(SCAN_CODE_INVALID_SCAN, "请扫描正确的个人信息二维码"))
                    }
                } else {
                    val error = result as Result.Error
                    Logger.d("getPersonStatus failed:${error.exception.code}")
                    // Uses the parsed server message when there is one and otherwise a text
                    // holding the code.
                    _scanErrorLiveData.value = NatException(
                        error.exception.code,
                        error.exception.message.parseErrorMessage()
                            ?: "获取人员状态异常，code：${error.exception.code}"
                    )
                }
            }
        } else {
            // Tube path: the code must be 8 to 18 characters and match TUBE_CODE_REGEX, so a
            // 20-character code is rejected before any remote call.
            if (data.length > 18 || data.length < 8 || !TUBE_CODE_REGEX.matches(data)) {
                _scanErrorLiveData.setValue(NatException(SCAN_CODE_INVALID_SCAN, "试管码无效，请重新扫描"))
                Logger.e("Invalid tube code, code length:${data.length}")
                return
            }
            // 发现是试管的二维码
            processTubeCode(data, maxAmount, sampleTypeNum, owner)
        }
    }

    /**
     * Also used by addUserInfo to replay a person. Checks run in order: capacity, an in-memory
     * duplicate (stored userId against the scanned text, userDisplayId against id), then the local
     * store, which finds the id if it is bound to any tube. A person who passes is posted to the
     * event channel, queued for local insert, added to userList and counted.
     */
    fun addUser(data: String, phone: String, name: String, id: String, maxAmount: Int, personType: String) {
        Logger.d("addUser data:$data,name:$name,id:$id,maxAmount:$maxAmount")
        if (personCount >= maxAmount) {
            _scanErrorLiveData.setValue(NatException(SCAN_CODE_OVER_LOAD, "试管关联人数不能超过${maxAmount}人"))
            return
        }
        if (userList.any { it.userId == data || it.userDisplayId == id }) {
            // 该人已经扫描
            _scanErrorLiveData.setValue(NatException(SCAN_CODE_USER_ALREADY_SCAN, "该人员已采样"))
            return
        } else {
            if (inspectionScanRepository.getUserByUserDisplayId(id) != null) {
                _scanErrorLiveData.setValue(NatException(TUBE_SOME_USERS_SAMPLED, "该人员已绑定其他试管"))
                return
            }
        }
        // 扫码阶段直接存库
        LiveEventBus.get<Triple<String, String, String>>("personScanResult").post(Triple(data, name, id))

        // Throws NullPointerException when no tube is open, after the event has already been
        // posted.
        val user = User(scanTube?.tubeCode ?: throw NullPointerException(),
            name, id, data, personClassification = personType, checkedPersonTelephone = phone)
        insertUser(user)
        userList.add(user)
        personCount++

        if (personCount == maxAmount)
            // Example: maxAmount 5 with 4 users; the fifth makes personCount 5 and posts
            // SCAN_CODE_USERS_MAX_AMOUNT, and a sixth call stops at the capacity check.
            _scanErrorLiveData.setValue(NatException(SCAN_CODE_USERS_MAX_AMOUNT, ""))
    }

    /**
     * 处理试管结果
     */
    private fun processTubeCode(code: String, maxAmount: Int, sampleTypeNum: String, owner: LifecycleOwner) {
        if (scanTube != null) {
            // 该试管已经扫描
            _scanErrorLiveData.setValue(NatException(SCAN_CODE_ALREADY_SCAN, "请扫描正确的个人信息二维码"))
            return
        }
        // existFlag values 1, 3 and 4 each set alreadyExistTube and post an error; any other
        // value, including missing data, treats the tube as new.
        checkTubeExistFromRemote(code).observe(owner) { result ->
            if (result.succeeded) {
                val success = result as Result.Success<TubeExistRes>
                if (success.data?.existFlag == 1) {// 该试管已存在后台
                    // With matchAccountFlag 0, no server id is kept in alreadyExistTube.
                    if (success.data?.matchAccountFlag == 0) { // 该试管存在，但是与当前账号不匹配
                        Logger.i("The tube is used by other user!")
                        alreadyExistTube = Triple(code, "", null)
                        // "该试管已被使用，请更换其它试管！"
                        _scanErrorLiveData.setValue(NatException(SCAN_CODE_TUBE_REMOTE_EXIST_BUT_USER_MISMATCH, "该试管已被使用，请更换其它试管！"))
                    } else {    // 该试管存在也匹配当前账号
                        alreadyExistTube = Triple(code, "", success.data?.id)
                        _scanErrorLiveData.setValue(NatException(SCAN_CODE_TUBE_REMOTE_EXIST, ""))
                    }
                } else if (success.data?.existFlag == 3) {// 该试管采样异常
                    // The abnormal cause goes into the second slot of the Triple and is empty when
                    // absent.
                    val abnormalCause = success.data?.abnormalCause ?: ""
                    alreadyExistTube = Triple(code, abnormalCause, success.data?.id)
                    _scanErrorLiveData.setValue(NatException(SCAN_CODE_TUBE_REMOTE_EXIST, ""))
                } else if (success.data?.existFlag == 4) {
                    alreadyExistTube = Triple(code, "", null)
                    _scanErrorLiveData.setValue(NatException(SCAN_CODE_TUBE_SCANED_BY_OTHERS, ""))
                }
                else {    // 该试管不存在则直存库
                    // In big-pack mode the open box is asked first. Old scan results for the same
                    // code are removed before the tube is recreated.
                    checkTubeInBigPackCode(bigPackCode, code, maxAmount, owner, true)
                }
            } else {
                val error = result as Result.Error
                // Uses a text containing the code when the exception has no message.
                val msg = error.exception.message ?: "检查试管状态异常，code：${error.exception.code}"
                _scanErrorLiveData.setValue(NatException(error.exception.code, msg))
            }
        }
    }
}
