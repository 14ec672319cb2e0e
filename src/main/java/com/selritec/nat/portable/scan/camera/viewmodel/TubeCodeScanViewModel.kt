/*
 * Decides whether a scanned string is a person QR code or a sample-tube code, checks it locally
 * and against the server, and keeps a single current tube with the people bound to it.
 * processScanResult tries decryption and JSON parsing, and anything that fails those steps goes to
 * processTubeCode. processTubeCode validates the format, asks the server when online, then
 * consults the local database before creating and storing a Tube. Person codes need a tube first,
 * are checked against the limit and for duplicates, are optionally confirmed by the server, and
 * are then added to memory, the database and an event bus. Results reach the UI only through
 * scanErrorLiveData codes and tubeScanResultLiveData, while scanTube, userList and personCount
 * form the shared state that clearTubeInfo and clearPerson reset.
 */
package com.selritec.nat.portable.scan.camera.viewmodel

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle

import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.network.CommonRsp
import com.selritec.nat.common.utils.AESUtils
import com.selritec.nat.common.utils.DeviceUtils
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.common.utils.Utils
import com.selritec.nat.portable.repository.model.CheckUserStatusRes
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.repository.InspectionRepository
import com.selritec.nat.portable.repository.model.ScanResultData
import com.selritec.nat.portable.repository.model.Tube
import com.selritec.nat.portable.repository.model.TubeExistRes
import com.selritec.nat.portable.repository.model.User

import dagger.hilt.android.qualifiers.ApplicationContext

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

const val USER_UN_RESERVATION = 0
const val USER_RESERVATION_SUCCESS = 1
/**
 * Codes 101 to 108 are posted on scanErrorLiveData. Server status values are posted raw on the
 * same channel, so observers must tell the two apart by value.
 */
const val SCAN_CODE_ALREADY_SCAN = 104
const val SCAN_CODE_TUBE_LOCAL_EXIST = 101
const val SCAN_CODE_TUBE_REMOTE_EXIST = 105
const val SCAN_CODE_TUBE_NOT_EXIST = 102
const val SCAN_CODE_OVER_LOAD = 103
const val SCAN_CODE_INVALID_SCAN = 106
const val SCAN_CODE_USER_ALREADY_SCAN = 107
const val SCAN_CODE_USERS_MAX_AMOUNT = 108

class TubeCodeScanViewModel @ViewModelInject constructor(
    @ApplicationContext val appContext: Context,
    private val inspectionScanRepository: InspectionRepository,
) :
    ViewModel() {
    private val _scanErrorLiveData = MutableLiveData<Int>()
    val scanErrorLiveData: MutableLiveData<Int> = _scanErrorLiveData
    /**
     * Each person added here or restored from cache is posted on this bus channel as Triple(tube
     * code, name, display id).
     */
    private val personScanResultLiveData: Observable<Any?> = LiveEventBus.get("personScanResult")
    private val _tubeScanResultLiveData = MutableLiveData<String>()
    val tubeScanResultLiveData: MutableLiveData<String> = _tubeScanResultLiveData
    /**
     * The regex checks only the character set for the whole string; processTubeCode checks the 8
     * to 18 length separately.
     */
    private val TUBE_CODE_REGEX = Regex("^[a-z0-9A-Z_-]+$")
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Stays null until a tube is accepted. Only one tube is held at a time, and person codes are
     * rejected while it is null.
     */
    var scanTube: Tube? = null
    /**
     * Compared with maxAmount before each add; the add that makes it equal to maxAmount posts 108.
     */
    private var personCount: Int = 0
    private val userList = ArrayList<User>()
    private var locationManager: LocationManager? = null
    /**
     * Both coordinates start at 0.0, are copied into each new Tube, and become null if the
     * listener receives a null location.
     */
    var longitude: Double? = 0.toDouble()
    var latitude: Double? = 0.toDouble()
    /**
     * Holds Pair(tube code, abnormal cause or "") and is set just before 101 or 105 is posted.
     */
    var alreadyExistTube: Pair<String, String>? = null
    /**
     * These three values are read once when the view model is constructed.
     */
    private val belongToCheckInstId = LoginInfoStore.insId

    private val samId = LoginInfoStore.samId

    private val userId = LoginInfoStore.userId

    fun processScanResult(data: String, maxAmount: Int, owner: LifecycleOwner) {
        Logger.d("scan data: $data")
        var userName = ""
        var userCode = ""
        // A null result means the data is not an encrypted person code, and it is then treated as
        // a tube code.
        val personInfo: String? = AESUtils.decrypt(data, "AES_KEY_16_BYTES")
        if (personInfo == null) {
            Logger.d("decrypt null,is not user qr code")
            processTubeCode(data, maxAmount, owner)
            return
        }
        // The catch covers every exception thrown inside this block, not only JSON errors. A
        // failure in the checks below therefore also sends the raw data to processTubeCode.
        try {
            val userInfo = JSONObject(personInfo)
            userName = userInfo.optString("name")
            userCode = userInfo.optString("id")
            Logger.i("Parsed persion code, name: $userName,id:$userCode")
            if (userName.isNotEmpty() && userCode.isNotEmpty()) {
                // Checks run in order: tube present, limit, then in-memory duplicate. addUser
                // repeats the last two because the server answer may arrive after other scans.
                if (scanTube == null) {
                    _scanErrorLiveData.value = SCAN_CODE_TUBE_NOT_EXIST
                    return
                }
                if (personCount >= maxAmount) {
                    _scanErrorLiveData.value = SCAN_CODE_OVER_LOAD
                    return
                }
                if (userList.any {
                        it.userDisplayId == userCode
                    }) {
                    _scanErrorLiveData.value = SCAN_CODE_USER_ALREADY_SCAN
                    return
                }
                if (Utils.isNetworkConnect(appContext)) {
                    getPersonStatus(
                        owner,
                        data,
                        userName,
                        userCode,
                        maxAmount
                    )
                } else {
                    addUser(data, userName, userCode, maxAmount)
                }
            } else {
                // JSON that lacks a name or an id is checked as a tube code using the decrypted
                // text, not the raw data. For example, {"name":"A","id":""} is checked that way.
                processTubeCode(personInfo, maxAmount, owner)
            }

        } catch (e: Exception) {
            Logger.d("decrypt parse json error, is not user qr code")
            processTubeCode(data, maxAmount, owner)
        }
    }

    /**
     * Asks the server about the raw scanned data for the current tube and device. The result
     * arrives through LiveData tied to the owner's lifecycle.
     */
    private fun getPersonStatus(
        lifecycleOwner: LifecycleOwner,
        data: String,
        userName: String,
        userCode: String,
        maxAmount: Int,
    ) {
        val request =
            inspectionScanRepository.getPersonStatus(
                data, "", samId,
                scanTube?.tubeCode, DeviceUtils.getDeviceId()
            )
        request.observe(lifecycleOwner, { result ->
            if (result.succeeded) {
                val status = (result as Result.Success<CheckUserStatusRes>).data?.status
                Logger.d("getPersonStatus status:$status")

                if (status != null) {
                    // Status 1 first deletes the stored user with this id through a direct
                    // repository call, so addUser's database duplicate check does not block the
                    // re-add. Any other non-null status is posted as an error code, and a null
                    // status posts nothing.
                    if (status == 1) {
                        inspectionScanRepository.deleteUserByDisplayId(userCode)
                        addUser(data, userName, userCode, maxAmount)
                    } else {
                        _scanErrorLiveData.value = status
                    }
                }
            } else {
                Logger.d("getPersonStatus failed:${(result as Result.Error).exception.code}")
                // These two server codes reject the scan. Any other failure adds the person as if
                // the device were offline.
                if (result.exception.code == 6216 || result.exception.code == 6217) {
                    _scanErrorLiveData.value = SCAN_CODE_INVALID_SCAN
                } else {
                    addUser(data, userName, userCode, maxAmount)
                }
            }
        })
    }

    /**
     * For example, "AB12" fails on length and "TUBE 0001" fails on the space, so both post 106,
     * while "TUBE-0001" continues.
     */
    fun processTubeCode(data: String, maxAmount: Int, owner: LifecycleOwner) {
        Logger.i("Parsed tube code, code: $data")
        //试管码长度须在8到18之间，且只能包含字母、数字、下划线和横线
        if (data.length > 18 || data.length < 8
            || !TUBE_CODE_REGEX.matches(data)
        ) {
            _scanErrorLiveData.value = SCAN_CODE_INVALID_SCAN
            Logger.e("Invalid tube code, code length:${data.length}")
            return
        }


        // Only one tube is allowed until clearTubeInfo sets scanTube back to null.
        if (scanTube != null) {
            //already have tube code
            _scanErrorLiveData.value = SCAN_CODE_ALREADY_SCAN
            return
        }

        if (Utils.isNetworkConnect(appContext)) {
            //有网络的情况去远端拉取
            checkTubeExistFromRemote(data).observe(owner, { result ->
                if (result.succeeded) {
                    val tubeExistRes = (result as Result.Success).data
                    if (tubeExistRes != null) {
                        //存在这个试管码
                        if (tubeExistRes.existFlag == 1) {
                            alreadyExistTube = Pair(data, "")
                            _scanErrorLiveData.value = SCAN_CODE_TUBE_REMOTE_EXIST
                            return@observe
                        }
                        if (tubeExistRes.existFlag == 3) {
                            alreadyExistTube =
                                Pair(data, tubeExistRes.abnormalCause ?: "")
                            _scanErrorLiveData.value = SCAN_CODE_TUBE_REMOTE_EXIST
                            return@observe
                        }
                    }
                    //远端不存在时再查本地数据库
                    viewModelScope.launch {
                        try {
                            val scanResultByTubeCode = getScanResultByTubeCode(data)
                            val localTube = scanResultByTubeCode?.tube
                            // Online, only local statuses 0 and 3 block the code, while the
                            // offline check reuses a code only when no local tube exists or its
                            // status is 2.
                            if (localTube != null && (localTube.tubeStatus == 0 || localTube.tubeStatus == 3)) {
                                alreadyExistTube = Pair(data, "")
                                _scanErrorLiveData.value = SCAN_CODE_TUBE_LOCAL_EXIST
                                return@launch
                            }
                            // Any remaining local record for this code is removed before
                            // createTube inserts a new one.
                            inspectionScanRepository.syncDeleteScanResultByTubeCode(data)
                            val tube = createTube(data, maxAmount)
                            if (tube != null) {
                                scanTube = tube
                                _tubeScanResultLiveData.value = data
                            }
                        } catch (e: Exception) {
                            // Here an exception is only logged and no code is posted, so the UI
                            // receives nothing.
                            Logger.e("getScanResultByTubeCode error")
                        }
                    }
                } else {
                    // A failed server call falls back to the same local-only check used offline.
                    checkLocalTubeIsExist(data, maxAmount)
                }
            })

        } else {
            //没有网络的情况查决本地数据库
            checkLocalTubeIsExist(data, maxAmount)
        }
    }

    /**
     * Runs its checks before any state changes. The tube code comes from scanTube with non-null
     * assertions, so a tube must already be accepted.
     */
    private fun addUser(data: String, userName: String, userCode: String, maxAmount: Int) {
        Logger.d("addUser data:$data,name:$userName,id:$userCode,maxAmount:$maxAmount")

        if (personCount >= maxAmount) {
            //over max amount
            _scanErrorLiveData.value = SCAN_CODE_OVER_LOAD
            return
        }

        if (userList.any {
                it.userDisplayId == userCode
            }) {
            //user already exist
            _scanErrorLiveData.value = SCAN_CODE_USER_ALREADY_SCAN
            return
        }

        val localUser = inspectionScanRepository.getUserByUserDisplayId(userCode)
        if (localUser != null) {
            //duplicate scan code
            _scanErrorLiveData.value = 6105
            return
        }

        val usersTubeCode = scanTube!!.tubeCode!!
        personScanResultLiveData.post(Triple(usersTubeCode, userName, userCode))
        val user = User(
            usersTubeCode,
            userName,
            userCode,
            data,
            Utils.getCurrentTime(),
            "",
            ""
        )
        // The database insert runs on the IO dispatcher without being awaited, while userList and
        // personCount update at once. With maxAmount 10, the tenth add makes the count 10 and
        // posts 108, and an eleventh scan posts 103.
        insertUser(user)
        userList.add(user)
        personCount += 1
        if (personCount == maxAmount) {
            //reached max amount
            _scanErrorLiveData.value = SCAN_CODE_USERS_MAX_AMOUNT
        }
    }

    /**
     * Offline or after a server failure, a code is accepted only when no local tube exists or the
     * stored tube has status 2. A lookup error posts 106.
     */
    private fun checkLocalTubeIsExist(
        tubeCode: String,
        maxAmount: Int,
    ) {
        viewModelScope.launch {
            try {
                val scanResultByTubeCode =
                    getScanResultByTubeCode(tubeCode)
                Logger.d("checkLocalTubeIsExist tubeCode:${scanResultByTubeCode?.tube?.tubeCode}")
                if (scanResultByTubeCode?.tube == null || scanResultByTubeCode?.tube?.tubeStatus == 2) {
                    val tube = createTube(tubeCode, maxAmount)
                    if (tube != null) {
                        scanTube = tube
                        _tubeScanResultLiveData.value = tubeCode
                    }
                } else {
                    alreadyExistTube = Pair(tubeCode, "")
                    _scanErrorLiveData.value = SCAN_CODE_TUBE_LOCAL_EXIST
                }
            } catch (e: Exception) {
                Logger.e("getScanResultByTubeCode error")
                _scanErrorLiveData.value = SCAN_CODE_INVALID_SCAN
            }
        }
    }

    suspend fun getScanResultByTubeCode(tubeCode: String) =
        inspectionScanRepository.getScanResultByTubeCode(tubeCode)


    /**
     * The tube is sent with the live userList object attached, so scanTube must be non-null.
     */
    fun bindTubeUsers(): LiveData<Result<CommonRsp>> {
        Logger.d("bindTubeUsers ${scanTube?.tubeCode}")
        scanTube?.checkUsers = userList
        return inspectionScanRepository.bindTubeUsers(scanTube!!)
    }

    fun checkTubeExistFromRemote(tubeCode: String): LiveData<Result<TubeExistRes>> {
        Logger.d("checkTubeExistFromRemote $tubeCode")
        return inspectionScanRepository.checkTubeExistFromRemote(
            tubeCode,
            DeviceUtils.getDeviceId()
        )
    }

    private fun createTube(tubeCode: String, maxAmount: Int): Tube? {
        // A second check is needed because two scans can both pass processTubeCode's check before
        // either asynchronous lookup sets scanTube. The later one posts 104 here.
        if (scanTube != null) {
            Logger.d("createTube tube already exist")
            _scanErrorLiveData.value = SCAN_CODE_ALREADY_SCAN
            return null
        }

        val dateStr = sdf.format(Date())

        // The tube records the limit, device id, current coordinates, creation time, and the user
        // and site ids read at construction.
        val tube = Tube(
            tubeCode,
            maxAmount,
            "",
            DeviceUtils.getDeviceId(),
            longitude,
            latitude,
            dateStr,
            userId,
            samId,
            belongToCheckInstId
        )
        // The insert is launched and not awaited, so the caller sets scanTube before the row may
        // exist.
        insertTube(tube)
        return tube
    }

    @SuppressWarnings("all")
    fun initLocation() {
        // This needs location permission at runtime; the annotation only silences warnings. The
        // last GPS fix seeds the coordinates when one exists.
        locationManager = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationManager!!.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)

        val location = locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        if (location != null) {
            longitude = location.longitude
            latitude = location.latitude
        }
        val providers = locationManager!!.allProviders

        // Every provider reports at most every 60000 ms or after 2 m of movement. The updates
        // continue until releaseLocation removes the listener.
        providers?.forEach {
            locationManager!!.requestLocationUpdates(
                it,
                60000,
                2f, locationListener
            )
        }
    }

    fun releaseLocation() {
        locationManager?.removeUpdates(locationListener)
    }

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location?) {
            longitude = location?.longitude
            latitude = location?.latitude
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        }

        override fun onProviderEnabled(provider: String?) {
        }

        override fun onProviderDisabled(provider: String?) {
        }
    }


    /***
     * 删除本地用户
     */
    fun removeUser(id: String) {
        Logger.d("removeUser id:$id")
        // The count drops by one for each call, whatever removeAll matches, and the database
        // delete runs asynchronously.
        personCount -= 1

        //删除内存中的用户
        userList.removeAll {
            it.userDisplayId == id
        }

        //删除表中的用户
        deleteUserByDisplayId(id)

    }

    /**
     * 通过userID -room删除本地用户
     */
    private fun deleteUserByDisplayId(userDisplayId: String) {
        Logger.d("deleteUserByDisplayId userId:$userDisplayId")
        viewModelScope.launch(Dispatchers.IO) {
            inspectionScanRepository.deleteUserByDisplayId(userDisplayId)
        }
    }

    /***
     *  插入本地tube
     */
    private fun insertTube(tube: Tube) {
        Logger.d("insertTube tubeCode:${tube.tubeCode},tubeStatus:${tube.tubeStatus}")
        viewModelScope.launch(Dispatchers.IO) {
            inspectionScanRepository.insertTube(tube)
        }
    }

    /**
     * 插入本地user
     */
    private fun insertUser(user: User) {
        Logger.d("insertUser userId:${user.userId}")
        viewModelScope.launch(Dispatchers.IO) {
            inspectionScanRepository.insertUser(user)
        }
    }

    fun deleteLocalTubeByTubeCode(): LiveData<Int> {
        Logger.d("deleteLocalTubeByTubeCode")
        // With no tube held, the repository receives an empty code.
        return inspectionScanRepository.deleteLocalTubeByTubeCode(scanTube?.tubeCode ?: "")
    }


    /**
     * 查询本地数据库未提交的试管码
     */
    fun getUnSubmitTube(): LiveData<Result<ScanResultData?>> {
        return inspectionScanRepository.getUnSubmitTube(userId)
    }

    //恢复缓存的试管及其人员
    fun setCacheTube(result: ScanResultData) {
        Logger.d("setCacheTube result:${result.tube.tubeCode},checkUsers:${result.checkUsers.size}")
        // The cached tube is taken without the validity checks, and its code is posted as an
        // accepted scan.
        scanTube = result.tube
        _tubeScanResultLiveData.value = result.tube.tubeCode
        if (result.checkUsers.isNotEmpty()) {
            for (user in result.checkUsers) {
                // The first user already in userList ends the loop, so any users after it are not
                // restored either.
                if (userList.any {
                        it.userDisplayId == user.userDisplayId
                    }) {
                    //user already exist
                    break
                }
                personScanResultLiveData.post(
                    Triple(
                        user.usersTubeCode,
                        user.userName,
                        user.userDisplayId
                    )
                )
                userList.add(user)
                personCount++
            }
        }
    }

    fun clearPerson() {
        Logger.i("clearPerson!")
        // This runs on the main dispatcher; the list and count are cleared only after the
        // repository delete returns.
        viewModelScope.launch {
            inspectionScanRepository.deleteUsersByTubeCode(scanTube?.tubeCode ?: "")
            userList.clear()
            personCount = 0
        }

    }

    fun clearTubeInfo() {
        Logger.i("clearTubeInfo!")
        // The local tube is deleted synchronously before memory is reset, and the null scanTube
        // then lets a new tube be scanned.
        inspectionScanRepository.syncDeleteLocalTubeByTubeCode(scanTube?.tubeCode ?: "")
        scanTube = null
        userList.clear()
        personCount = 0
    }
}
