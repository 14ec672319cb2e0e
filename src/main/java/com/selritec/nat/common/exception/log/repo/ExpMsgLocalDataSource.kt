/*
 * Builds the Room database of exception messages once per instance, passes each call on to its DAO
 * and logs every call. All methods except the LiveData one catch and log exceptions instead of
 * letting them reach the caller.
 */
package com.selritec.nat.common.exception.log.repo

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.room.Room
import androidx.room.RoomDatabase
import com.selritec.nat.common.exception.log.ExpMsg
import com.selritec.nat.common.exception.log.db.ExpDataBase
import com.selritec.nat.common.exception.log.db.ExpMsgDao
import com.selritec.nat.common.utils.Logger

class ExpMsgLocalDataSource(
    context: Context
) {
    private val DB_NAME = "db_expmsg"
    /**
     * With TRUNCATE journal mode and no registered migrations, any schema version change makes
     * Room drop and recreate the table, losing the stored messages.
     */
    private val mExpDataBase = Room.databaseBuilder(
        context.applicationContext,
        ExpDataBase::class.java, DB_NAME
    ).setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
        .allowMainThreadQueries()
        .addMigrations()
        .fallbackToDestructiveMigration()
        .build()
    private val mExpMsgDao: ExpMsgDao = mExpDataBase.getExpMsgDao()

    /**
     * A failed insert is only logged, so the message is lost without the caller being told.
     */
    @Synchronized
    suspend fun insertExpMsg(expMsg: ExpMsg) {
        Logger.d("insertExpMsg expMsg:$expMsg")
        try {
            mExpMsgDao.insertExpMsg(expMsg)
        } catch (e: Exception) {
            Logger.e("insertExpMsg error:${e.message}")
        }
    }

    @Synchronized
    suspend fun setExpMsgStatus(id: String, status: Int) {
        Logger.d("setExpMsgStatus id:$id, status:$status")
        try {
            mExpMsgDao.setExpMsgStatus(id, status)
        } catch (e: Exception) {
            Logger.e("setExpMsgStatus error:${e.message}")
        }
    }

    @Synchronized
    suspend fun getFirstUnUploadExpMsg():ExpMsg? {
        Logger.d("getFirstUnUploadExpMsg")
        try {
            return mExpMsgDao.getFirstUnUploadExpMsg()
        } catch (e: Exception) {
            Logger.e("getFirstUnUploadExpMsg error:${e.message}")
            // This is the same value returned when no pending message exists, so a failure looks
            // like an empty queue.
            return null
        }
    }

    @Synchronized
    suspend fun getUnUploadExpMsgsCount(): Int {
        Logger.d("getUnUploadExpMsgsCount")
        try {
            return mExpMsgDao.getUnUploadExpMsgsCount()
        } catch (e: Exception) {
            Logger.e("getUnUploadExpMsgsCount error:${e.message}")
        }
        // This line is reached only after an error, so a failed count reports zero pending
        // messages.
        return 0
    }

    @Synchronized
    fun getUnUploadExpMsgsCountLiveData(): LiveData<Int> {
        Logger.d("getUnUploadExpMsgsCountLiveData")
        // It is returned without a try block, since the query itself runs later, when the LiveData
        // is observed.
        return mExpMsgDao.getUnUploadExpMsgsCountLiveData()
    }

    @Synchronized
    fun deleteExpMsgsBeforeData(date: String) {
        Logger.d("deleteExpMsgsBeforeData date:$date")
        try {
            mExpMsgDao.deleteExpMsgsBeforeData(date)
        } catch (e: Exception) {
            Logger.e("deleteExpMsgsBeforeData error:${e.message}")
        }
    }

    fun deleteExpMsgById(id: String){
        Logger.d("deleteExpMsgById id:$id")
        try {
            // Deleting an id that isn't stored changes no rows and raises nothing.
            mExpMsgDao.deleteExpMsg(id)
        } catch (e: Exception) {
            Logger.e("deleteExpMsgById error:${e.message}")
        }
    }
}
