/*
 * Upgrades the on-device Room database one schema step at a time from version 1 to 5. Room chains
 * these objects, so a version 1 database runs all four migrate methods in order. The first two
 * steps rebuild check_users and tubes: each creates a new_ table, copies chosen columns into it,
 * drops the old table and renames the new one, because SQLite's ALTER TABLE cannot change existing
 * column definitions. The last two steps alter tables in place with ADD COLUMN, and the final step
 * also empties both tables.
 */
package com.selritec.nat.portable.repository.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Turns version 1 into version 2. The tubes copy moves the old is_upload value into the new
 * tube_status column. The check_users copy lists only four columns, so each row gets a fresh
 * AUTOINCREMENT _id and create_time falls back to its '' default.
 */
val MIGRATION_1_2 = object : Migration(1, 2) {
    // Order matters in both rebuilds. The INSERT must read the old table before DROP removes it,
    // and RENAME only works once the old name is free. If any statement throws, the upgrade fails
    // and the database is not marked as version 2.
    override fun migrate(database: SupportSQLiteDatabase) {


        //1.修改 check_users
        //创建新表
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS new_check_users (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                    "users_tube_id TEXT NOT NULL, \n" +
                    "users_name TEXT NOT NULL, \n" +
                    "user_display_id TEXT NOT NULL,\n" +
                    "user_id TEXT NOT NULL,\n" +
                    "create_time TEXT NOT NULL DEFAULT '')"
        )
        //将旧表数据拷贝新表
        database.execSQL(
            "INSERT INTO new_check_users (users_tube_id, users_name, user_display_id,user_id)\n" +
                    "SELECT users_tube_id, users_name, user_display_id,user_id FROM check_users"
        )
        //删除旧表
        database.execSQL(
            "DROP TABLE check_users"
        )

        //重点:将新表重命名为旧表名
        database.execSQL(
            "ALTER TABLE new_check_users RENAME TO check_users"
        )

        //2.修改 tubes
        //创建新表
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS new_tubes (" +
                    "tube_code TEXT PRIMARY KEY NOT NULL,\n" +
                    "sam_ratio INTEGER,\n" +
                    "sam_inst_id TEXT,\n" +
                    "sam_dev_code TEXT,\n" +
                    "sam_dev_gpsLon REAL,\n" +
                    "sam_dev_gpsLat REAL,\n" +
                    "sam_time TEXT,\n" +
                    "sam_user_id TEXT,\n" +
                    "sam_id TEXT,\n" +
                    "belong_to_check_inst_id TEXT,\n" +
                    "tube_status INTEGER)"
        )
        //将旧表数据拷贝新表
        database.execSQL(
            "INSERT INTO new_tubes (tube_code, sam_ratio, sam_inst_id,sam_dev_code,sam_dev_gpsLon," +
                    "sam_dev_gpsLat,sam_time,sam_user_id,sam_id,belong_to_check_inst_id,tube_status)\n" +
                    "SELECT tube_code, sam_ratio, sam_inst_id, sam_dev_code, sam_dev_gpsLon, " +
                    "sam_dev_gpsLat, sam_time, sam_user_id, sam_id, belong_to_check_inst_id, " +
                    "is_upload FROM tubes"
        )
        //删除旧表
        database.execSQL(
            "DROP TABLE tubes"
        )

        //重点:将新表重命名为旧表名
        database.execSQL(
            "ALTER TABLE new_tubes RENAME TO tubes"
        )
    }
}

/**
 * Same rebuild as version 1 to 2, adding personClassification. Copied rows get '' there, and
 * create_time is reset to ''. Version 2 already keeps the tube status in tube_status.
 */
val MIGRATION_2_3 = object : Migration(2, 3) {
    // Unlike the step before, tube_status is copied straight across. check_users again leaves out
    // _id and create_time, so upgraded users get new _id values and create_time '' even where
    // version 2 had stored a time.
    override fun migrate(database: SupportSQLiteDatabase) {


        //1.修改 check_users
        //创建新表
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS new_check_users (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                    "users_tube_id TEXT NOT NULL, \n" +
                    "users_name TEXT NOT NULL, \n" +
                    "user_display_id TEXT NOT NULL,\n" +
                    "user_id TEXT NOT NULL,\n" +
                    "create_time TEXT NOT NULL DEFAULT '',\n" +
                    "personClassification TEXT NOT NULL DEFAULT '')"
        )
        //将旧表数据拷贝新表
        database.execSQL(
            "INSERT INTO new_check_users (users_tube_id, users_name, user_display_id,user_id)\n" +
                    "SELECT users_tube_id, users_name, user_display_id,user_id FROM check_users"
        )
        //删除旧表
        database.execSQL(
            "DROP TABLE check_users"
        )

        //重点:将新表重命名为旧表名
        database.execSQL(
            "ALTER TABLE new_check_users RENAME TO check_users"
        )

        //2.修改 tubes
        //创建新表
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS new_tubes (" +
                    "tube_code TEXT PRIMARY KEY NOT NULL,\n" +
                    "sam_ratio INTEGER,\n" +
                    "sam_inst_id TEXT,\n" +
                    "sam_dev_code TEXT,\n" +
                    "sam_dev_gpsLon REAL,\n" +
                    "sam_dev_gpsLat REAL,\n" +
                    "sam_time TEXT,\n" +
                    "sam_user_id TEXT,\n" +
                    "sam_id TEXT,\n" +
                    "belong_to_check_inst_id TEXT,\n" +
                    "tube_status INTEGER)"
        )
        //将旧表数据拷贝新表
        database.execSQL(
            "INSERT INTO new_tubes (tube_code, sam_ratio, sam_inst_id,sam_dev_code,sam_dev_gpsLon," +
                    "sam_dev_gpsLat,sam_time,sam_user_id,sam_id,belong_to_check_inst_id,tube_status)\n" +
                    "SELECT tube_code, sam_ratio, sam_inst_id, sam_dev_code, sam_dev_gpsLon, " +
                    "sam_dev_gpsLat, sam_time, sam_user_id, sam_id, belong_to_check_inst_id, " +
                    "tube_status FROM tubes"
        )
        //删除旧表
        database.execSQL(
            "DROP TABLE tubes"
        )

        //重点:将新表重命名为旧表名
        database.execSQL(
            "ALTER TABLE new_tubes RENAME TO tubes"
        )
    }
}

/**
 * SQLite accepts a NOT NULL column in ADD COLUMN only when it has a non-null default, hence
 * DEFAULT ''. Every existing tube gets bigPackCode '', so getUnSubmitBigPackTube matches those
 * tubes only when it is called with an empty code.
 */
val MIGRATION_3_4 = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE tubes ADD COLUMN bigPackCode TEXT NOT NULL DEFAULT ''")
    }
}

val MIGRATION_4_5 = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // SQLite accepts ADD without the COLUMN keyword. Existing users would get '' here, but the
        // next two statements remove every row.
        database.execSQL("ALTER TABLE check_users ADD checkedPersonTelephone TEXT NOT NULL DEFAULT ''")
        // Empties both tables after the column is added, so a database upgraded to version 5 keeps
        // no tubes and no users.
        database.execSQL("DELETE FROM tubes")
        database.execSQL("DELETE FROM check_users")
    }
}
