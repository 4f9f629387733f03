/*
 * Holds the on/off switch for Amazon header bidding. It registers Amazon's SDK under the app key
 * and names Google Ad Manager as the ad network that the bids go to.
 */
package ads

import android.content.Context
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo

/**
 * Amazon header bidding. When enabled, banner requests carry Amazon bids (loadBids); the
 * development options switch it off to see plain Ad Manager requests.
 */
class BidManager {
    /**
     * initialize registers the SDK whatever this flag holds.
     */
    var enabled = true

    fun initialize(context: Context) {
        AdRegistration.getInstance(APP_KEY, context)
        AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.GOOGLE_AD_MANAGER))
    }

    companion object {
        /** The app's placeholder key for Amazon's SDK. */
        private const val APP_KEY = "translation-app"
    }
}
