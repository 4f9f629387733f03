/*
 * Runs the first step of Google sign-in. It calls the entry endpoint with the app name, pid and a
 * fresh token in the query string. It returns a NonceSession holding the response's root-path
 * session cookie and the state_token from its body, which GoogleResultRequest needs to finish.
 */
package app.account

import android.net.Uri
import app.network.ServiceUrls

/**
 * Googleでログイン
 * CookieとIDトークンのためのnonce取得
 */
class GoogleAuthRequest : ApiRequest() {
    private val authEntryUrl = ServiceUrls.accountsUrl + "google-auth-entry-simple"

    override fun execute(): NonceSession {
        val response: HttpClient.Response = HttpClient().request(url = buildEntryUrl())
        // Cookie 保持
        val cookies: String = CookieHelper.findSessionCookie(response.headers)
        // json解析
        val nonce = parseStateToken(response.bodyString)
        return NonceSession(cookies, nonce)
    }

    private fun buildEntryUrl(): String {
        val token = AuthToken()
        return Uri.parse(authEntryUrl).buildUpon()
            .appendQueryParameter(PARAM_SERVICE, token.appName)
            .appendQueryParameter(PARAM_PID_TYPE, token.pid)
            .appendQueryParameter(PARAM_PPW, token.createToken())
            .build().toString()
    }

    private fun parseStateToken(json: String): String {
        // getString throws when state_token is absent, so no session is returned without a nonce.
        return ResponseParser().parseResponse(json).getString("state_token")
    }

    companion object {
        private const val PARAM_SERVICE = "serviceStr"
        private const val PARAM_PID_TYPE = "pid"
        private const val PARAM_PPW = "ppw"
    }
}
