/*
 * Exposes an Expo module that writes, persists and clears cookies in Android's shared WebView
 * CookieManager. setCookie builds a Set-Cookie style string from its arguments and stores it for
 * the given url, while flush and clearCookies persist or wipe the store.
 */
package cookies

import android.webkit.CookieManager
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class SessionCookieStoreModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("SessionCookieStore")

    AsyncFunction("setCookie") { url: String, name: String, value: String, path: String, domain: String, isSecure: Boolean, isHttpOnly: Boolean, expirationDate: Double ->
      val cookieBuilder = StringBuilder()
      cookieBuilder.append("$name=$value")

      if (path.isNotEmpty()) {
        cookieBuilder.append("; path=$path")
      }

      // A domain without a dot, such as an empty string or "localhost", is left out, so the cookie
      // stays host-only.
      if (domain.contains(".")) {
        cookieBuilder.append("; domain=$domain")
      }

      if (isSecure) {
        cookieBuilder.append("; Secure")
      }

      if (isHttpOnly) {
        cookieBuilder.append("; HttpOnly")
      }

      // expirationDate is an absolute time in seconds; it is turned into a relative Max-Age
      if (expirationDate > 0) {
        // An expiration 600 seconds from now gives Max-Age=600; a past time makes maxAge
        // non-positive, so no Max-Age is added and the cookie lasts only for the session.
        val maxAge = expirationDate.toLong() - System.currentTimeMillis() / 1000
        if (maxAge > 0) {
          cookieBuilder.append("; Max-Age=$maxAge")
        }
      }

      CookieManager.getInstance().setCookie(url, cookieBuilder.toString())
    }

    AsyncFunction("flush") {
      CookieManager.getInstance().flush()
    }

    AsyncFunction("clearCookies") {
      // Passing null means the removal result is not reported back.
      CookieManager.getInstance().removeAllCookies(null)
      CookieManager.getInstance().flush()
    }
  }
}
