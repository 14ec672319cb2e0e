/*
 * Runs the tube calls of InspectionRemoteDataSource against NatStubServer in one fixed order. It
 * logs in first, so that the later calls are made for that account from the same device id. The
 * tube code is then checked as unknown, a person is looked up and bound to it, and the same check
 * must find the tube known and matched to the account.
 */
package com.selritec.nat.portable.repository

import com.selritec.nat.portable.NatPortableApp
import com.selritec.nat.portable.repository.model.LoginReq
import com.selritec.nat.portable.repository.model.Tube
import com.selritec.nat.portable.repository.model.User
import com.selritec.nat.portable.repository.network.service.NatService
import com.selritec.nat.stubserver.NatStubServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = NatPortableApp::class)
class InspectionRemoteDataSourceTest {

    @Test
    fun tubeIsNewUntilItIsBound() = runBlocking {
        NatStubServer.startForApp()
        val device = "device-tube-test"
        NatService.login(LoginReq("caiyang02", "Pass5678", device, ""))

        // Before any binding, existFlag 0 means the server does not know this tube code.
        assertEquals(0, InspectionRemoteDataSource.isTubeExist("TBREMOTE0001", device).result.existFlag)

        val person = InspectionRemoteDataSource.getPersonStatus("person-qr-1", "13800000009", "SAM001", "TBREMOTE0001", device).result
        val tube = Tube("TBREMOTE0001", 1, "", device, null, null, "2026-12-17 10:00:00", "caiyang02", "SAM001", "INST001")
        // The person's name and id come from the lookup above, so the binding uses what the server
        // returned.
        tube.checkUsers = listOf(User("TBREMOTE0001", person.name, person.id, "person-qr-1", personClassification = "", checkedPersonTelephone = "13800000009"))
        // 200 is the code of an accepted binding.
        assertEquals(200, InspectionRemoteDataSource.bindTubeUsers(tube).code)

        val bound = InspectionRemoteDataSource.isTubeExist("TBREMOTE0001", device).result
        assertEquals(1, bound.existFlag)
        // matchAccountFlag 1: the tube belongs to the account that logged in.
        assertEquals(1, bound.matchAccountFlag)
    }
}
