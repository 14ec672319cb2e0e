/*
 * Room database at schema version 5 holding Tube and User entities, with ScanResultDao as its only
 * DAO.
 */
package com.selritec.nat.portable.repository.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.selritec.nat.portable.repository.model.Tube
import com.selritec.nat.portable.repository.model.User

@Database(entities = [Tube::class, User::class], version = 5)
abstract class PortableDatabase : RoomDatabase() {
    abstract fun scanResultDao(): ScanResultDao
}
