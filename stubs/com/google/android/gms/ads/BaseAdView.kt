// Stand-in for Google Mobile Ads' banner view base: it holds the unit, size and listener, and every
// load ends in "no fill", so no ad is ever shown.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class BaseAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var adListener: AdListener? = null
    var adUnitId: String? = null
    var adSize: AdSize? = null

    fun loadAd(request: AdRequest) {
        // Unlike the SDK: no unit or size check, synchronous failure.
        adListener?.onAdFailedToLoad(LoadAdError(ERROR_CODE_NO_FILL, "No ad to show."))
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}
