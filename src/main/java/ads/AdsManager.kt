/*
 * Process-wide holder of ad flags, the bid manager and the test controller; initialize starts
 * Google Mobile Ads, then the bid manager.
 */
package ads

import android.content.Context
import com.google.android.gms.ads.MobileAds

object AdsManager {
    
    var enabled = true
    var debug = false
    val bidManager = BidManager()
    val testConfig = AdTestingController()

    fun initialize(context: Context) {
        // The initialization status is not inspected
        MobileAds.initialize(context) { }
        bidManager.initialize(context)
    }
}
