/*
 * Asks Amazon for a bid on a Google Ad Manager banner and passes the caller a request builder. The
 * builder carries Amazon targeting on success and is plain on failure or when the placement has no
 * slot UUID. With a slot UUID the callback fires later from the Amazon SDK; otherwise it fires
 * before loadBids returns.
 */
package ads

import app.network.LogUtil
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdUtil
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

private fun logSuccess(view: AdManagerAdView) {
    LogUtil.logMessage("AmazonTAM", "OK <${view.adUnitId}>")
}

private fun logFailure(view: AdManagerAdView, error: AdError) {
    val message = error.message
    val code = error.code
    val unit = view.adUnitId
    // Produces lines such as "(code) 'message' <adUnitId>" under the AmazonTAM tag.
    LogUtil.logMessage("AmazonTAM", "($code) '$message' <$unit>")
}

fun loadBids(
    adView: AdManagerAdView,
    adUnit: AdPlacement,
    callback: (AdManagerAdRequest.Builder) -> Unit
) {
    // With no ad size set on the view, loadBids returns without ever invoking callback, so no
    // request is built.
    val size = adView.adSize ?: return
    val slotUuid = adUnit.slotUuid

    if (slotUuid == null) {
        callback(AdManagerAdRequest.Builder())
        return
    }

    // The bid slot mirrors the banner's size, e.g. a 320x50 view asks for a 320x50 slot under
    // slotUuid.
    val amazonAdSize = DTBAdSize(size.width, size.height, slotUuid)
    val adNetworkInfo = DTBAdNetworkInfo(DTBAdNetwork.GOOGLE_AD_MANAGER)
    val adRequest = DTBAdRequest(adNetworkInfo)
    adRequest.setSizes(amazonAdSize)

    val loadAdCallback = object : DTBAdCallback {
        override fun onFailure(adError: AdError) {
            logFailure(adView, adError)
            callback(AdManagerAdRequest.Builder())
        }
        override fun onSuccess(response: DTBAdResponse) {
            logSuccess(adView)
            // The response is turned into an Ad Manager builder that already carries the bid's
            // targeting.
            callback(DTBAdUtil.createAdManagerAdRequestBuilder(response)!!)
        }
    }
    adRequest.loadAd(loadAdCallback)
}
