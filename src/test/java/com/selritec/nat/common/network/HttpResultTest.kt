/*
 * Checks how HttpResult.toResult maps a reply. A code of 200 becomes Result.Success carrying the
 * payload. Any other code becomes Result.Error: a recognised code such as 3002 gets a fixed
 * wording in place of the server's message, while an unrecognised one such as 7001 keeps the
 * server's own message.
 */
package com.selritec.nat.common.network

import com.selritec.nat.common.data.Result
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HttpResultTest {

    @Test
    fun toResultKeepsSuccessAndWordsErrorsByCode() {
        assertEquals(Result.Success("token"), HttpResult(200, "ok", "token").toResult())

        val known = HttpResult(3002, "bad credentials", null).toResult() as Result.Error
        assertEquals(3002, known.exception.code)
        assertEquals("账户名或密码不正确", known.exception.message)

        val other = HttpResult(7001, "server's own words", null).toResult() as Result.Error
        assertEquals(7001, other.exception.code)
        assertEquals("server's own words", other.exception.message)
    }
}
