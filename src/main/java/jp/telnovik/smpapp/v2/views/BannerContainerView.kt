/*
 * A frame that holds at most one banner ad view. loadAd either empties it when ads are off or
 * replaces its contents with a freshly built banner for a placement. The remembered placement lets
 * a rebound list row keep its current banner.
 */
package jp.telnovik.smpapp.v2.views

import ads.AdPlacement
import ads.AdsManager
import ads.loadBids
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * The frame that the layouts reserve for a banner ad (history list, translation screen and its
 * list items). The ad itself is placed into it by the ads code.
 */
class BannerContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The placement whose banner the frame currently holds; null when ads are off.
     */
    private var placement: AdPlacement? = null

    /**
     * Puts a banner for the placement into this frame while ads are on, with Amazon bids when
     * header bidding is on. With keepLoaded a frame that already holds this placement's banner
     * keeps it, since list rows are bound again on every scroll.
     */
    fun loadAd(placement: AdPlacement, keepLoaded: Boolean = false) {
        if (!AdsManager.enabled) {
            removeAllViews()
            // Resetting the placement makes the next call after ads are turned on build a new
            // banner.
            this.placement = null
            return
        }
        // For example, a row rebound with the same placement and keepLoaded true returns here
        // without touching its banner.
        if (keepLoaded && this.placement == placement) return
        this.placement = placement
        val adView = AdManagerAdView(context)
        adView.adUnitId = placement.adUnitId
        adView.setAdSizes(AdSize.BANNER)
        // Old views are removed first, so the frame never holds more than one banner.
        removeAllViews()
        addView(adView)
        if (AdsManager.bidManager.enabled) {
            // The banner request is built and loaded only in the callback, once the bids have been
            // added to its builder.
            loadBids(adView, placement) { adView.loadAd(it.build()) }
        } else {
            adView.loadAd(AdManagerAdRequest.Builder().build())
        }
    }
}
