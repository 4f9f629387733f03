package app.account

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import credentials2.GoogleCredentialOffer
import jp.telnovik.smpapp.translation.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager
import server.AccountService
import server.StubServer
import java.util.UUID

/** Sign-up, sign-in, Google sign-in and sign-out through AuthViewModel against the stub account service. */
@RunWith(RobolectricTestRunner::class)
class AuthViewModelTest {
    private lateinit var activity: FragmentActivity
    private lateinit var viewModel: AuthViewModel

    @Before
    fun setUp() {
        StubServer.start()
        // Robolectric's framework Credential Manager service never answers; without it the library
        // takes the provider the manifest names (as below Android 14), the Google account's stand-in.
        ShadowServiceManager.setServiceAvailability("credential", false)
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        viewModel = ViewModelProvider(activity).get(AuthViewModel::class.java)
    }

    /** Runs the main looper until [read] gives a value (the requests answer from IO threads). */
    private fun <T> await(read: () -> T?): T {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no answer")
    }

    private fun finished() = await { viewModel.state.value?.takeIf { it != AuthViewModel.Status.DOING } }

    private fun check(): AccountStatus =
        (runBlocking { AuthRepository().awaitCheck(false) } as AuthResult.AuthSuccess<*>).data as AccountStatus

    private fun newEmail() = "u${UUID.randomUUID()}@example.com"

    @Test
    fun registerThenSignInThenCheckReportsUserAndPlan() {
        val email = newEmail()
        viewModel.submitCredentials(email, "secret1", signUp = true, newsletter = true)
        assertEquals(AuthViewModel.Status.DONE, finished())
        viewModel.submitCredentials(email, "secret1", signUp = false, newsletter = false)
        assertEquals(AuthViewModel.Status.DONE, finished())

        val status = check()
        assertTrue(AccountStatus.isLoggedIn(status))
        assertEquals(email, status.name)
        assertFalse(status.isPremium())
        assertEquals(R.string.login_status_standard, AccountStatus.getType(status))

        AccountService.setPlan(email, "premium")
        assertTrue(check().isPremium())
    }

    @Test
    fun wrongPasswordGivesTheAlert() {
        val email = newEmail()
        viewModel.submitCredentials(email, "secret1", signUp = true, newsletter = false)
        finished()
        viewModel.submitCredentials(email, "wrong", signUp = false, newsletter = false)
        assertEquals(AuthViewModel.Status.ERROR, finished())
        assertEquals("メールアドレスまたはパスワードが異なります。", viewModel.errorMessage)
    }

    @Test
    fun googleSignUpThroughTheCredentialManager() {
        viewModel.tokenHolder.reset()
        val nonce = await { viewModel.tokenHolder.currentNonce() }
        runBlocking {
            GoogleCredentialOffer(nonce) { idToken ->
                viewModel.tokenHolder.signInWithGoogle(idToken, signUp = true, newsletter = false)
            }.requestCredential(activity)
        }
        assertEquals(AuthViewModel.Status.DONE, finished())
        assertEquals(CredentialProviderPlayServicesImpl.EMAIL, check().name)
    }

    @Test
    fun signOutEndsTheSession() {
        viewModel.submitCredentials(newEmail(), "secret1", signUp = true, newsletter = false)
        finished()
        var done = false
        viewModel.checkForUpdate(activity) { done = true }
        await { done.takeIf { it } }
        val status = check()
        assertFalse(AccountStatus.isLoggedIn(status))
        assertTrue(status.guest)
    }
}
