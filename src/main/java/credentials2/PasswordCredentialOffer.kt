/*
 * Offers saved passwords together with the Google ID option, sending a chosen password's id and
 * password to passwordLogin, while Google tokens go to the base class's googleLogin.
 */
package credentials2

import androidx.credentials.PasswordCredential

import com.google.android.libraries.identity.googleid.GetGoogleIdOption

class PasswordCredentialOffer(
    nonce: String,
    googleLogin: (String) -> Unit,
    private val passwordLogin: (String, String) -> Unit
) : CredentialOffer(nonce, googleLogin) {

    override fun acceptsPasswords(): Boolean = true

    override fun handlePasswordCredential(credential: PasswordCredential) {
        val username = credential.id
        val secret = credential.password
        passwordLogin(username, secret)
    }

    override fun createOption(): GetGoogleIdOption =
        googleOptions.buildGoogleIdOption()
}
