/*
 * Tests LoginRepository.login against NatStubServer, which is started before each test. await
 * waits for the result of each call. A correct password gives Result.Success with the account's
 * institution name and fills the global natToken. A wrong one gives Result.Error carrying the
 * server's refusal text as its message.
 */
package com.selritec.nat.portable.repository

import com.selritec.nat.await
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.network.natToken
import com.selritec.nat.portable.NatPortableApp
import com.selritec.nat.stubserver.NatStubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = NatPortableApp::class)
class LoginRepositoryTest {

    @Before
    fun pointAppAtStandInServer() {
        NatStubServer.startForApp()
    }

    @Test
    fun loginStoresTokenOrWordsTheRefusal() {
        val repository = LoginRepository(LoginRemoteDataSource)

        // Clearing the token first means the check below can only pass if this login set it.
        natToken = ""
        val ok = repository.login("caiyang01", "Pass1234", "device-login-test", "").await()
        assertEquals("滨江区人民医院", (ok as Result.Success).data.accountInstName)
        assertTrue(natToken.isNotEmpty())

        // The cast fails the test unless the refused login comes back as Result.Error.
        val refused = repository.login("caiyang01", "wrong", "device-login-test", "").await() as Result.Error
        assertEquals("账户名或密码不正确", refused.exception.message)
    }
}
