/*
 * Keeps test mode of the Amazon ad SDK and Google Mobile Ads in step through the single enabled
 * property. Turning it on applies the stored test device id to Google and turns on Amazon testing
 * and logging. Turning it off clears Google's test device ids and switches both Amazon flags off.
 */
package ads

import com.amazon.device.ads.AdRegistration
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

class AdTestingController {
    var enabled: Boolean = false
        set(value) {
            if (value) {
                // With no test device id, neither SDK changes, yet enabled still becomes
                // true.
                testDeviceId?.let {
                    applyTestDeviceIds(listOf(it))
                    enableTesting()
                }
            } else {
                applyTestDeviceIds(null)
                disableTesting()
            }
            field = value
        }
    
    private var testDeviceId: String? = null

    private fun disableTesting() {
        AdRegistration.enableLogging(false)
        AdRegistration.enableTesting(false)
    }

    private fun enableTesting() {
        AdRegistration.enableLogging(true)
        AdRegistration.enableTesting(true)
    }

    private fun applyTestDeviceIds(ids: List<String>?) {
        // A freshly built configuration replaces the global one, so any other request settings go
        // back to builder defaults.
        MobileAds.setRequestConfiguration(
            RequestConfiguration.Builder()
                .setTestDeviceIds(ids)
                .build()
        )
    }
}
