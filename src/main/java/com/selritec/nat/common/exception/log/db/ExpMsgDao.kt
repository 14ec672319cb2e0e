/*
 * Room DAO for the exp_message table, in which every query for pending messages filters on status
 * 0. A message leaves that set once its status is changed or its row is deleted.
 */
package com.selritec.nat.common.exception.log.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.selritec.nat.common.exception.log.ExpMsg

@Dao
interface ExpMsgDao {
    /**
     * If a row's key clashes with an existing row, the new row replaces it instead of throwing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertExpMsg(expMsg: ExpMsg)

    @Update
    fun update(vararg expMsg: ExpMsg)

    @Query("update exp_message set status=:status where id = :id")
    suspend fun setExpMsgStatus(id: String, status: Int)

    @Delete
    fun delete(vararg expMsg: ExpMsg)

    @Query("delete from exp_message where id = :id")
    fun deleteExpMsg(id: String)

    @Query("select * from exp_message where id = :id")
    fun getExpMsg(id: String): ExpMsg?

    @Query("select * from exp_message where status = 0 LIMIT 1")
    suspend fun getFirstUnUploadExpMsg(): ExpMsg?

    @Query("select * from exp_message where status = 0")
    fun getExpMsgs(): List<ExpMsg>

    /**
     * The delete is inclusive: a row whose date equals the argument is removed too.
     */
    @Query("delete from exp_message where date <= :date")
    fun deleteExpMsgsBeforeData(date: String)

    @Query("delete from exp_message")
    fun deleteAll()

    @Query("select count(*) from exp_message where status = 0")
    suspend fun getUnUploadExpMsgsCount(): Int

    /**
     * Room emits a new count after each write to the table, so observers see the pending total
     * move.
     */
    @Query("select count(*) from exp_message where status = 0")
    fun getUnUploadExpMsgsCountLiveData(): LiveData<Int>
}
