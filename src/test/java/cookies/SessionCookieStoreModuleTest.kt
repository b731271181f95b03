/*
 * Tests SessionCookieStoreModule against Robolectric's CookieManager. Every function used here
 * returns a future, so call waits up to five seconds for it, and cookies then reads the stored
 * result straight from CookieManager.
 */
package cookies

import android.webkit.CookieManager
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.modules.ModuleHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SessionCookieStoreModuleTest {
    private val store = ModuleHolder(SessionCookieStoreModule(), AppContext(RuntimeEnvironment.getApplication()))

    @After
    fun destroy() = store.destroy()

    private fun call(function: String, vararg args: Any?) =
        (store.call(function, *args) as Future<*>).get(5, TimeUnit.SECONDS)

    private fun cookies(url: String): String? = CookieManager.getInstance().getCookie(url)

    @Test
    fun setCookiePutsItForTheUrlAndClearCookiesRemovesAll() {
        call("setCookie", "https://example.com", "sid", "abc", "/", "", false, true, 0.0)
        call("setCookie", "https://example.com", "lang", "en", "", "example.com", false, false, 0.0)
        call("flush")
        // getCookie joins the cookies stored for the URL in the order they were set, separated by
        // "; ".
        assertEquals("sid=abc; lang=en", cookies("https://example.com"))
        // Cookies are kept per host, so a different host gets null.
        assertNull(cookies("https://other.example"))
        call("clearCookies")
        assertNull(cookies("https://example.com"))
    }

    @Test
    fun aSecureCookieIsNotSentOverPlainHttp() {
        // The true in seventh place marks this cookie secure, as the test's name says.
        call("setCookie", "https://example.com", "token", "t", "/", "", true, false, 0.0)
        assertEquals("token=t", cookies("https://example.com"))
        // The same host over plain http gets null.
        assertNull(cookies("http://example.com"))
    }
}
