package account

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.account.AccountStatus
import app.account.AuthRepository
import app.account.AuthResult
import jp.telnovik.smpapp.translation.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StubServer
import java.time.Duration
import java.util.UUID

/** The accounts dialog as the settings list opens it: its pages' forms sent to the stub account service. */
@RunWith(RobolectricTestRunner::class)
class AccountsDialogFragmentTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        StubServer.start()
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .create().also { it.get().setTheme(R.style.AppTheme) }.start().resume().get()
        AccountsDialogFragment.show(activity)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun dialog() = activity.supportFragmentManager.findFragmentByTag("AccountsDialogFragment")

    /** Runs the main looper until [done] holds (the requests answer from IO threads). */
    private fun await(done: () -> Boolean) {
        repeat(1000) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("no answer")
    }

    /** The page at [position] (0 sign-up, 1 login), selected through its tab as a user does. */
    private fun page(position: Int): View {
        val dialog = dialog()!!
        dialog.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabs)
            .getTabAt(position)!!.select()
        // The sign-up page shows its sections a second after it is created.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return dialog.childFragmentManager.findFragmentByTag("f$position")!!.requireView()
    }

    /** Types the form and presses the page's button, then waits until the request has ended. */
    private fun submit(position: Int, button: Int, email: String, password: String) {
        val page = page(position)
        page.findViewById<EditText>(R.id.email).setText(email)
        page.findViewById<EditText>(R.id.password).setText(password)
        page.findViewById<View>(button).performClick()
        val progress = dialog()!!.requireView().findViewById<View>(R.id.progress)
        await { progress.visibility == View.GONE }
    }

    @Test
    fun signUpThenSignInThroughTheFormsClosesTheDialog() {
        val email = "u${UUID.randomUUID()}@example.com"
        submit(0, R.id.sign_up_with_password, email, "secret1")
        assertNull(dialog())

        AccountsDialogFragment.show(activity)
        idle()
        submit(1, R.id.sign_in_with_password, email, "secret1")
        assertNull(dialog())
        val status = runBlocking { AuthRepository().awaitCheck(false) } as AuthResult.AuthSuccess<*>
        assertEquals(email, (status.data as AccountStatus).name)
    }

    @Test
    fun wrongPasswordShowsTheErrorDialog() {
        val email = "u${UUID.randomUUID()}@example.com"
        submit(0, R.id.sign_up_with_password, email, "secret1")
        AccountsDialogFragment.show(activity)
        idle()
        submit(1, R.id.sign_in_with_password, email, "wrong")

        val error = activity.supportFragmentManager.findFragmentByTag("AccountsErrorDialog") as Fragment
        assertEquals("ログインできませんでした", error.requireArguments().getString("title"))
        assertEquals("メールアドレスまたはパスワードが異なります。", error.requireArguments().getString("message"))
        // The accounts dialog stays open for another try.
        assertEquals(false, dialog() == null)
    }
}
