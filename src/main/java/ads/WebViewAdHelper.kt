/*
 * Prepares WebViews whose pages show ads, and decides where their links open. configure is called
 * on a view before it loads pages. shouldOverrideUrl returns the Boolean that a WebViewClient
 * override expects: false lets the view load the link, and true means another app took it.
 */
package ads

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.google.android.gms.ads.MobileAds

/**
 * Sets up a WebView whose pages carry ads: the ads need JavaScript and DOM storage, and the Mobile
 * Ads SDK is told about the view.
 */
object WebViewAdHelper {
    fun configure(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        MobileAds.registerWebView(webView)
    }

    /**
     * Web pages stay in the WebView; other schemes (an ad's market: link) go to the app
     * that handles them.
     */
    fun shouldOverrideUrl(view: WebView, url: String?): Boolean {
        // A null url returns false, so the WebView loads it as usual. A url with no scheme is
        // neither http nor https, so it is offered to other apps.
        val uri = Uri.parse(url ?: return false)
        if (uri.scheme == "http" || uri.scheme == "https") return false
        return try {
            view.context.startActivity(Intent(Intent.ACTION_VIEW, uri))
            true
        } catch (e: android.content.ActivityNotFoundException) {
            // Nothing handles the link; the WebView is left to show what it can.
            false
        }
    }
}
