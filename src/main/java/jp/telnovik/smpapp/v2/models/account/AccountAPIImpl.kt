/*
 * Signs users in and out of the service account and reports login state, using the accounts host
 * for login, registration and Google or Facebook sign-in, and the uwl host for login checks. Every
 * request carries the pid and a daily SHA-256 token from buildDailyToken. Session cookies live in
 * the WebView CookieManager: applyCookies writes an AccountState's cookies there for the uwl host,
 * and readAccountCookies reads back those mentioning uwl or account. loadAccountState and
 * LoginChecker then send those cookies as a Cookie header. Social sign-in takes two requests in
 * order: an entry request yields a state token and a Path=/ cookie, which the result request must
 * send back with the provider token.
 */
package jp.telnovik.smpapp.v2.models.account

import android.net.Uri
import android.webkit.CookieManager
import api.AccountApi
import api.ErrorCodeReader
import api.JsonParser
import config.AppConfig
import http.HttpClient
import http.HttpResponse
import jp.telnovik.smpapp.mokelab.HeaderImpl
import jp.telnovik.smpapp.mokelab.Method
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import y3.f_2
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Implements AccountApi over the injected HttpClient for chained requests, while the inner
 * LoginChecker uses HttpURLConnection directly and blocks the calling thread.
 */
class AccountAPIImpl(private val client: HttpClient) : AccountApi {

    /**
     * SHA-256 hex of pid + today's date + salt, sent as the daily "ppw" / "token" value.
     */
    private fun buildDailyToken(): String {
        // Joined with no separators: pid, then the day as eight digits from dateFormat in the
        // device's default time zone, then the salt, so the token changes at each local midnight.
        val token = AppConfig.values.pid() +
                dateFormat.format(Calendar.getInstance().time) +
                AppConfig.values.salt()
        val md = MessageDigest.getInstance("SHA256").apply {
            update(token.toByteArray())
        }
        // Each of the 32 digest bytes becomes two lowercase hex digits, so the token is 64
        // characters; a byte of 10 gives "0a" and a negative byte such as -1 gives "ff".
        return md.digest().joinToString("") { "%02x".format(it) }
    }

    /**
     * Returns the name=value part of the first Set-Cookie header with an exact Path=/ attribute,
     * e.g. "sid=ab; Path=/; HttpOnly" gives "sid=ab". Attributes such as "path=/" or "Path=/app"
     * do not match, and with no match the result is an empty string.
     */
    private fun extractPathCookie(response: HttpResponse): String {
        return response.headers
            .getMultiple("Set-Cookie")
            .firstOrNull {
                it.split(";").any { token -> token.trim() == "Path=/" }
            }
            ?.split(";")
            ?.firstOrNull()
            ?: ""
    }

    private fun readAccountCookies(): List<String> {
        // Reads only cookies the WebView holds for the uwl host; a null or empty answer means no
        // session and gives an empty list.
        val raw = CookieManager.getInstance().getCookie("https://uwl.telnovik.jp") ?: return emptyList()
        if (raw.isEmpty()) return emptyList()

        val result = mutableListOf<String>()
        val parts = raw.split(";").dropLastWhile { it.isEmpty() }
        parts.forEach { cookie ->
            val c = cookie.trim { it <= ' ' }
            // Substring test on the whole name=value pair, so a cookie matches whether uwl or
            // account appears in its name or its value; "a=1; uwl_s=2; b=3" keeps only "uwl_s=2".
            if (c.contains("uwl") || c.contains("account")) {
                result.add(c)
            }
        }
        return result
    }

    /**
     * Posts the credentials as JSON with pid as tokentype and the daily token; any status other
     * than 200 throws before the response reaches AccountState.responseMapper.
     */
    override fun login(email: String, password: String): f_2<AccountState> {
        val input = JSONObject().apply {
            put("email", email)
            put("password", password)
            put("tokentype", AppConfig.values.pid())
            put("token", buildDailyToken())
        }
        return client
            .request(
                Method.POST,
                "https://accounts.telnovik.jp/api/ext/v_1_0/user-login",
                HeaderImpl(),
                input.toString()
            )
            .m(O3.a_2.b())
            .h {
                if (it.status != 200) {
                    throw RuntimeException()
                }
                it
            }
            .h(AccountState.responseMapper())
            .i(A3.a_2.a())
    }

    override fun logout(): f_2<Boolean> {
        // Clears every cookie in the app's CookieManager, not only the uwl ones. It reports true
        // only from the removal callback after flush, so subscribers see success once the cookies
        // are gone.
        return f_2.c { emitter ->
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookies { _ ->
                cookieManager.flush()
                emitter.onSuccess(true)
            }
        }
    }

    override fun loginWithGoogle(token: String): f_2<AccountState> {
        // The entry step must finish first because its state token and cookie are inputs to the
        // result request.
        return loadGoogleAuthEntry()
            .f { pair ->
                fetchGoogleResult(pair.first, pair.second, token)
            }
    }

    override fun applyCookies(account: AccountState) {
        val cookieManager = CookieManager.getInstance()
        // Each cookie string is set under the uwl host, the same URL readAccountCookies reads, so
        // later calls to loadAccountState or LoginChecker send these cookies back.
        for (c in account.cookie) {
            cookieManager.setCookie("https://uwl.telnovik.jp", c)
        }
        cookieManager.flush()
    }

    override fun isValidPassword(password: String): Boolean {
        // Checks length only: six characters pass, "abcde" fails, and the content is never
        // inspected.
        return password.length >= 6
    }

    override fun loginWithFacebook(token: String): f_2<AccountState> {
        return loadFacebookAuthEntry()
            .f { pair ->
                fetchFacebookResult(pair.first, pair.second, token)
            }
    }

    override fun register(
        email: String,
        password: String,
        enableNotice: Boolean
    ): f_2<AccountState> {
        val input = JSONObject().apply {
            put("email", email)
            put("password", password)
            // The single enableNotice flag sets all three notice fields to the same value.
            put("enableNotice", enableNotice)
            put("enableStudyNotice", enableNotice)
            put("enableCampNotice", enableNotice)
            put("tokentype", AppConfig.values.pid())
            put("token", buildDailyToken())
        }
        return client
            .request(
                Method.POST,
                "https://accounts.telnovik.jp/api/ext/v_1_0/user-register",
                HeaderImpl(),
                input.toString()
            )
            .m(O3.a_2.b())
            .h {
                // Success here is status 201, not 200. Any other status throws based on the code
                // ErrorCodeReader reads, and only code 35 gives AlreadyRegisteredException, so
                // callers can tell that case apart.
                if (it.status != 201) {
                    val telnovikError = ErrorCodeReader(it).readCode()
                    when (telnovikError) {
                        32 -> throw RuntimeException()
                        35 -> throw AlreadyRegisteredException()
                        else -> throw RuntimeException()
                    }
                }
                it
            }
            .h(AccountState.responseMapper())
            .i(A3.a_2.a())
    }

    fun loadAccountState(): f_2<AccountState> {
        val cookie = readAccountCookies()
        // With no matching cookie, no request is made and a logged-out state with no subscription
        // is returned at once.
        if (cookie.isEmpty()) {
            return f_2.g(AccountState(
                login = false,
                cookie = listOf(),
                subscription = Subscription.none()
            ))
        }

        // Joined with ";" and no space, so ["a=1","b=2"] becomes "a=1;b=2"; the list is non-empty
        // here, so reduce cannot throw.
        val cookieStr = cookie.reduce { acc, s -> "$acc;$s" }
        val url = Uri.parse("https://uwl.telnovik.jp/api/ext/v_1_0/login-check-json")
            .buildUpon()
            .appendQueryParameter("pid", AppConfig.values.pid())
            .appendQueryParameter("ppw", buildDailyToken())
            .appendQueryParameter("format", "payment")
            .build()
            .toString()
        val headers = HeaderImpl().apply {
            put("Cookie", cookieStr)
        }
        // The cookies that were sent are also handed to Subscription.loginCheckMapper along with
        // the response.
        return client.request(Method.GET, url, headers, "")
            .m(O3.a_2.b())
            .h(Subscription.loginCheckMapper(cookie))
            .i(A3.a_2.a())
    }

    suspend fun updateStatus(): Boolean {
        // Runs on Dispatchers.IO because LoginChecker makes a blocking HttpURLConnection request;
        // any exception yields false, the same answer as not logged in.
        return withContext(Dispatchers.IO) {
            try {
                LoginChecker().isLoggedIn()
            } catch (e: Exception) {
                return@withContext false
            }
        }
    }

    companion object {

        /**
         * One formatter is shared by all instances; yyyyMMdd gives the eight-digit day used in the
         * daily token.
         */
        private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.JAPAN)
    }

    /**
     * Expects a JSON array body whose element at index 1 is an object holding state_token; a
     * missing field or a non-200 status throws. The state token is paired with the Path=/ cookie,
     * which is empty if the server set none.
     */
    private fun loadFacebookAuthEntry(): f_2<Pair<String, String>> {
        val url = Uri.parse("https://accounts.telnovik.jp/facebook-auth-entry-simple")
            .buildUpon()
            .appendQueryParameter("serviceStr", AppConfig.values.serviceStr())
            .appendQueryParameter("pid", AppConfig.values.pid())
            .appendQueryParameter("ppw", buildDailyToken())
            .build()
            .toString()
        return client
            .request(Method.GET, url, HeaderImpl(), null)
            .m(O3.a_2.b())
            .h {
                if (it.status != 200) {
                    throw RuntimeException()
                }
                it
            }
            .h {
                val json = JsonParser.parse(it.body)
                val cookie = extractPathCookie(it)

                val state = json.getJSONObject(1)
                    .getString("state_token")
                state to cookie
            }
    }

    /**
     * Same steps as loadFacebookAuthEntry, against the Google entry endpoint.
     */
    private fun loadGoogleAuthEntry(): f_2<Pair<String, String>> {
        val url = Uri.parse("https://accounts.telnovik.jp/google-auth-entry-simple")
            .buildUpon()
            .appendQueryParameter("serviceStr", AppConfig.values.serviceStr())
            .appendQueryParameter("pid", AppConfig.values.pid())
            .appendQueryParameter("ppw", buildDailyToken())
            .build()
            .toString()
        return client
            .request(Method.GET, url, HeaderImpl(), null)
            .m(O3.a_2.b())
            .h {
                if (it.status != 200) {
                    throw RuntimeException()
                }
                it
            }
            .h {
                val json = JsonParser.parse(it.body)
                val cookie = extractPathCookie(it)

                val state = json.getJSONObject(1)
                    .getString("state_token")
                state to cookie
            }
    }

    /**
     * Sends the state token and the Facebook token as accessToken, and returns the entry step's
     * cookie in the Cookie header.
     */
    private fun fetchFacebookResult(
        stateToken: String,
        cookie: String,
        token: String
    ): f_2<AccountState> {
        val url = Uri.parse("https://accounts.telnovik.jp/facebook-result-simple")
            .buildUpon()
            .appendQueryParameter("serviceStr", AppConfig.values.serviceStr())
            .appendQueryParameter("pid", AppConfig.values.pid())
            .appendQueryParameter("ppw", buildDailyToken())
            .appendQueryParameter("stateToken", stateToken)
            .appendQueryParameter("accessToken", token)
            .build()
            .toString()
        val headers = HeaderImpl().apply {
            put("Cookie", cookie)
        }
        return client
            .request(Method.GET, url, headers, null)
            .m(O3.a_2.b())
            .h {
                if (it.status != 200) {
                    throw RuntimeException()
                }
                it
            }
            .h {
                val json = JsonParser.parse(it.body)
                val code = json.getInt(0)
                val obj = json.getJSONObject(1)
                // Element 0 of the body must be 1; any other code throws
                // TelnovikErrorResponseException carrying that code and the element 1 object.
                if (code != 1) {
                    throw TelnovikErrorResponseException(code, obj)
                }
                val tmp = obj.optString("tmp_key")
                // Even with code 1, a non-empty tmp_key counts as failure and is thrown the same
                // way; optString gives an empty string when the key is absent.
                if (tmp.isNotEmpty()) {
                    throw TelnovikErrorResponseException(code, obj)
                }
                it
            }
            .h(AccountState.responseMapper())
            .i(A3.a_2.a())
    }

    /**
     * Same flow as fetchFacebookResult, except the Google token goes in the code parameter.
     */
    private fun fetchGoogleResult(
        stateToken: String,
        cookie: String,
        token: String
    ): f_2<AccountState> {
        val url = Uri.parse("https://accounts.telnovik.jp/google-result-simple")
            .buildUpon()
            .appendQueryParameter("serviceStr", AppConfig.values.serviceStr())
            .appendQueryParameter("pid", AppConfig.values.pid())
            .appendQueryParameter("ppw", buildDailyToken())
            .appendQueryParameter("stateToken", stateToken)
            .appendQueryParameter("code", token)
            .build()
            .toString()
        val headers = HeaderImpl().apply {
            put("Cookie", cookie)
        }
        return client
            .request(Method.GET, url, headers, null)
            .m(O3.a_2.b())
            .h {
                if (it.status != 200) {
                    throw RuntimeException()
                }
                it
            }
            .h {
                val json = JsonParser.parse(it.body)
                val code = json.getInt(0)
                val obj = json.getJSONObject(1)
                if (code != 1) {
                    throw TelnovikErrorResponseException(code, obj)
                }
                val tmp = obj.optString("tmp_key")
                if (tmp.isNotEmpty()) {
                    throw TelnovikErrorResponseException(code, obj)
                }
                it
            }
            .h(AccountState.responseMapper())
            .i(A3.a_2.a())
    }

    private inner class LoginChecker {

        /**
         * ログインしているかチェック
         */
        fun isLoggedIn(): Boolean {
            return try {
                // Logged in only when the raw body contains the literal text ['0']; any failure
                // while fetching counts as logged out.
                fetchLoginCheckResponse().contains("['0']")
            } catch (e: Exception) {
                false
            }
        }

        private fun fetchLoginCheckResponse(): String {
            val connection = URL(buildLoginCheckUrl()).openConnection()
            // A non-HTTP connection or a non-200 status becomes an IOException, which isLoggedIn
            // catches; reading responseCode is what sends the request.
            val httpConnection = connection as? HttpURLConnection ?: throw IOException()
            httpConnection.setRequestProperty("Cookie", buildCookieHeader())

            if (httpConnection.responseCode != 200) {
                throw IOException()
            }

            return readStream(httpConnection.inputStream)
        }

        private fun buildLoginCheckUrl(): String {
            val baseUrl = "https://uwl.telnovik.jp/api/ext/v_1_0/login-check-json"
            val pid = AppConfig.values.pid()
            val token = buildDailyToken()
            // Values are joined without URL encoding; the hex token needs none.
            return "$baseUrl?pid=$pid&ppw=$token"
        }

        private fun buildCookieHeader(): String {
            val cookieList = readAccountCookies()
            // reduce throws on an empty list, so with no account cookies this call fails and
            // isLoggedIn returns false.
            return cookieList.reduce { acc, s -> "$acc;$s" }
        }

        private fun readStream(stream: InputStream): String {
            val buffered = if (stream is BufferedInputStream) {
                stream
            } else {
                BufferedInputStream(stream)
            }

            // use closes the reader and with it the connection's stream; readText decodes the
            // whole body as UTF-8.
            return InputStreamReader(buffered, Charsets.UTF_8).use { reader ->
                reader.readText()
            }
        }
    }
}
