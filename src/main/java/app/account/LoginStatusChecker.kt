/*
 * Fetches the account's plan and login state. check sends the stored account cookies to the
 * login-check endpoint, along with the partner ID and a daily AuthToken hash, and then parses the
 * reply. The reply is single-quoted pseudo-JSON, so parseStatus sorts it by substring before
 * handing a patched string to JSONArray.
 */
package app.account

import android.net.Uri
import app.account.AccountStatus.UserPlan
import app.network.ServiceUrls
import java.io.IOException
import org.json.JSONArray

/**
 * ログイン状況をチェックする。
 */
class LoginStatusChecker : ApiRequest() {

    /** ログインチェック URL */
    private val loginCheckUrl = "${ServiceUrls.extApiUrl}login-check-json"

    /** ステータスを解析する */
    private fun parseStatus(jsonStr: String): AccountStatus {

        // ['0'] の応答はアカウント状態を「ゲスト」として扱う
        if (jsonStr.contains("['0']")) {
            return AccountStatus(UserPlan.GUEST, false)
        }

        // A body that contains neither ['0'] nor ['1', is treated as malformed and reaches the
        // caller of check as an IOException.
        if (!jsonStr.contains("['1',")) {
            throw IOException()
        }

        // Rewriting only the first quoted element lets JSONArray parse the body, e.g. ['1',{...}]
        // becomes ["1",{...}], whose index 1 is the payment object.
        val fixedStr = jsonStr.replace("['1',", "[\"1\",")
        val json = JSONArray(fixedStr)
        val payment = json.optJSONObject(1) ?: throw IOException()

        // A missing psType yields an empty string here, which maps to STANDARD.
        val type = payment.optString("psType")
        val plan = when {
            type == null -> UserPlan.GUEST
            type == "premium" -> UserPlan.PREMIUM
            type == "premium_free_trial" -> UserPlan.PREMIUM_FREE_TRIAL
            else -> UserPlan.STANDARD
        }
        val isInAppPurchase = payment.optString("paymentType") == "INAPP_IOS"
        val userDetail = payment.optJSONObject("user_detail")
        val email = userDetail?.optString("email")

        // A ['1', ...] answer means a signed-in user; the in-app purchase flag is not login state.
        return AccountStatus(plan, true, email)
    }

    /** アカウントの状況取得用 URL を生成する */
    private fun buildPaymentUrl(): String {
        val token = AuthToken()
        return Uri.parse(loginCheckUrl).buildUpon()
            .appendQueryParameter("pid", token.pid)
            .appendQueryParameter("ppw", token.createToken())
            .appendQueryParameter("format", "payment")
            .build().toString()
    }

    /** アカウントの状況を取得する */
    @Throws(IOException::class, AlertException::class)
    override fun check(): AccountStatus {
        val cookie = CookieHelper.getAccountCookies()
        val response = HttpClient().request(buildPaymentUrl(), cookie)
        return parseStatus(response.bodyString)
    }
}
