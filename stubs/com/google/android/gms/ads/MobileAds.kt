// Stand-in for Google Mobile Ads' MobileAds (the SDK with admanager is not served): only the members
// the app calls. It keeps the request configuration and shows no ads.
package com.google.android.gms.ads

import android.content.Context
import android.webkit.WebView
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    private var requestConfiguration = RequestConfiguration.Builder().build()

    /** There is nothing to start, so initialisation completes at once. */
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        listener.onInitializationComplete(InitializationStatus())
    }

    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {
        requestConfiguration = configuration
    }

    /**
     * Does nothing here; the SDK links the WebView to its ads.
     */
    @JvmStatic
    fun registerWebView(webView: WebView) = Unit
}
