/*
 * Drives the settings tab's account rows through the real activity against the stub account
 * server, covering e-mail sign-up and login with their error dialogs, Google sign-in through the
 * Credential Manager, sign-out, and the plan read at start. setUp must run before a test starts
 * the activity: it turns off the framework credential service, resets the provider's signed-in
 * flag, starts the server and logs out. The helpers build on each other: tapRow opens the accounts
 * dialog, page selects one of its tabs, submit fills that page and waits out the request, and
 * error checks and closes the resulting error dialog.
 */
package account

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import ads.AdsManager
import app.account.EmailAuthRequest
import app.account.LogoutRequest
import app.settings.SettingsFragment
import app.translation2.TranslationViewModel
import jp.telnovik.smpapp.translation.MainActivity
import jp.telnovik.smpapp.translation.R
import jp.telnovik.smpapp.translation.StartedApp
import jp.telnovik.smpapp.translation.StartedApp.await
import jp.telnovik.smpapp.translation.StartedApp.idle
import jp.telnovik.smpapp.translation.StartedApp.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowServiceManager
import server.AccountService
import server.StubServer
import java.util.UUID

/** The account jobs from the settings tab's login and logout rows, against the stub account service. */
@RunWith(RobolectricTestRunner::class)
class AccountsDialogFragmentTest {
    /**
     * Set by each test from StartedApp.start(); the helpers reach the fragment managers through
     * it.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // Robolectric's framework Credential Manager service never answers; without it the library
        // takes the provider the manifest names (as below Android 14), the Google account's stand-in.
        ShadowServiceManager.setServiceAvailability("credential", false)
        googleAccountNew()
        StubServer.start()
        // The cookie store outlives a test: each starts as a guest.
        LogoutRequest().execute()
    }

    /** The stand-in's account has signed in to no app yet, or the login page would pick it itself. */
    private fun googleAccountNew() = CredentialProviderPlayServicesImpl::class.java.getDeclaredField("authorized")
        .apply { isAccessible = true }.set(null, false)

    /**
     * A new random address on each call, so a sign-up never meets an address registered earlier.
     */
    private fun newEmail() = "u${UUID.randomUUID()}@example.com"

    private fun settings() = StartedApp.tab<SettingsFragment>(activity, R.id.navi_settings, "settings")

    /**
     * The settings list is whichever fragment sits in the tab's child container; the !! fails the
     * test if there is none.
     */
    private fun list() = settings().childFragmentManager.findFragmentById(R.id.child_container)!!.requireView() as RecyclerView

    /** Taps a row of the settings list: 5 is "Log in" for a guest, "Log out" for a user. */
    private fun tapRow(position: Int) {
        // idle lets the dialog or navigation that the click started settle before the next step.
        list().findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.background).performClick()
        idle()
    }

    private fun listShows(id: Int) = texts(list()).contains(activity.getString(id))

    /**
     * Null once the accounts dialog has closed, which the tests read as a finished sign-in.
     */
    private fun dialog() = activity.supportFragmentManager.findFragmentByTag("AccountsDialogFragment")

    /** The page at [position] (0 sign-up, 1 login), selected through its tab as a user does. */
    private fun page(position: Int): View {
        val dialog = dialog()!!
        dialog.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabs)
            .getTabAt(position)!!.select()
        // The sign-up page shows its sections a second after it is created.
        repeat(5) { idle() }
        // FragmentStateAdapter tags its page fragments "f" plus the item id, which here is the
        // position.
        return dialog.childFragmentManager.findFragmentByTag("f$position")!!.requireView()
    }

    /** Types the form and presses the page's button, then waits until the request has ended. */
    private fun submit(position: Int, button: Int, email: String, password: String) {
        val page = page(position)
        page.findViewById<EditText>(R.id.email).setText(email)
        page.findViewById<EditText>(R.id.password).setText(password)
        page.findViewById<View>(button).performClick()
        // The progress view belongs to the dialog, not the page; it going GONE marks the end of
        // the request.
        val progress = dialog()!!.requireView().findViewById<View>(R.id.progress)
        await { progress.visibility == View.GONE }
        idle()
    }

    /** The error dialog shows the [title] and the service's [message]; it is closed. */
    private fun error(title: String, message: String) {
        // The error dialog appears only after the request answers, so the lookup waits for it.
        await { activity.supportFragmentManager.findFragmentByTag("AccountsErrorDialog") != null }
        val error = activity.supportFragmentManager.findFragmentByTag("AccountsErrorDialog") as DialogFragment
        // Both the title and the service's own message must be among the dialog's texts.
        assertTrue(texts(error.dialog!!.window!!.decorView).containsAll(listOf(title, message)))
        error.dismiss()
        idle()
    }

    /** Taps a Google button of the page once the sign-in session's nonce has come and it shows. */
    private fun tapGoogle(position: Int, button: Int) {
        val view = page(position).findViewById<View>(button)
        // isShown is true only once the button and all its parents are visible.
        await { view.isShown }
        view.performClick()
    }

    /** "Log out", then OK in its confirm dialog: the list offers "Log in" again. */
    private fun signOut() {
        tapRow(5)
        // The confirm dialog is in the settings fragment's child manager, not the activity's.
        val confirm = settings().childFragmentManager.findFragmentByTag("AccountsSignOutDialog") as DialogFragment
        (confirm.dialog as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await { listShows(R.string.settings_login) }
    }

    @Test
    fun signUpShowsThePlanAndSignOutAsksFirst() {
        activity = StartedApp.start()
        tapRow(5)
        submit(0, R.id.sign_up_with_password, newEmail(), "secret1")
        assertTrue(dialog() == null)
        await { listShows(R.string.settings_logout) }
        // An unpaid plan keeps the ads.
        assertTrue(listShows(R.string.login_status_standard) && AdsManager.enabled)
        signOut()
    }

    @Test
    fun takenEmailAndWrongPasswordShowTheErrorsThenTheRightOneSignsIn() {
        val email = newEmail()
        // Registers the address directly, so the later sign-up through the dialog meets a taken
        // e-mail.
        EmailAuthRequest(email, "secret1", true, false).execute()
        // Logs out again so the app starts as a guest and row 5 offers Log in.
        LogoutRequest().execute()
        activity = StartedApp.start()
        tapRow(5)
        submit(0, R.id.sign_up_with_password, email, "secret1")
        error("新規登録できませんでした", "このメールアドレスは既に登録されています。 (35)")
        submit(1, R.id.sign_in_with_password, email, "wrong")
        error("ログインできませんでした", "メールアドレスまたはパスワードが異なります。")
        // The accounts dialog stays open for another try.
        submit(1, R.id.sign_in_with_password, email, "secret1")
        assertTrue(dialog() == null)
        await { listShows(R.string.settings_logout) }
    }

    @Test
    fun googleSignUpThenSignInThroughTheCredentialManager() {
        activity = StartedApp.start()
        tapRow(5)
        tapGoogle(0, R.id.sign_up_with_google)
        await { dialog() == null && listShows(R.string.settings_logout) }
        // The account's name equals the provider's fixed e-mail, showing that the Credential
        // Manager's answer reached the account service.
        assertEquals(CredentialProviderPlayServicesImpl.EMAIL,
            ViewModelProvider(activity).get(TranslationViewModel::class.java).accountStatus.value!!.name)
        // Signed out, the returning Google account is signed in as soon as the login page opens.
        signOut()
        tapRow(5)
        // No button is tapped here: the dialog closes by itself as the returning account is signed
        // in.
        await { dialog() == null && listShows(R.string.settings_logout) }
        // On a device where it has signed in to no app, its sign-up is refused; login in that dialog works.
        signOut()
        // Resetting the flag makes the same account look new, so its sign-up is refused as already
        // registered.
        googleAccountNew()
        tapRow(5)
        tapGoogle(0, R.id.sign_up_with_google)
        error("新規登録できませんでした", "このメールアドレスは既に登録されています。 (35)")
        tapGoogle(1, R.id.sign_in_with_google)
        await { dialog() == null && listShows(R.string.settings_logout) }
    }

    /** At start the app checks the account: a premium plan turns the ads off and shows in the list. */
    @Test
    fun thePlanSetsTheAdsAtStart() {
        val email = newEmail()
        EmailAuthRequest(email, "secret1", true, false).execute()
        // The plan is set on the server before the start, so the start's account check is what
        // turns the ads off.
        AccountService.setPlan(email, "premium")
        // Ads start on, so the wait below can only end with the app switching them off.
        AdsManager.enabled = true
        activity = StartedApp.start()
        await { !AdsManager.enabled }
        assertTrue(listShows(R.string.login_status_premium))
        assertFalse(listShows(R.string.settings_login))
    }
}
