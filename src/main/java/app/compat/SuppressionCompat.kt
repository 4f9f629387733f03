/*
 * Routes addSuppressed to the platform Throwable.addSuppressed when the Android API level is 19 or
 * higher, or when the level cannot be read. Otherwise it falls back to the SuppressionBase
 * implementation.
 */
package app.compat

import platform.SuppressionBase

abstract class SuppressionCompat : SuppressionBase() {
    private fun isSdkAtLeast(version: Int): Boolean {
        val sdkInt = SdkVersion.sdkInt
        // An unknown level counts as new enough, so runtimes without the Android build class use
        // Throwable directly.
        return sdkInt == null || sdkInt >= version
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    // Android API level read via reflection; null when it cannot be determined
    private object SdkVersion {
        @JvmField
        val sdkInt: Int? = try {
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null).let {
                when (it) {
                    is Int -> it.takeIf { it > 0 }
                    else -> null
                }
            }
        } catch (ignored: Throwable) { null }
    }
}
