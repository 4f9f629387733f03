package credentials2

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption

class GoogleCredentialOffer(
    nonce: String,
    googleLogin: (String) -> Unit
) : CredentialOffer(nonce, googleLogin) {
    /**
     * Sign in with Google button flow. No password option is added, because acceptsPasswords stays
     * false.
     */
    override fun createOption(): GetSignInWithGoogleOption =
        googleOptions.buildSignInWithGoogleOption()
}
