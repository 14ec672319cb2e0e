/*
 * Tests the on-device store of tubes and their persons under Robolectric, with a real SQLite file
 * in the app's database directory. The first test writes a tube and two persons through the data
 * source that InspectionScanModule provides. It reads them back by tube code, finds the tube again
 * as this account's unsubmitted one, then deletes it. The second test builds a version 2 schema by
 * hand before the data source opens that file, so opening it has to carry that database forward.
 */
package com.selritec.nat.portable.repository

import android.database.sqlite.SQLiteDatabase
import com.selritec.nat.portable.di.InspectionScanModule
import com.selritec.nat.portable.repository.model.Tube
import com.selritec.nat.portable.repository.model.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InspectionLocalDataSourceTest {

    @Test
    fun tubeWithItsPersonsIsStoredAndReadBack() = runBlocking {
        // Each test gets its data source from the module with the Robolectric application, as the
        // app would.
        val local = InspectionScanModule.provideScanLocalDataSource(RuntimeEnvironment.getApplication())
        // The ten arguments fill the tubes columns in order, ending with belong_to_check_inst_id;
        // none of them is the status checked below.
        local.insertTube(Tube("TB20261217", 5, "inst-1", "dev-1", null, null, "2026-12-17 09:30:00", "acc-1", "sam-1", "inst-1"))
        local.insertUser(User("TB20261217", "张三", "110101********1234", "qr-a", personClassification = "1", checkedPersonTelephone = "13800000001"))
        local.insertUser(User("TB20261217", "李四", "110101********5678", "qr-b", personClassification = "1", checkedPersonTelephone = ""))

        // The !! makes a missing tube fail the test at once with an exception, rather than at a
        // later assertion.
        val stored = local.getScanResultByTubeCode("TB20261217")!!
        assertEquals(5, stored.tube.samRatio)
        // 2 is expected although no argument given to insertTube is 2.
        assertEquals(2, stored.tube.tubeStatus)
        // Sorted because the assertion should not depend on the order in which the store returns
        // the persons.
        assertEquals(listOf("qr-a", "qr-b"), stored.checkUsers.map { it.userId }.sorted())
        // a tube in status 2 outside a box is this account's unsubmitted tube
        assertEquals("TB20261217", local.getUnSubmitTube("acc-1")!!.tube.tubeCode)

        local.deleteScanResultByTubeCode("TB20261217")
        // After the delete, the lookup by the same code must answer null.
        assertNull(local.getScanResultByTubeCode("TB20261217"))
    }

    @Test
    fun aVersion2DatabaseIsMigratedAndOpens() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // the tables as MIGRATION_1_2 left them: the tubes keep their status in tube_status
        val file = app.getDatabasePath("nat_portable_database").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            execSQL("CREATE TABLE check_users (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, users_tube_id TEXT NOT NULL, " +
                "users_name TEXT NOT NULL, user_display_id TEXT NOT NULL, user_id TEXT NOT NULL, create_time TEXT NOT NULL DEFAULT '')")
            execSQL("CREATE TABLE tubes (tube_code TEXT PRIMARY KEY NOT NULL, sam_ratio INTEGER, sam_inst_id TEXT, sam_dev_code TEXT, " +
                "sam_dev_gpsLon REAL, sam_dev_gpsLat REAL, sam_time TEXT, sam_user_id TEXT, sam_id TEXT, belong_to_check_inst_id TEXT, tube_status INTEGER)")
            // A row already in the old table gives the upgrade existing data to carry.
            execSQL("INSERT INTO tubes (tube_code, tube_status) VALUES ('TBV2', 1)")
            // Setting the version makes the opener treat the file as version 2; closing frees it
            // before the data source opens it.
            version = 2
            close()
        }
        val local = InspectionScanModule.provideScanLocalDataSource(app)
        local.insertTube(Tube("TB20261218", 1, "inst-1", "dev-1", null, null, "2026-12-18 09:30:00", "acc-1", "sam-1", "inst-1"))
        // A schema left out of step by the upgrade would make this insert or read throw.
        assertEquals("TB20261218", local.getScanResultByTubeCode("TB20261218")?.tube?.tubeCode)
    }
}
