/*
 * Runs a login and signup screen whose tabs sit over a pager, forwarding email, Facebook and
 * Google sign-in to an AuthService taken from the fragment tagged "data". Lifecycle order matters:
 * onCreate makes the Facebook callback manager, onCreateView inflates the binding and ties the
 * tabs to the pager, and onActivityCreated sets the adapter and looks up the service. Each service
 * call gets a new AuthCallback wrapping this fragment, and outcomes arrive through the listener
 * overrides, which show or dismiss a "progress" dialog, show message dialogs or toasts, or pop
 * this screen once an account is logged in or changed.
 */
package jp.telnovik.smpapp.v2.pages.settings.login

import adapters.LoginSignupPagerAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import callbacks.AuthCallback
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import databinding.FragmentLoginSignupBinding
import dialogs.MessageDialogFragment
import dialogs.ProgressDialogFragment
import jp.telnovik.smpapp.R
import jp.telnovik.smpapp.v2.models.AppViewModel
import jp.telnovik.smpapp.v2.models.account.AccountState
import jp.telnovik.smpapp.v2.pages.DataFragment
import navigation.Navigator
import services.AuthService

class LoginSignupFragment : Fragment(), AuthService.Listener, AuthService.MessageListener {
    private val viewModel: AppViewModel by activityViewModels()

    /**
     * Set only in onActivityCreated, and only when a DataFragment tagged "data" exists; every
     * login and signup method reads it.
     */
    private lateinit var service: AuthService
    private lateinit var binding: FragmentLoginSignupBinding
    private lateinit var callbackManager: CallbackManager
    private lateinit var adapter: LoginSignupPagerAdapter

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when the sign-in task failed, so a failure goes
            // straight to the catch and the service is never called.
            val account = completedTask.getResult(ApiException::class.java)
            service.loginWithGoogle(account.p(), AuthCallback(this))
        } catch (e: ApiException) {
            // The failure message is formatted from the exception and shown under the login-failed
            // title.
            showError(getString(R.string.login_failed_with_code, e.b()))
        }
    }

    private fun onNavigationClick(v: View) {
        fragmentManager?.popBackStack()
    }

    private fun showMessageDialog(titleResId: Int, messageResId: Int) {
        val title = getString(titleResId)
        val message = getString(messageResId)
        // VIEW_ID and this fragment go to every message dialog; the empty tag means these dialogs
        // are never looked up again, unlike the "progress" one.
        MessageDialogFragment.create(this, VIEW_ID, title, message).show(parentFragmentManager, "")
    }

    private fun hideKeyboard() {
        // The safe cast and safe calls make this a no-op when the fragment is detached or has no
        // view.
        val inputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

        inputMethodManager?.hideSoftInputFromWindow(
            view?.windowToken,
            0
        )
    }

    override fun showSendingProgress() {
        val message = getString(R.string.notice_sending_to)
        // Uses the same "progress" tag as showSignupProgress so hideProgress and dismissProgress
        // can find whichever one is showing.
        ProgressDialogFragment.create(message).show(parentFragmentManager, "progress")
    }

    override fun onLoggedIn(account: AccountState) {
        // The keyboard is hidden before popping, while the view still supplies a window token.
        hideKeyboard()
        parentFragmentManager.popBackStack()
    }

    fun loginWithEmail(address: String, password: String) =
        service.loginWithEmail(address, password, AuthCallback(this))

    fun startFacebookLogin() {
        // The outcome comes back through onActivityResult, which hands it to callbackManager and
        // so to the callback registered in onCreate.
        LoginManager.getInstance().j(this, listOf("public_profile", "user_friends", "email"))
    }

    fun startGoogleSignIn() {
        val gso: GoogleSignInOptions = GoogleSignInOptions
            .Builder(GoogleSignInOptions.t)
            .f(getString(R.string.server_client_id))
            .b()
            .build()

        // Requires the fragment to be attached; the result comes back in onActivityResult under
        // REQ_ID.
        val client: GoogleSignInClient = GoogleSignIn.getClient(activity!!, gso)

        val intent = client.signInIntent

        startActivityForResult(intent, REQ_ID)
    }

    fun signUpWithEmail(address: String, password: String, isOptedOut: Boolean) =
        service.signUpWithEmail(address, password, isOptedOut, AuthCallback(this))

    override fun showLoginTimeout() =
        showMessageDialog(R.string.login_failed, R.string.login_timeout)

    fun showTerms() = Navigator.navigate(this, TermsFragment.newInstance(), true)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapter = LoginSignupPagerAdapter(childFragmentManager, context!!)
        binding.viewPager.setAdapter(adapter)

        // If no matching fragment is found, service stays unset.
        activity
            ?.supportFragmentManager
            ?.findFragmentByTag("data")
            .let { it as? DataFragment }
            ?.let { service = it.accountService }

        //初回表示時は2つ目のタブを選択する。
        if (savedInstanceState == null) {
            // On restore the tab saved with the state is kept instead.
            binding.tabLayout.getTabAt(1)!!.select()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //Googleサインイン以外の結果はFacebookに渡す。
        if (requestCode == REQ_ID) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        } else {
            // This relies on callbackManager having been created in onCreate.
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }


    override fun showExistingEmail() =
        showMessageDialog(R.string.signup_existing_email_title, R.string.signup_existing_email)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created here so it exists before any activity result can arrive.
        callbackManager = CallbackManager.Factory.create()

        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {

            override fun onError(error: FacebookException) {
                Toast.makeText(activity!!, R.string.login_failed, Toast.LENGTH_LONG).show()
            }

            override fun onCancel() {
                Toast.makeText(activity!!, R.string.login_cancelled, Toast.LENGTH_LONG).show()
            }

            override fun onSuccess(result: LoginResult) {
                val accessToken = result.accessToken.token
                // The access token string goes to the service, and the result is routed back to
                // this fragment rather than the anonymous callback, hence the qualified this.
                service.loginWithFacebook(accessToken, AuthCallback(this@LoginSignupFragment))
            }
        })
    }

    override fun showExistingEmailOther() =
        showMessageDialog(R.string.signup_existing_email_title, R.string.signup_existing_email_other)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginSignupBinding.inflate(inflater, container, false).apply {
            // The tabs are bound now, while the pager's adapter is only set later in
            // onActivityCreated.
            tabLayout.setupWithViewPager(viewPager)

            toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        }

        return binding.root
    }

    override fun showSignupProgress() {
        val message = getString(R.string.signup_sending)
        ProgressDialogFragment.create(message).show(parentFragmentManager, "progress")
    }

    override fun showError(message: String) {
        val title = getString(R.string.login_failed)
        MessageDialogFragment.create(this, VIEW_ID, title, message).show(parentFragmentManager, "")
    }

    override fun showJoinFailed() =
        showMessageDialog(R.string.login_failed_title, R.string.login_failed_join)

    override fun onAccountChanged(account: AccountState) {
        hideKeyboard()
        parentFragmentManager.popBackStack()
    }

    override fun hideProgress() =
        (parentFragmentManager.findFragmentByTag("progress") as? DialogFragment)?.dismiss() ?: Unit

    override fun dismissProgress() =
        (parentFragmentManager.findFragmentByTag("progress") as? DialogFragment)?.dismiss() ?: Unit

    override fun x1() {
        super.x1()
        // Records "login" in the activity-scoped view model's local store after the superclass
        // behaviour runs.
        viewModel.localStore.record("login")
    }

    override fun showSignupSent() =
        Toast.makeText(context!!, R.string.signup_sent, Toast.LENGTH_SHORT).show()

    companion object {
        private const val VIEW_ID = 1000
        // Request code that onActivityResult uses to tell Google sign-in results from Facebook
        // ones.
        private const val REQ_ID = 2000
        fun newInstance() = LoginSignupFragment().apply {
            // Gives the fragment an empty arguments bundle.
            arguments = Bundle()
        }
    }
}
