/*
 * Builds Google sign-in options tied to one nonce and client ID, and pulls the ID token out of a
 * returned Google credential bundle.
 */
package credentials2

import android.os.Bundle

import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException

class GoogleCredentialHelper(private val nonce: String) {
    private val clientId = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"

    fun buildSignInWithGoogleOption(): GetSignInWithGoogleOption {
        return GetSignInWithGoogleOption.Builder(clientId)
            .setNonce(nonce)
            .build()
    }

    /**
     * Parsing failures are rethrown as a plain Exception that carries only the message, which
     * CredentialOffer logs.
     */
    @Throws(Exception::class)
    fun extractIdToken(data: Bundle): String {
        try {
            val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(data)
            return googleIdTokenCredential.idToken
        } catch (e: GoogleIdTokenParsingException) {
            throw Exception(e.message)
        }
    }

    /**
     * True for every type except the Google ID token credential type.
     */
    fun isNotGoogleIdType(type: String): Boolean =
        type != "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"


    /**
     * Filtering by authorized accounts limits choices to accounts already used with this app, and
     * auto-select lets a single match sign in without a picker.
     */
    fun buildGoogleIdOption(): GetGoogleIdOption {
        return GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(true)
            .setServerClientId(clientId)
            .setAutoSelectEnabled(true)
            .setNonce(nonce)
            .build()
    }
}
