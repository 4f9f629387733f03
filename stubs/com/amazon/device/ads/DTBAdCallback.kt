// Stand-in for Amazon APS's bid callback.
package com.amazon.device.ads

interface DTBAdCallback {
    fun onFailure(adError: AdError)

    fun onSuccess(response: DTBAdResponse)
}
