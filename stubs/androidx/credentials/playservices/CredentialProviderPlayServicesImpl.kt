/*
 * Answers Google ID requests from one fixed account kept in memory, not through Google Play
 * services.
 */
package androidx.credentials.playservices

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.CancellationSignal
import android.util.Base64
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialProvider
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialNoCreateOptionException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import org.json.JSONObject
import java.util.concurrent.Executor

/**
 * Stand-in for the Google Play services credential provider (not served here). Credential Manager
 * finds it as it finds the real one: the manifest's meta-data androidx.credentials.CREDENTIAL_PROVIDER_KEY
 * names this class. It holds one Google account and answers Google ID token requests with it; the
 * ID token is an unsigned JWT whose claims carry the account's e-mail and the requested nonce, which
 * the account service's stand-in reads. It keeps no saved passwords.
 */
class CredentialProviderPlayServicesImpl(@Suppress("UNUSED_PARAMETER") context: Context) : CredentialProvider {

    companion object {
        const val EMAIL = "hanako.google@example.com"
        const val NAME = "Hanako"

        /** True once the account has signed in to the app: only then does a filtered GetGoogleIdOption find it. */
        private var authorized = false
    }

    /**
     * Always true here; the Play services provider checks that Google Play services is installed
     * and recent enough.
     */
    override fun isAvailableOnDevice(): Boolean = true

    override fun onGetCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>,
    ) {
        // (server client id, nonce) of the first option the account can answer.
        val google = request.credentialOptions.firstNotNullOfOrNull {
            when {
                it is GetSignInWithGoogleOption -> it.serverClientId to it.nonce
                it is GetGoogleIdOption && (authorized || !it.filterByAuthorizedAccounts) -> it.serverClientId to it.nonce
                else -> null
            }
        }
        executor.execute {
            if (google == null) {
                callback.onError(NoCredentialException())
            } else {
                authorized = true
                callback.onResult(GetCredentialResponse(
                    GoogleIdTokenCredential.Builder().setId(EMAIL).setDisplayName(NAME)
                        .setIdToken(idToken(google.first, google.second)).build()
                ))
            }
        }
    }

    private fun idToken(clientId: String, nonce: String?): String {
        val claims = JSONObject()
            .put("iss", "https://accounts.google.com")
            .put("aud", clientId)
            .put("sub", EMAIL.hashCode().toString())
            .put("email", EMAIL)
            .put("name", NAME)
            .put("nonce", nonce)
        val flags = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        fun part(json: String) = Base64.encodeToString(json.toByteArray(), flags)
        // Real Google ID tokens are RS256-signed and carry iat and exp; this one is unsigned and
        // has neither.
        return part("""{"alg":"none","typ":"JWT"}""") + "." + part(claims.toString()) + "."
    }

    override fun onCreateCredential(
        context: Context,
        request: CreateCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>,
    ) {
        // Always fails here; the Play services provider can save passwords and passkeys.
        executor.execute { callback.onError(CreateCredentialNoCreateOptionException()) }
    }

    override fun onClearCredential(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>,
    ) {
        // Only reports success: nothing is signed out and authorized stays true.
        executor.execute { callback.onResult(null) }
    }
}

/** The manifest entry that carries the provider's meta-data; it is never bound. */
class CredentialProviderMetadataHolder : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
