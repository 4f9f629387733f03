// Stand-in for Google Mobile Ads' AdManagerAdView.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.util.AttributeSet
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.BaseAdView

class AdManagerAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseAdView(context, attrs) {
    /** The first size is the one the view takes until an ad loads. */
    fun setAdSizes(vararg adSizes: AdSize) {
        // Later sizes are dropped; the SDK requests them all.
        adSize = adSizes.first()
    }
}
