/*
 * Builds a daily credential by hashing the partner ID, today's date and the secret with SHA-256
 * and returning the digest as lowercase hex, so each call on the same day gives the same token.
 */
package app.account

import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 認証トークンを発行する。
 */
class AuthToken {

    /** アプリ名 */
    val appName = "YOUR_APP_NAME"

    /** パートナーID */
    val pid = "YOUR_PARTNER_ID"

    /** トークン発行に必要な秘密の文字列 */
    private val secret = "YOUR_SECRET"

    /** 日付フォーマット */
    private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.JAPAN)

    /** トークンを生成する */
    fun createToken(): String {
        // PID と本日の日付文字列と secret を連結する
        val calendar = Calendar.getInstance()
        // The date uses the device's default time zone, so the token changes at local midnight.
        val date = dateFormat.format(calendar.time)
        val source = "$pid$date$secret"

        // SHA-256 計算した値を16進数で連結する（計64文字の文字列となる）
        val digest = MessageDigest.getInstance("SHA256")
        digest.update(source.toByteArray(Charsets.US_ASCII))
        return digest.digest().map { "%02x".format(it) }.joinToString("")
    }
}
