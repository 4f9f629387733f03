/*
 * Follows a signed-in user from the settings list into the account-deletion pages and through them
 * until the account is gone. show plays a page load as the site would make it by calling the
 * fragment's WebView client directly, and it returns the script the client evaluated, so the test
 * can check what the fragment injects at each step. The test also checks the screen's locks: the
 * bottom navigation is hidden and the orientation is portrait while the pages are open, and both
 * come back after the finish button.
 */
package accountdeletion

import android.content.pm.ActivityInfo
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.account.EmailAuthRequest
import app.account.LogoutRequest
import app.settings.SettingsFragment
import jp.telnovik.smpapp.translation.R
import jp.telnovik.smpapp.translation.StartedApp
import jp.telnovik.smpapp.translation.StartedApp.await
import jp.telnovik.smpapp.translation.StartedApp.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StubServer
import support.SupportFragment
import java.util.UUID

/**
 * A signed-in user opens the account-deletion pages from the settings tab's inquiry screen. The
 * pages do not render here, so the test plays the WebView's part: it hands the fragment's client
 * the page URLs the site would show.
 */
@RunWith(RobolectricTestRunner::class)
class AccountDeletionFragmentTest {
    /**
     * The first page the deletion screen loads; later steps add a token or a path to it.
     */
    private val index = "https://account.dictionary.example/delete-account-index"

    /** The site shows [url]: the client's start and finish, then the evaluated script's answer. */
    private fun show(webView: WebView, url: String): String? {
        val client = shadowOf(webView).webViewClient
        // Start, then finish, in the order a real load reports them.
        client.onPageStarted(webView, url, null)
        client.onPageFinished(webView, url)
        val script = shadowOf(webView).lastEvaluatedJavascript
        // Answers the script's callback with null so any work waiting on the result runs.
        shadowOf(webView).lastEvaluatedJavascriptCallback?.onReceiveValue(null)
        return script
    }

    @Test
    fun stepsFollowThePagesUntilTheAccountIsGone() {
        StubServer.start()
        val email = "u${UUID.randomUUID()}@example.com"
        EmailAuthRequest(email, "secret1", true, false).execute()
        val activity = StartedApp.start()
        val settings = StartedApp.tab<SettingsFragment>(activity, R.id.navi_settings, "settings")
        fun current() = settings.childFragmentManager.findFragmentById(R.id.child_container)!!
        val list = current().requireView() as RecyclerView
        // Row 9 must be scrolled into view so its view holder exists for the lookup below.
        list.scrollToPosition(9)
        idle()
        // Row 9: the inquiry screen, whose deletion button shows for a signed-in user.
        list.findViewHolderForAdapterPosition(9)!!.itemView.findViewById<View>(R.id.background).performClick()
        idle()
        val inquiry = current().requireView()
        assertTrue(current() is SupportFragment)
        // The button's visibility follows the account check, so the test waits for it rather than
        // reading it at once.
        await { inquiry.findViewById<View>(R.id.account_deletion).visibility == View.VISIBLE }
        inquiry.findViewById<View>(R.id.account_deletion).performClick()
        idle()

        val view = current().requireView()
        val webView = view.findViewById<WebView>(R.id.webView)
        // The shadow records the requested URL, since no page actually loads here.
        assertEquals(index, shadowOf(webView).lastLoadedUrl)
        // Locked while the pages are open: no navigation, no turning.
        val navigation = activity.findViewById<View>(R.id.bottom_navigation)
        assertEquals(View.GONE, navigation.visibility)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)

        // The login page gets the account's e-mail, read-only; the page shows once edited.
        assertTrue(show(webView, index)!!.contains("'emailIpt').value = \"$email\""))
        assertEquals(View.VISIBLE, webView.visibility)
        assertTrue(show(webView, "$index?token=t1")!!.contains("'wrapper').style.marginBottom"))
        // Past the deletion the site has ended the session: the fragment waits for the account
        // check to report a guest, then shows its finish panel.
        LogoutRequest().execute()
        // The exec URL marks the deletion step; the guest status from the logout above lets the
        // finish panel appear.
        show(webView, "https://account.dictionary.example/delete-account-exec?token=t1")
        await { view.findViewById<View>(R.id.finish).visibility == View.VISIBLE }

        view.findViewById<View>(R.id.finishButton).performClick()
        idle()
        // Back on the inquiry screen of a guest, the deletion button is gone.
        assertEquals(View.INVISIBLE, current().requireView().findViewById<View>(R.id.account_deletion).visibility)
        assertEquals(View.VISIBLE, navigation.visibility)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
    }
}
