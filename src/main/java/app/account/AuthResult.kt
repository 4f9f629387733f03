/*
 * Success carries data of any type, while every failure is the one shared AuthFailure object.
 */
package app.account

/**
 * Outcome of an account check: the status on success, or a failure (network or service error).
 */
sealed class AuthResult {
    class AuthSuccess<T>(val data: T) : AuthResult()
    object AuthFailure : AuthResult()
}
