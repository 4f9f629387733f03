/*
 * Carries the session cookie and state token between Google sign-in steps.
 */
package app.account

data class NonceSession(val cookies: String, val nonce: String)
