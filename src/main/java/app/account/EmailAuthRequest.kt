/*
 * Signs in or registers an account by email. It builds a JSON body of the credentials plus a
 * freshly created token and sends it to the user-login or user-register endpoint. The reply's
 * result code is checked, and only then are the response's cookies stored through CookieHelper.
 * Failures reach the caller as AlertException with a message for the user.
 */
package app.account

import app.network.ServiceUrls
import org.json.JSONObject

class EmailAuthRequest(
    private val email: String,
    private val password: String,
    private val createAccount: Boolean,
    private val enableNotices: Boolean
) : ApiRequest() {

    override fun execute(): Unit = performRequest()

    protected fun performRequest() {
        val response = HttpClient().request(
            url = buildUrl(),
            body = buildRequestBody(),
            isExpectedStatus = ::isValid
        )
        // json解析
        val json = response.bodyString
        // checkResult runs before storeCookies, so a failed result throws and no cookies are kept.
        checkResult(json)
        // 認証済みCookie保持
        val cookies = response.headers
        CookieHelper.storeCookies(cookies)
    }

    private fun buildUrl(): String {
        val actionName = getActionName()
        return ServiceUrls.accountsUrl + "api/ext/v_1_0/" + actionName
    }

    private fun getActionName(): String {
        return if (createAccount) "user-register" else "user-login"
    }

    /**
     * Registration accepts only 201, while login accepts 200 and turns 401 into a wrong email or
     * password alert. Any other code is reported as unexpected.
     */
    private fun isValid(statusCode: Int): Boolean {
        if (createAccount) {
            return statusCode == 201
        }
        when (statusCode) {
            200 -> return true
            401 -> throw AlertException("メールアドレスまたはパスワードが異なります。")
            else -> return false
        }
    }

    private fun buildRequestBody(): String {
        val token = AuthToken()
        return JSONObject().apply {
            put("email", email)
            put("password", password)
            put("tokentype", token.pid)
            // Each request creates its own AuthToken, and tokentype carries that token's pid.
            put("token", token.createToken())
            // Notice flags are sent only on registration, and all three take the single
            // enableNotices value.
            if (createAccount) {
                put("enableNotice", enableNotices)
                put("enableStudyNotice", enableNotices)
                put("enableCampNotice", enableNotices)
            }
        }.toString()
    }

    private fun checkResult(json: String) {
        val result = JSONObject(json)
        // getInt throws a JSONException when resultCode is missing or not a number.
        val resultCode = result.getInt("resultCode")
        // Any code other than 1 fails; e.g. resultCode 3 with action_msg "X" throws "X (3)".
        if (resultCode != 1) {
            val msg = result.optString("action_msg") + " ($resultCode)"
            throw AlertException(msg)
        }
    }
}
