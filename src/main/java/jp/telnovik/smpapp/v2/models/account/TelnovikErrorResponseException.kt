/*
 * Wraps an error response's status and JSON body; getErrorMessage reads action_msg, else empty.
 */
package jp.telnovik.smpapp.v2.models.account

import org.json.JSONObject

class TelnovikErrorResponseException(
    val statusCode: Int,
    val body: JSONObject,
) : Exception() {
    fun getErrorMessage(): String {
        return this.body.optString("action_msg", "")
    }
}
