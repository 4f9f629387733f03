// Stand-in for Amazon APS's bid request: it never bids, so every request ends in "no fill".
package com.amazon.device.ads

class DTBAdRequest(private val adNetworkInfo: DTBAdNetworkInfo) {
    private var sizes: List<DTBAdSize> = emptyList()

    fun setSizes(vararg sizes: DTBAdSize) {
        this.sizes = sizes.toList()
    }

    fun loadAd(callback: DTBAdCallback) {
        // Fails at once; APS answers after bidding.
        callback.onFailure(AdError(AdError.ErrorCode.NO_FILL, "No bid."))
    }
}
