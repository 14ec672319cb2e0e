package com.selritec.nat.portable.repository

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
        val local = InspectionScanModule.provideScanLocalDataSource(RuntimeEnvironment.getApplication())
        local.insertTube(Tube("TB20261217", 5, "inst-1", "dev-1", null, null, "2026-12-17 09:30:00", "acc-1", "sam-1", "inst-1"))
        local.insertUser(User("TB20261217", "张三", "110101********1234", "qr-a", personClassification = "1", checkedPersonTelephone = "13800000001"))
        local.insertUser(User("TB20261217", "李四", "110101********5678", "qr-b", personClassification = "1", checkedPersonTelephone = ""))

        val stored = local.getScanResultByTubeCode("TB20261217")!!
        assertEquals(5, stored.tube.samRatio)
        assertEquals(2, stored.tube.tubeStatus)
        assertEquals(listOf("qr-a", "qr-b"), stored.checkUsers.map { it.userId }.sorted())
        // a tube in status 2 outside a box is this account's unsubmitted tube
        assertEquals("TB20261217", local.getUnSubmitTube("acc-1")!!.tube.tubeCode)

        local.deleteScanResultByTubeCode("TB20261217")
        assertNull(local.getScanResultByTubeCode("TB20261217"))
    }
}
