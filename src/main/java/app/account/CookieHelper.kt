/*
 * Keeps the WebView CookieManager in step with account requests. Responses' Set-Cookie headers are
 * stored under one base URL from ServiceUrls, and the account-related cookies are read back for
 * later calls. The session cookie can be picked out of a response, and every cookie is wiped on
 * clear. All reads and writes share the CookieManager singleton and that single base URL.
 */
package app.account

import android.text.TextUtils
import android.webkit.CookieManager
import app.network.ServiceUrls

object CookieHelper {
    private val cookieManager: CookieManager = CookieManager.getInstance()

    // uwl・account関連のCookieを取得
    fun getAccountCookies(): String {
        val result = cookieManager.getCookie(getBaseUrl())
        // An empty or null cookie string returns "" here, so the !! below only ever sees non-empty
        // text.
        if (TextUtils.isEmpty(result)) {
            return ""
        }
        // uwlまたはaccountが含まれているものだけ取得
        return result!!.split(";")
            .map { cookie -> cookie.trim { it <= ' ' } }
            .filter {
                // Substring match, so a cookie is kept if "uwl" or "account" appears anywhere in
                // it; e.g. "a=1; uwl_s=2" yields "uwl_s=2".
                it.contains("uwl") || it.contains("account")
            }
            .joinToString(";")
    }

    fun clearCookies(callback: () -> Unit) {
        // The callback runs only after removal has finished and the store has been flushed.
        fun flush() {
            cookieManager.flush()
            callback()
        }

        // 全Cookie削除
        cookieManager.removeAllCookies { flush() }
    }

    fun storeCookies(headers: Map<String, List<String>>) {
        val cookies = headers["Set-Cookie"] ?: return
        setCookies(cookies)
    }

    fun findSessionCookie(headers: Map<String, List<String>>): String {
        val cookies = headers["Set-Cookie"] ?: return ""

        // ;で連結したCookie文字列から、先頭の name=value 部分を取得
        fun getCondition(cookie: String): String {
            return cookie.split(";")[0]
        }

        // Only the first Set-Cookie entry carrying Path=/ is used, and "" comes back when none
        // does; e.g. "sid=abc; Path=/; HttpOnly" gives "sid=abc".
        val cookie = cookies.find { isRootPathCookie(it) }
        val result = cookie?.let { getCondition(it) }
        return result ?: ""
    }

    // CookieにセットされているPathが/か検索
    private fun isRootPathCookie(cookie: String): Boolean {
        // Attributes are compared exactly after trimming, so "path=/" or "Path=/x" do not count.
        return cookie.split(";")
            .map { it.trim() }
            .find { it == "Path=/" } != null
    }

    // WebView用にCookieをセット
    private fun setCookies(cookies: List<String>) {
        val baseUrl = getBaseUrl()
        cookies.forEach { cookieManager.setCookie(baseUrl, it) }
        cookieManager.flush()
    }

    private fun getBaseUrl() = ServiceUrls.uwlUrl
}
