/*
 * Runs the second step of Google sign-in. It sends the nonce and cookie captured by
 * GoogleAuthRequest, together with the Google ID token, to the result endpoint. The request states
 * whether to log in or create an account and whether newsletters are wanted. Every value travels
 * in the query string with no request body. Cookies from the response are then stored for the
 * WebView.
 */
package app.account

import android.net.Uri
import app.network.ServiceUrls

/**
 * Googleでログイン - ログイン OR 新規アカウント作成の実行
 */
class GoogleResultRequest(
    private val session: NonceSession,
    private val idToken: String,
    private val create: Boolean,
    private val newsletters: Boolean,
) : ApiRequest() {
    private val resultUrl = ServiceUrls.accountsUrl + "google-result-simple"

    override fun execute(): Unit = performRequest()

    protected fun performRequest() {
        // The cookie string from the entry step goes with this call, alongside its nonce in the
        // query.
        val response: HttpClient.Response = HttpClient().request(buildResultUrl(), session.cookies)
        // The body passes through ResponseParser before cookies are stored, so anything it throws
        // stops storeCookies.
        ResponseParser().parseResponse(response.bodyString)
        // Cookieの更新
        CookieHelper.storeCookies(response.headers)
    }

    private fun buildResultUrl(): String {
        val token = AuthToken()
        return Uri.parse(resultUrl).buildUpon()
            .appendQueryParameter(PARAM_SERVICE, token.appName)
            .appendQueryParameter(PARAM_PID_TYPE, token.pid)
            .appendQueryParameter(PARAM_PPW, token.createToken())
            .appendQueryParameter(PARAM_STATE, session.nonce)
            .appendQueryParameter(PARAM_CODE, idToken)
            .appendQueryParameter(PARAM_CMD, getCommand())
            .appendQueryParameter(PARAM_API_REVISION, API_REVISION)
            .appendQueryParameter(PARAM_NEWSLETTERS, getNewsletterFlag())
            .build().toString()
    }

    private fun getCommand(): String {
        // create=true sends cmd=create, otherwise cmd=login.
        return if (create) CMD_CREATE else CMD_LOGIN
    }

    private fun getNewsletterFlag(): String {
        return if (newsletters) STR_YES else STR_NO
    }

    companion object {
        private const val PARAM_SERVICE = "serviceStr"
        private const val PARAM_PID_TYPE = "pid"
        private const val PARAM_PPW = "ppw"
        private const val PARAM_STATE = "stateToken"
        private const val PARAM_CODE = "code"
        private const val PARAM_CMD = "cmd"
        private const val PARAM_API_REVISION = "apiRevision"
        private const val PARAM_NEWSLETTERS = "newsletters"

        private const val API_REVISION = "1"
        private const val CMD_CREATE = "create"
        private const val CMD_LOGIN = "login"
        private const val STR_YES = "yes"
        private const val STR_NO = "no"
    }
}
