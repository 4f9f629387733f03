// Stand-in for Amazon APS's AdRegistration (the APS SDK is not served): only the members the app
// calls. It keeps the flags and makes no network calls.
package com.amazon.device.ads

import android.content.Context

object AdRegistration {
    private var appKey: String? = null
    private var adNetworkInfo: DTBAdNetworkInfo? = null
    private var logging = false
    private var testing = false

    @JvmStatic
    fun getInstance(appKey: String, context: Context): AdRegistration {
        this.appKey = appKey
        return this
    }

    @JvmStatic
    fun setAdNetworkInfo(info: DTBAdNetworkInfo) {
        adNetworkInfo = info
    }

    @JvmStatic
    fun enableLogging(enabled: Boolean) {
        logging = enabled
    }

    @JvmStatic
    fun enableTesting(enabled: Boolean) {
        testing = enabled
    }
}
