/*
 * Hosts a web page for account deletion inside the settings screen and turns page-load progress
 * into one of five view states. AccountWebViewClient passes each finished page to
 * SettingsAccountDeletionWebPageManager. The manager emits a state that showState displays, and on
 * Awaiting the view model's awaitEffectiveness is started. The account LiveData switches the
 * screen to Finish once the user is no longer logged in. While the page is on the back stack,
 * BackStackListener keeps the activity's orientation locked and soft input in resize mode, then
 * undoes both and clears the view model's effectiveness flag once the fragment has been removed.
 */
package jp.telnovik.smpapp.v2.pages.settings.support.account

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.webkit.WebViewClientCompat
import jp.telnovik.smpapp.R
import jp.telnovik.smpapp.v2.databinding.FragmentSettingsAccountDeletionBinding
import jp.telnovik.smpapp.v2.models.AppViewModel
import jp.telnovik.smpapp.v2.models.account.AccountState
import jp.telnovik.smpapp.v2.pages.settings.SettingsFragment

class SettingsAccountDeletionFragment : Fragment() {
    /**
     * Scoped to the host activity, so the account LiveData and effectivenessHandler outlive this
     * fragment.
     */
    private val viewModel by activityViewModels<AppViewModel>()
    private val backStackListener = BackStackListener()
    /**
     * Only set in BackStackListener.attach. Orientation and soft-input changes go through it, so
     * they still reach the activity after the fragment has been detached.
     */
    private var hostActivity: Activity? = null

    /**
     * Initialized in onViewCreated only when an account email is present; the web view client
     * reads it on every finished page.
     */
    private lateinit var webPageManager: SettingsAccountDeletionWebPageManager

    /**
     * Each value maps to one visible child in showState, with Loading and Awaiting sharing the
     * loading view.
     */
    enum class ViewState {
        Loading,
        Loaded,
        Error,
        Awaiting,
        Finish,
    }

    private lateinit var binding: FragmentSettingsAccountDeletionBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSettingsAccountDeletionBinding.inflate(
            inflater, container, false
        )
        binding.closeButton.setOnClickListener(::onCloseClicked)
        binding.webView.apply {
            // JavaScript must be enabled for the scripts the page manager injects after each load.
            settings.javaScriptEnabled = true
            webViewClient = AccountWebViewClient()
        }
        return binding.root
    }

    /**
     * Runs setup only when the parent is SettingsFragment. With any other parent the method
     * returns before the account is observed, the back stack listener is attached or a page is
     * loaded.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (parentFragment as? SettingsFragment)?.apply {
            binding.toolbar.title = getString(R.string.settings_support_account_delete)
        } ?: return
        with(viewModel) {
            // LiveData delivers the latest value once the view is started, so an account that is
            // already logged out switches straight to Finish.
            account.observe(viewLifecycleOwner, ::onAccountResult)
        }
        // Attached before the email check, so orientation and soft-input changes also apply when
        // the error state is shown.
        backStackListener.attach()
        // Load webpage with an email address to prompt for sign-in
        val email = viewModel.account.value?.email ?: run {
            // Without an email no page is loaded and webPageManager stays uninitialized.
            showState(ViewState.Error, "問題が発生しました。")
            return
        }
        webPageManager = SettingsAccountDeletionWebPageManager(email)
        // Start with the deletion page
        webPageManager.loadDeletionPage(binding.webView)
    }

    /**
     * Hides all four views first so exactly one is visible afterwards. errorText is read only for
     * Error; for example, showState(Loaded) leaves only the web view shown.
     */
    private fun showState(state: ViewState, errorText: String? = null) {
        binding.loadingView.visibility = View.GONE
        binding.webView.visibility = View.GONE
        binding.errorText.visibility = View.GONE
        binding.finishView.visibility = View.GONE
        when (state) {
            ViewState.Loading, ViewState.Awaiting -> {
                binding.loadingView.visibility = View.VISIBLE
            }
            ViewState.Loaded -> {
                binding.webView.visibility = View.VISIBLE
            }
            ViewState.Error -> {
                binding.errorText.text = errorText
                binding.errorText.visibility = View.VISIBLE
            }
            ViewState.Finish -> {
                binding.finishView.visibility = View.VISIBLE
            }
        }
    }

    private fun onCloseClicked(view: View) = popBackStackIfAdded()

    private fun popBackStackIfAdded() {
        // Guards against clicks after removal, when parentFragmentManager would throw.
        if (!isAdded) return
        parentFragmentManager.popBackStack()
    }

    private fun onAccountResult(account: AccountState) {
        // Only the logged-out case is handled; a logged-in state leaves the current view as it is.
        if (account.isLoggedIn) {
            return
        }
        this@SettingsAccountDeletionFragment.showState(ViewState.Finish)
    }

    /**
     * Called only when the page manager reports Awaiting, which happens when the deletion URL
     * carrying a token has finished loading.
     */
    private fun startDeletion() = viewModel.awaitEffectiveness()

    companion object {
        fun newInstance() = SettingsAccountDeletionFragment()
    }

    /**
     * To handle capturing [WebPageStep.Deleted] page
     */
    private inner class AccountWebViewClient : WebViewClientCompat() {
        /**
         * Show loading indicator
         */
        override fun onPageCommitVisible(view: WebView, url: String) {
            super.onPageCommitVisible(view, url)
            // Both this and onPageStarted show Loading, hiding the web view until onPageFinished
            // has the page manager emit Loaded after its script runs.
            showState(ViewState.Loading)
        }

        /**
         * Show loading indicator
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            showState(ViewState.Loading)
        }

        /**
         * Take action depending on current step in deletion process.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Null arguments are ignored, because handleUrl needs both to parse the URL and run
            // scripts.
            if (view == null || url == null) return
            webPageManager.handleUrl(view, url) { viewState ->
                showState(viewState)
                // Awaiting is emitted only for the deletion URL that carries a token, so each such
                // page load starts deletion once.
                if (viewState == ViewState.Awaiting) {
                    startDeletion()
                }
            }
        }

    }

    private inner class OrientationLock {
        // Remember current orientation, then lock to it
        fun lockOrientation() {
            // Locks to the orientation in effect at the moment of attach. Configuration orientation
            // values differ from ActivityInfo screen orientation values.
            hostActivity?.requestedOrientation = when (resources.configuration.orientation) {
                // For example, a phone held in landscape reports ORIENTATION_LANDSCAPE and is
                // pinned to SCREEN_ORIENTATION_LANDSCAPE until unlockOrientation runs.
                Configuration.ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                Configuration.ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }

        // Allow screen orientation to change again
        fun unlockOrientation() {
            // UNSPECIFIED hands orientation back to the system; whatever the activity requested
            // before locking is not saved or restored.
            hostActivity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    private inner class SoftInputMode {
        // Set soft input mode to pan
        fun setPanMode() {
            // Applied on detach, after this page has been removed.
            hostActivity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }

        // Set soft input mode to resize
        fun setResizeMode() {
            // Resize shrinks the window for the keyboard so web form fields stay reachable.
            hostActivity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }


    /**
     * Ties activity-wide side effects to this fragment's presence on the back stack: attach
     * applies them, and the first change reported after the fragment is no longer added reverts
     * them.
     */
    private inner class BackStackListener : FragmentManager.OnBackStackChangedListener {
        private val orientationLock = OrientationLock()
        private val softInputMode = SoftInputMode()
        // Taken at attach: the pop that leaves this page is reported after the fragment has been
        // detached from both.
        private lateinit var fragmentManager: FragmentManager

        fun attach() {
            hostActivity = activity
            fragmentManager = parentFragmentManager
            // Runs while the fragment is attached, since lockOrientation reads the fragment's
            // resources.
            orientationLock.lockOrientation()
            softInputMode.setResizeMode()
            fragmentManager.addOnBackStackChangedListener(this)
        }

        override fun onBackStackChanged() {
            // Detach self once the fragment has left; the change that adds it is reported too
            if (isAdded) return
            detach()
        }
        private fun detach() {
            // Unregistering first stops later back stack changes from repeating the reset.
            fragmentManager.removeOnBackStackChangedListener(this)
            orientationLock.unlockOrientation()
            softInputMode.setPanMode()
            // Runs on the first back stack change after this fragment's removal, leaving the
            // effectiveness flag false.
            viewModel.effectivenessHandler.value = false
        }
    }
}
