// Stand-in for Amazon APS's DTBAdUtil: a bid becomes a plain Ad Manager request builder.
package com.amazon.device.ads

import com.google.android.gms.ads.admanager.AdManagerAdRequest

object DTBAdUtil {
    /**
     * Drops the bid's targeting, unlike APS.
     */
    @JvmStatic
    fun createAdManagerAdRequestBuilder(response: DTBAdResponse): AdManagerAdRequest.Builder? =
        AdManagerAdRequest.Builder()
}
