/*
 * Logs out by calling the logout endpoint with pid and a fresh token in the query, sending the uwl
 * and account cookies read from the WebView store. The response is not inspected, and cookies are
 * not cleared here.
 */
package app.account

import android.net.Uri
import app.network.ServiceUrls

class LogoutRequest : ApiRequest() {
    private val logoutUrl = ServiceUrls.extApiUrl + "logout-simple"

    override fun execute(): Unit = performLogout()

    protected fun performLogout() {
        // Cookies are read just before the call, so this must run before
        // CookieHelper.clearCookies.
        val cookies = CookieHelper.getAccountCookies()
        HttpClient().request(buildLogoutUrl(), cookies)
    }

    private fun buildLogoutUrl(): String {
        val token = AuthToken()
        return Uri.parse(logoutUrl).buildUpon()
            .appendQueryParameter(PARAM_PID_TYPE, token.pid)
            .appendQueryParameter(PARAM_PPW, token.createToken())
            .build().toString()
    }

    companion object {
        private const val PARAM_PID_TYPE = "pid"
        private const val PARAM_PPW = "ppw"
    }
}
