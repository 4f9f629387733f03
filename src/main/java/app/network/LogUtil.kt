package app.network

/**
 * Logging hooks; both do nothing.
 */
object LogUtil {
    fun logMessage(tag: String, message: String) = Unit
    /**
     * Arguments are still built at each call site even though nothing is written.
     */
    fun logException(tag: String, e: Exception) = Unit
}
