/*
 * Room database storing exception messages as a single entity table at schema version 1, read
 * through its DAO.
 */
package com.selritec.nat.common.exception.log.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.selritec.nat.common.exception.log.ExpMsg

@Database(
    entities = [
        ExpMsg::class
    ],
    version = 1,
    exportSchema = false
)
abstract class ExpDataBase : RoomDatabase() {
    abstract fun getExpMsgDao(): ExpMsgDao
}
