/*
 * Gives an activity access to Credential Manager; each call builds a new manager, and clearing
 * state sends an empty clear request.
 */
package credentials2

import android.app.Activity

import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager

class CredentialFetcher {
    fun getCredentialManager(activity: Activity): CredentialManager {
        return CredentialManager.create(activity)
    }
    suspend fun clearCredentialState(activity: Activity) {
        val request = ClearCredentialStateRequest()
        getCredentialManager(activity).clearCredentialState(request)
    }
}
