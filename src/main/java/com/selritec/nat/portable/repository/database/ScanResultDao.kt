package com.selritec.nat.portable.repository.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.selritec.nat.portable.repository.model.ScanResultData
import com.selritec.nat.portable.repository.model.Tube
import com.selritec.nat.portable.repository.model.User

/**
 * Room generates the code behind each method for the tubes and check_users tables. Users are tied
 * to a tube when check_users.users_tube_id equals tubes.tube_code. Suspend methods run as
 * coroutines. The plain methods block the calling thread. Methods that return LiveData run their
 * query again whenever the table changes. Single-row methods with a nullable return give null when
 * no row matches.
 */
@Dao
interface ScanResultDao {
    /**
     * 根据 samTubeCode 获取 tube 信息
     */
    @Query("select * from tubes where tube_code = :tubeCode")
    suspend fun getScanResultByTubeCode(tubeCode: String?): ScanResultData?

    /**
     * 获取还没有提交的tube
     */
    @Query("select tubes.tube_code,sam_id from tubes where sam_id != '0' and sam_user_id = :userId order by `sam_time` limit 1")
    suspend fun getUnSubmitTube(userId: String): ScanResultData?

    /**
     * 获取同一bigPackCode还没有提交的tube
     */
    @Query("select tubes.tube_code,sam_id from tubes where sam_id != '0' and sam_user_id = :userId and bigPackCode = :bigPackCode order by `sam_time` limit 1")
    suspend fun getUnSubmitBigPackTube(userId: String, bigPackCode: String): ScanResultData?

    /**
     * 将 tube 信息插入到数据库
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTube(tube: Tube)

    /**
     * 获取所有 tubes
     */
    @Query("select * from tubes")
    suspend fun getAllScanResult(): List<ScanResultData>?

    /**
     * 获取最新的一个 tube
     */
    @Query("select * from tubes order by sam_time desc limit 1")
    suspend fun getFirstScanResult(): ScanResultData?

    /**
     * 根据 tubeCode 修改 tube_status 状态
     */
    @Query("update tubes set tube_status = :status where tube_code = :tubeCode")
    suspend fun setTubeStatus(tubeCode: String?, status: Int)

    /**
     * sam_time is TEXT, so >= compares strings. The date must use the same format as the stored
     * times for the cutoff to follow time order. Results come newest first.
     */
    @Query("select * from tubes where sam_user_id = :userId and sam_time >= :date order by sam_time desc")
    suspend fun getScanResultByDate(userId: String, date: String): List<ScanResultData>?

    @Delete
    suspend fun deleteTube(tube: Tube): Unit

    /**
     * The cutoff is inclusive and uses the same string comparison. Rows whose sam_time is NULL
     * never match, so they are kept.
     */
    @Query("delete from tubes where sam_time <= :date")
    fun deleteTubesBeforeDate(date: String): Unit

    /**
     * A blocking lookup that returns the row directly rather than an observable.
     */
    @Query("select * from tubes where tube_code = :tubeCode")
    fun getTubeByTubeCodeLiveData(tubeCode: String): Tube

    /**
     * No conflict strategy is given, so Room's default ABORT applies and a conflicting row makes
     * the call throw.
     */
    @Insert
    fun insertUsers(vararg users: User): Unit

    /**
     * Sorting by _id after create_time keeps rows with equal times, such as migrated '' values, in
     * the order they were inserted.
     */
    @Query("select * from check_users where users_tube_id = :tubeCode order by create_time, _id")
    fun getUsersByTubeCode(tubeCode: String): LiveData<List<User>>

    @Insert
    fun insertUser(user: User): Unit

    /**
     * Room matches each User by its primary key.
     */
    @Delete
    suspend fun deleteUsers(users: Array<User>): Unit

    @Query("delete from check_users where users_tube_id = :tubeCode")
    fun deleteUsersByTubeCode(tubeCode: String): Unit

    @Query("delete from check_users where user_id = :userId")
    fun deleteUserById(userId: String): Unit

    /**
     * This is a string comparison. '' sorts before any non-empty date, so every call deletes users
     * whose create_time is empty.
     */
    @Query("delete from check_users where create_time <= :date")
    fun deleteUsersBeforeDate(date: String): Unit

    @Delete
    suspend fun deleteUser(user: User): Unit

    /**
     * Returns null when nothing matches. When several rows match, Room keeps the first row.
     */
    @Query("select * from check_users where user_display_id = :userDisplayId")
    fun getUserByUserDisplayId(userDisplayId: String): User?

    @Query("delete from check_users where user_display_id = :userDisplayId")
    fun deleteUserByDisplayId(userDisplayId: String): Int

    @Query("delete from tubes where tube_code = :tubeCode")
    fun deleteTubeByTubeCode(tubeCode: String): Unit

    /**
     * tube_code is the NOT NULL primary key, so this count equals the number of rows.
     */
    @Query("select count(tube_code) from tubes where tube_status = 2")
    suspend fun getUnUploadTubesCount(): Int

    @Query("select count(tube_code) from tubes where tube_status = 2")
    fun getUnUploadTubesCountLiveData(): LiveData<Int>
}
