/*
 * Runs one credential request and routes the result to a login callback. requestCredential builds
 * the option list and asks Credential Manager, then dispatchCredential sends a password to
 * handlePasswordCredential and a custom credential through the Google type check and token
 * extraction. Subclasses supply the option through createOption and can opt into passwords.
 * Failures are logged instead of thrown, except exceptions other than GetCredentialException.
 */
package credentials2

import android.app.Activity

import app.network.LogUtil

import androidx.credentials.CredentialOption
import androidx.credentials.CustomCredential
import androidx.credentials.Credential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetPasswordOption
import androidx.credentials.PasswordCredential

import androidx.credentials.exceptions.GetCredentialException

abstract class CredentialOffer(
    nonce: String,
    private val googleLogin: (String) -> Unit
) {
    protected val googleOptions = GoogleCredentialHelper(nonce)
    private val options = ArrayList<CredentialOption>()

    private fun logUnexpectedType() =
        LogUtil.logMessage("CredentialOffer", "Unexpected type of credential")

    private fun logError(e: Exception) =
        LogUtil.logException("CredentialOffer", e)

    private fun handleCustomCredential(credential: Credential) {
        // Only Google ID token credentials are unpacked; any other custom type is logged and
        // dropped, and googleLogin is not called.
        if (googleOptions.isNotGoogleIdType(credential.type)) {
            logUnexpectedType()
            return
        }

        try {
            val idToken = googleOptions.extractIdToken(credential.data)
            googleLogin(idToken)
        } catch (e: Exception) {
            logError(e)
        }
    }

    private fun dispatchCredential(credential: Credential) {
        when (credential) {
            is PasswordCredential -> handlePasswordCredential(credential)
            is CustomCredential -> handleCustomCredential(credential)
            else -> logUnexpectedType()
        }
    }

    open fun acceptsPasswords(): Boolean = false

    abstract fun createOption(): CredentialOption

    /**
     * By default an offer does not accept passwords. Offers that return true from acceptsPasswords
     * override this.
     */
    open fun handlePasswordCredential(credential: PasswordCredential) {
        logUnexpectedType()
    }

    suspend fun requestCredential(activity: Activity) {
        // Options from an earlier request on this offer are dropped, so a retry asks for each once.
        options.clear()
        // Offers that accept saved passwords also ask for a password option
        if (acceptsPasswords()) {
            options.add(GetPasswordOption())
        }

        // If building the option fails, the request still goes ahead, with only the password
        // option or with an empty list.
        try {
            options.add(createOption())
        } catch (e: Exception) {
            logError(e)
        }
        try {
            val request = GetCredentialRequest(options)
            val credentialManager =
                CredentialFetcher().getCredentialManager(activity)
            val response = credentialManager.getCredential(
                context = activity,
                request = request
            )
            dispatchCredential(response.credential)
        } catch (e: GetCredentialException) {
            logError(e)
        }
    }
}
