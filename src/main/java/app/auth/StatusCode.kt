/*
 * Sealed base holding an integer code; Kotlin limits subclasses to this package and module.
 */
package app.auth

sealed class StatusCode(val code: Int)
