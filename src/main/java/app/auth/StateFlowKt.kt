/*
 * Calls process with a lambda that returns reader.read() and ignores its second argument.
 */
package app.auth

suspend fun StatusSource.collectWith() = process { reader, _ -> reader.read() }
