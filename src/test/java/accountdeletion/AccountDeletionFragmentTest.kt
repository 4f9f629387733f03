package accountdeletion

import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.account.EmailAuthRequest
import app.account.LogoutRequest
import app.main.FragmentSwitcher
import app.settings.SettingsFragment
import app.translation2.TranslationViewModel
import jp.telnovik.smpapp.translation.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StubServer
import java.util.UUID

/**
 * The account-deletion pages inside the settings tab. The pages do not render here, so the test
 * plays the WebView's part: it hands the fragment's client the page URLs the site would show.
 */
@RunWith(RobolectricTestRunner::class)
class AccountDeletionFragmentTest {
    private val index = "https://account.dictionary.example/delete-account-index"
    private lateinit var activity: AppCompatActivity
    private lateinit var viewModel: TranslationViewModel
    private lateinit var settings: SettingsFragment

    @Before
    fun setUp() {
        StubServer.start()
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .create().also { it.get().setTheme(R.style.AppTheme) }.start().resume().get()
        viewModel = ViewModelProvider(activity).get(TranslationViewModel::class.java)
        settings = SettingsFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, settings).commitNow()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun await(done: () -> Boolean) {
        repeat(1000) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("no answer")
    }

    /** Opens the pages the way the support screen does, from the settings tab's child container. */
    private fun open(): AccountDeletionFragment {
        val fragment = AccountDeletionFragment.newInstance()
        FragmentSwitcher.replaceFragment(settings.childFragmentManager.findFragmentById(R.id.child_container), fragment, true)
        viewModel.loading.value = true
        idle()
        return fragment
    }

    /** The site shows [url]: the client's start and finish, then the evaluated script's answer. */
    private fun show(webView: WebView, url: String): String? {
        val client = shadowOf(webView).webViewClient
        client.onPageStarted(webView, url, null)
        client.onPageFinished(webView, url)
        val script = shadowOf(webView).lastEvaluatedJavascript
        shadowOf(webView).lastEvaluatedJavascriptCallback?.onReceiveValue(null)
        return script
    }

    @Test
    fun stepsFollowThePagesUntilTheAccountIsGone() {
        val email = "u${UUID.randomUUID()}@example.com"
        EmailAuthRequest(email, "secret1", true, false).execute()
        viewModel.updateConsent()
        await { viewModel.reviewState.value?.name == email }

        val view = open().requireView()
        val webView = view.findViewById<WebView>(R.id.webView)
        assertEquals(index, shadowOf(webView).lastLoadedUrl)
        // Locked while the pages are open.
        assertEquals(true, viewModel.loading.value)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)

        // The login page gets the account's e-mail, read-only; the page shows once edited.
        assertTrue(show(webView, index)!!.contains("'emailIpt').value = \"$email\""))
        assertEquals(View.VISIBLE, webView.visibility)
        assertTrue(show(webView, "$index?token=t1")!!.contains("'wrapper').style.marginBottom"))
        // Past the deletion the site has ended the session: the fragment waits for the account
        // check to report a guest, then shows its finish panel.
        LogoutRequest().execute()
        show(webView, "https://account.dictionary.example/delete-account-exec?token=t1")
        await { view.findViewById<View>(R.id.finish).visibility == View.VISIBLE }

        view.findViewById<View>(R.id.finishButton).performClick()
        idle()
        assertEquals(0, settings.childFragmentManager.backStackEntryCount)
        assertEquals(false, viewModel.loading.value)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
    }
}
