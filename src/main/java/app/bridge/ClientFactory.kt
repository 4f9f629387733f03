/*
 * Returns a new BridgeClientImpl on every call; @JvmStatic lets Java call it without INSTANCE.
 */
package app.bridge

import android.content.Context

object ClientFactory {
    @JvmStatic
    fun create(context: Context): BridgeClient {
        return BridgeClientImpl(context)
    }
}
