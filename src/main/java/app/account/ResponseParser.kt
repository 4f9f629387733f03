/*
 * Parses the text as a JSON object and returns it only when resultCode is 1. Otherwise it throws
 * AlertException with action_msg followed by the code, so code 3 with no action_msg gives " (3)".
 */
package app.account

import org.json.JSONObject

/**
 * Reads the accounts service's JSON answer; like EmailAuthRequest.checkResult, a resultCode other
 * than 1 becomes an alert with the service's action_msg.
 */
class ResponseParser {
    @Throws(AlertException::class)
    fun parseResponse(json: String): JSONObject {
        val result = JSONObject(json)
        val resultCode = result.getInt("resultCode")
        if (resultCode != 1) {
            throw AlertException(result.optString("action_msg") + " ($resultCode)")
        }
        return result
    }
}
