// Stand-in for Google Mobile Ads' AdListener: the two load outcomes.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(error: LoadAdError) {}
}
