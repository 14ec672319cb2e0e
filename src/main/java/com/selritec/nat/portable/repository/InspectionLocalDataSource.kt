/*
 * Wraps the database's scan result DAO so that tubes, and the users scanned into them, can be
 * stored, looked up, counted and deleted, with each call logged through Logger. Most methods take
 * the instance lock via @Synchronized, catch any exception, log it and fall back to null, zero or
 * nothing, so a failure looks like an empty result to the caller. The two writes that touch both
 * tubes and users, insertScanResult and deleteScanResultByTubeCode, run inside runInTransaction so
 * both kinds of row change together; of all the methods, only insertScanResult rethrows. The
 * LiveData getters and a few lookups have no catch, so their errors reach the caller.
 */
package com.selritec.nat.portable.repository

import androidx.lifecycle.LiveData
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.repository.database.PortableDatabase
import com.selritec.nat.portable.repository.model.ScanResultData
import com.selritec.nat.portable.repository.model.Tube
import com.selritec.nat.portable.repository.model.User

/**
 * 数据库本地数据操作源
 */
class InspectionLocalDataSource(private val db: PortableDatabase) {
    @Synchronized
    suspend fun insertTube(tube: Tube) {
        Logger.d("insertTube tubeCode:${tube.tubeCode}")
        try {
            db.scanResultDao().insertTube(tube)
        } catch (e: Exception) {
            Logger.e("insertTube error:${e.message}")
        }
    }

    @Synchronized
    suspend fun setTubeStatus(tubeCode: String?, status: Int) {
        Logger.d("setTubeStatus tubeCode:${tubeCode}, status:${status}")
        try {
            db.scanResultDao().setTubeStatus(tubeCode, status)
        } catch (e: Exception) {
            Logger.e("insertTube error:${e.message}")
        }
    }

    @Synchronized
    fun insertUser(user: User) {
        Logger.d("insertUser userId:${user.id}")
        try {
            db.scanResultDao().insertUser(user)
        } catch (e: Exception) {
            Logger.e("insertUser error:${e.message}")
        }
    }

    @Synchronized
    fun deleteScanResultByTubeCode(tubeCode: String) {
        Logger.d("deleteScanResultByTubeCode tubeCode:${tubeCode}")
        try {
            // Both deletes commit together or neither does; the users for the code are removed
            // first, then the tube with the same code.
            db.runInTransaction {
                db.scanResultDao().deleteUsersByTubeCode(tubeCode)
                db.scanResultDao().deleteTubeByTubeCode(tubeCode)
            }
        } catch (e: Exception) {
            Logger.e("deleteScanResultByTubeCode error:${e.message}")
        }
    }

    @Synchronized
    suspend fun getAllScanResult(): List<ScanResultData>? {
        Logger.d("getAllScanResult")
        try {
            return db.scanResultDao().getAllScanResult()
        } catch (e: Exception) {
            Logger.e("insertTube error:${e.message}")
        }
        return null
    }

    @Synchronized
    suspend fun getFirstUnUploadTube(): ScanResultData? {
        Logger.d("getFirstUnUploadTube")
        try {
            return db.scanResultDao().getFirstScanResult()
        } catch (e: Exception) {
            Logger.e("getFirstUnUploadTube error:${e.message}")
        }
        return null
    }

    @Synchronized
    suspend fun getScanResultByTubeCode(tubeCode: String?): ScanResultData? {
        Logger.d("getScanResultByTubeCode tubeCode:${tubeCode}")
        try {
            return db.scanResultDao().getScanResultByTubeCode(tubeCode)
        } catch (e: Exception) {
            Logger.e("getScanResultByTubeCode error:${e.message}")
        }
        return null
    }

    @Synchronized
    fun insertScanResult(tube: Tube, vararg users: User) {
        Logger.d("insertScanResult tubeCode:${tube.tubeCode}")
        try {
            db.runInTransaction {
                db.scanResultDao().insertTube(tube)
                db.scanResultDao().insertUsers(*users)
            }
        } catch (e: Exception) {
            // Nothing was kept, so the caller has to hear of it.
            Logger.e("insertScanResult error:${e.message}")
            throw e
        }
    }

    @Synchronized
    suspend fun getUnUploadTubesCount(): Int {
        var count = 0
        Logger.d("getScanResultByTubeCode")
        try {
            count = db.scanResultDao().getUnUploadTubesCount()
        } catch (e: Exception) {
            Logger.e("getUnUploadTubesCount error:${e.message}")
        }
        return count
    }

    @Synchronized
    fun getUnUploadTubesCountLiveData(): LiveData<Int> {
        Logger.d("getUnUploadTubesCountLiveData")
        return db.scanResultDao().getUnUploadTubesCountLiveData()
    }

    @Synchronized
    fun deleteUserById(userId: String) {
        Logger.d("deleteUserById userId:${userId}")
        try {
            db.scanResultDao().deleteUserById(userId)
        } catch (e: Exception) {
            Logger.e("deleteUserById error:${e.message}")
        }
    }

    @Synchronized
    fun deleteUserByDisplayId(displayId: String): Int {
        Logger.d("deleteUserByDisplayId displayId:${displayId}")
        var deletedRows = 0
        try {
            deletedRows = db.scanResultDao().deleteUserByDisplayId(displayId)
        } catch (e: Exception) {
            Logger.e("deleteUserByDisplayId error:${e.message}")
        }
        return deletedRows
    }

    @Synchronized
    suspend fun getUnSubmitTube(userId: String): ScanResultData? {
        Logger.d("getUnSubmitTube userId:$userId")
        return db.scanResultDao().getUnSubmitTube(userId)
    }

    @Synchronized
    suspend fun getScanResultByDate(userId: String, date: String): List<ScanResultData>? {
        Logger.d("getScanResultByDate userId:$userId,date:$date")
        return db.scanResultDao().getScanResultByDate(userId, date)
    }

    @Synchronized
    fun getUsersByTubeCode(tubeCode: String): LiveData<List<User>> {
        return db.scanResultDao().getUsersByTubeCode(tubeCode)
    }

    @Synchronized
    fun deleteTubesAndUsersBeforeData(date: String) {
        Logger.d("deleteTubesAndUsersBeforeData date:${date}")
        try {
            db.scanResultDao().deleteUsersBeforeDate(date)
            db.scanResultDao().deleteTubesBeforeDate(date)
        } catch (e: Exception) {
            Logger.e("deleteUsersBeforeDate error:${e.message}")
        }
    }

    @Synchronized
    fun getUserByUserDisplayId(userDisplayId: String): User? {
        Logger.d("getUserByUserDisplayId userDisplayId:$userDisplayId")
        var user: User? = null
        try {
            user = db.scanResultDao().getUserByUserDisplayId(userDisplayId)
        } catch (e: Exception) {
            Logger.e("getUserByUserDisplayId error:${e.message}")
        }
        return user
    }

    suspend fun deleteUsersByTubeCode(tubeCode: String) {
        Logger.d("deleteUsersByTubeCode tubeCode:${tubeCode}")
        try {
            db.scanResultDao().deleteUsersByTubeCode(tubeCode)
        } catch (e: Exception) {
            Logger.e("deleteUsersByTubeCode error:${e.message}")
        }
    }

    fun deleteTubeByTubeCode(tubeCode: String) {
        Logger.d("deleteUsersByTubeCode tubeCode:${tubeCode}")
        try {
            db.scanResultDao().deleteTubeByTubeCode(tubeCode)
        } catch (e: Exception) {
            Logger.e("deleteTubeByTubeCode error:${e.message}")
        }
    }

    @Synchronized
    suspend fun getUnSubmitBigPackTube(userId: String, bigPackCode: String): ScanResultData? {
        Logger.d("getUnSubmitTube userId:$userId")
        return db.scanResultDao().getUnSubmitBigPackTube(userId, bigPackCode)
    }

    @Synchronized
    fun getTubeByTubeCode(tubeCode: String): Tube? {
        Logger.d("getTubeByTubeCode")
        return db.scanResultDao().getTubeByTubeCodeLiveData(tubeCode)
    }
}
