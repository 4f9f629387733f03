package app.auth.googleid

import android.os.Bundle
import androidx.credentials.GetCustomCredentialOption

/**
 * Credential option that requests a Google ID token through the sign-in-with-Google flow.
 */
class GoogleIdOption(
	val serverClientId: String,
	val hostedDomainFilter: String?,
	val nonce: String?,
) : GetCustomCredentialOption(
	type = GOOGLE_ID_TOKEN_CREDENTIAL_TYPE,
	requestData = createBundle(serverClientId, hostedDomainFilter, nonce, true),
	candidateQueryData = createBundle(serverClientId, hostedDomainFilter, nonce, true),
	isSystemProviderRequired = true,
	isAutoSelectAllowed = true,
) {
	init {
		// Rejects an empty client id at construction with IllegalArgumentException.
		require(serverClientId.isNotEmpty()) { "serverClientId should not be empty" }
	}

	/**
	 * A builder for [GoogleIdOption].
	 *
	 * [build] creates a [GoogleIdOption] instance with the parameters supplied to
	 * this builder.
	 *
	 * @see GoogleIdOption
	 */
	class Builder(private val serverClientId: String) {
		private var hostedDomainFilter: String? = null
		private var nonce: String? = null

		/**
		 * A nonce to be included in the generated ID token.
		 *
		 * @param nonce Nonce as a request parameter.
		 */
		fun setNonce(nonce: String?): Builder {
			this.nonce = nonce
			return this
		}

		/**
		 * Generates and returns a GoogleIdOption instance with properties of this
		 * builder.
		 */
		fun build(): GoogleIdOption {
			return GoogleIdOption(
				serverClientId,
				hostedDomainFilter,
				nonce
			)
		}
	}

	companion object {
		/**
		 * The same bundle contents serve as both requestData and candidateQueryData.
		 */
		fun createBundle(
			serverClientId: String,
			hostedDomainFilter: String?,
			nonce: String?,
			autoSelectEnabled: Boolean
		): Bundle {
			return Bundle().apply {
				// These keys must match what the Google ID provider reads. A null nonce or
				// hosted-domain filter is stored as a key with a null value.
				this.putString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_SERVER_CLIENT_ID", serverClientId)
				this.putString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_NONCE", nonce)
				this.putString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_HOSTED_DOMAIN_FILTER", hostedDomainFilter)
				this.putBoolean("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_AUTO_SELECT_ENABLED", true)
				// This subtype marks the request as the sign-in-with-Google variant of the ID
				// token credential.
				this.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_GOOGLE_ID_TOKEN_SUBTYPE", "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_SIWG_CREDENTIAL")
			}
		}

		private const val GOOGLE_ID_TOKEN_CREDENTIAL_TYPE =
			"com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"

	}
}
