/*
 * Email and Google sign-in and sign-up go through runRequest. It sets DOING, runs the blocking
 * request on the IO dispatcher, then sets DONE or ERROR back on the main thread; observers read
 * isSignUpMode and errorMessage when state changes. Google requests also need the nonce session
 * that TokenHolder.reset opens. Sign-out leaves state alone and reports only through its callback.
 */
package app.account

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.LogUtil
import credentials2.CredentialFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Sign-up, sign-in (password or Google) and sign-out against the account service, shared by the
 * account dialog and the settings list (activity scope). The requests block, so they run on the
 * IO dispatcher and report back through [state] on the main thread.
 */
class AuthViewModel : ViewModel() {

    enum class Status { START, DOING, DONE, ERROR }

    /**
     * Holds START until the first request; after that it holds the last request's DOING, DONE or
     * ERROR, and nothing in this class sets START again.
     */
    val state = MutableLiveData(Status.START)

    /** The mode of the last request, for the dialog's progress and error titles. */
    var isSignUpMode = false
        private set

    /** Set by the sign-in page while the credential picker is open, cleared when the dialog ends. */
    var isProcessing = false

    /** The alert of the last failed request. */
    var errorMessage = ""
        private set

    val tokenHolder = TokenHolder()

    /**
     * The Google sign-in session: the entry cookie and its nonce (GoogleAuthRequest), which the ID
     * token must carry back (GoogleResultRequest).
     */
    inner class TokenHolder {
        // Null until reset succeeds. nonceSession exposes it read-only, while token hands out the
        // same mutable object.
        private val session = MutableLiveData<NonceSession?>(null)

        fun nonceSession(): LiveData<NonceSession?> = session

        fun token(): MutableLiveData<NonceSession?> = session

        fun currentNonce(): String? = session.value?.nonce

        /** Opens a new entry session; if that fails the Google buttons simply stay hidden. */
        fun reset() {
            viewModelScope.launch {
                try {
                    // The value is set on the main thread after the IO call returns; a failure
                    // leaves the previous session in place.
                    session.value = withContext(Dispatchers.IO) { GoogleAuthRequest().execute() }
                } catch (e: Exception) {
                    LogUtil.logException("AuthViewModel", e)
                }
            }
        }

        fun signInWithGoogle(idToken: String, signUp: Boolean, newsletter: Boolean) {
            // With no session, the call returns before runRequest, so state does not change and
            // the dialog gets no DONE or ERROR.
            val current = session.value ?: return
            runRequest(signUp) { GoogleResultRequest(current, idToken, signUp, newsletter).execute() }
        }
    }

    fun submitCredentials(email: String, password: String, signUp: Boolean, newsletter: Boolean) {
        runRequest(signUp) { EmailAuthRequest(email, password, signUp, newsletter).execute() }
    }

    /**
     * Signs out (LogoutRequest), clears the Credential Manager's state so the next sign-in does not
     * auto-select the same account, then calls [onDone], which reloads the account status.
     */
    fun signOut(activity: FragmentActivity, onDone: () -> Unit) {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) { LogoutRequest().execute() }
                // Runs only when logout did not throw, and runs back on the main thread because
                // withContext has returned.
                CredentialFetcher().clearCredentialState(activity)
            } catch (e: Exception) {
                LogUtil.logException("AuthViewModel", e)
            }
            // Sits outside the try, so the reload happens after success and failure alike.
            onDone()
        }
    }

    private fun runRequest(signUp: Boolean, request: () -> Unit) {
        // Both fields are set before launching, so an observer sees DOING together with the
        // matching mode straight away.
        isSignUpMode = signUp
        state.value = Status.DOING
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) { request() }
                state.value = Status.DONE
            } catch (e: Exception) {
                // The service's alert where there is one; otherwise the dialog's generic text.
                errorMessage = (e as? AlertException)?.alertMessage ?: "問題が発生しました。"
                // errorMessage is written first, so an observer reacting to ERROR reads this
                // request's text.
                state.value = Status.ERROR
            }
        }
    }
}
