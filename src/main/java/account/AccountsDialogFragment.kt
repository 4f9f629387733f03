/*
 * Shows a dialog with two tabs, sign-up at position 0 and sign-in at 1, and follows the shared
 * AuthViewModel state while a form runs. DOING hides the keyboard and shows a progress overlay.
 * DONE hides it and closes the dialog, and ERROR hides it and opens ErrorDialogFragment. The back
 * button and the toolbar navigation icon both go through onLoginDone. It resets the view model
 * unless a request is still DOING, so reopening starts from START.
 */
package account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.account.AuthViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import jp.telnovik.smpapp.translation.R
import ui.ViewInitializer

class AccountsDialogFragment: AppCompatDialogFragment() {
    /**
     * Scoped to the host activity, so its state and token outlive this dialog and can already hold
     * a value when the view is created.
     */
    private val viewModel: AuthViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewInitializer().setUp(view)

        val pager = view.findViewById<ViewPager2>(R.id.pager)
        pager.adapter = AccountsPagerAdapter(this)

        // 初期表示をログインに
        pager.post {
            // Posting defers the switch until the pager has attached its adapter; false skips the
            // scroll animation. This runs on every view creation, so the dialog always opens on
            // sign-in.
            pager.setCurrentItem(1, false)
        }

        val tabs = view.findViewById<TabLayout>(R.id.tabs)

        // The mediator asks tabTitle for each adapter position, so titles and pages line up only
        // while both use the same 0/1 order.
        TabLayoutMediator(tabs, pager) { tab, position ->
            tab.text = tabTitle(position)
        }.attach()

        view.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
            onLoginDone()
        }

        // Runs on every view creation, including recreation after a configuration change.
        viewModel.tokenHolder.reset()

        // LiveData delivers the current value once the view is started. A dialog reopened while a
        // request is DOING therefore shows the progress overlay right away.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            onStateChanged(state)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style must be set before the dialog is created, which is why this happens in
        // onCreate and not onViewCreated.
        setStyle(
            STYLE_NORMAL,
            R.style.AccountsDialog,
        )

        // Back（ジェスチャー含む）対策
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // The callback is registered with this fragment as its lifecycle owner, so it is
                // removed when the fragment is destroyed.
                override fun handleOnBackPressed() {
                    onLoginDone()
                }
            },
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.accounts_dialog_fragment, container, false)

    /**
     * Looks up views on each call and reads viewModel lazily, so calls made before the view exists
     * or after it is destroyed change nothing.
     */
    private inner class ProgressController {
        private fun findProgressView(): View? = view?.findViewById(R.id.progress)

        // Chosen at the moment progress is shown, so switching tabs mid-request does not change a
        // message already displayed.
        private fun progressMessageRes(): Int =
            if (viewModel.isSignUpMode) {
                R.string.signup_in_progress
            } else {
                R.string.login_in_progress
            }

        fun showProgress() {
            view?.findViewById<TextView>(R.id.progress_message)?.text = getString(progressMessageRes())

            findProgressView()?.visibility = View.VISIBLE
        }

        fun hideProgress() {
            findProgressView()?.visibility = View.GONE
        }
    }

    private val progressController = ProgressController()

    /**
     * The keyboard is hidden before dismiss because the call needs the view's window token.
     * Example: on DONE the state is not DOING, so the token is cleared and the state set to START,
     * which the observer then ignores. While DOING, the view model is left as is.
     */
    private fun onLoginDone() {
        hideKeyboard()
        dismiss()
        val currentState = viewModel.state.value
        if (currentState != AuthViewModel.Status.DOING) {
            viewModel.tokenHolder.token().value = null
            viewModel.isProcessing = false
            viewModel.state.value = AuthViewModel.Status.START
        }
    }

    /**
     * The title depends on isSignUpMode, and errorMessage is passed through unchanged. Nothing is
     * shown if the activity is gone.
     */
    private fun showError() {
        val isSignUp = viewModel.isSignUpMode

        val title =
            if (isSignUp) {
                "新規登録できませんでした"
            } else {
                "ログインできませんでした"
            }
        val message =
            viewModel.errorMessage
        ErrorDialogFragment.show(
            activity = activity,
            title = title,
            message = message,
        )
    }

    /**
     * START and any other status fall through without effect.
     */
    private fun onStateChanged(state: AuthViewModel.Status) {
        when (state) {
            AuthViewModel.Status.DOING -> {
                hideKeyboard()
                progressController.showProgress()
            }
            AuthViewModel.Status.DONE -> {
                progressController.hideProgress()
                onLoginDone()
            }
            AuthViewModel.Status.ERROR -> {
                progressController.hideProgress()
                showError()
            }
            else -> Unit
        }
    }

    /**
     * If the context or view is gone, the safe calls skip the hide entirely.
     */
    private fun hideKeyboard() {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(
                view?.windowToken,
                0,
            )
    }

    /**
     * Only 0 and 1 are valid; any other position throws.
     */
    private fun tabTitle(position: Int): String =
        when (position) {
            0 -> getString(R.string.login_signup_signup)
            1 -> getString(R.string.login_signup_login)
            else -> throw IllegalArgumentException()
        }

    private class AccountsPagerAdapter(
        fragment: Fragment,
    ) : FragmentStateAdapter(fragment) {
        /**
         * Always two pages, the only positions tabTitle and createFragment accept.
         */
        override fun getItemCount(): Int = 2

        /**
         * The order must match tabTitle: sign-up first, sign-in second.
         */
        override fun createFragment(position: Int): AccountFormFragment =
            when (position) {
                0 -> SignUpFragment()
                1 -> SignInFragment()
                else -> throw IllegalArgumentException()
            }
    }

    companion object {
        fun show(activity: FragmentActivity) {
            val fm = activity.supportFragmentManager
            val dialog = AccountsDialogFragment()

            // The fixed tag lets the fragment manager find this dialog again after recreation.
            dialog.show(fm, "AccountsDialogFragment")
        }
    }
}
