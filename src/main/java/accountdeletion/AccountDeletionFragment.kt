package accountdeletion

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
import app.settings.SettingsFragment
import app.translation2.TranslationViewModel
import databinding.AccountDeletionFragmentBinding
import jp.telnovik.smpapp.translation.R

class AccountDeletionFragment : Fragment() {

	private val viewModel : TranslationViewModel by activityViewModels()
	private val backStackListener = BackStackListener()

	private lateinit var binding : AccountDeletionFragmentBinding
	private lateinit var manager : AccountDeletionManager

	private fun requestReload() {
		viewModel.updateAccountStatus(true)
	}

	private fun goBack() {
		// parentFragmentManager throws when the fragment is not added.
		if (isAdded) {
			parentFragmentManager.popBackStack()
		}
	}

	override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View? {
		binding = AccountDeletionFragmentBinding.inflate(inflater, container, false)

		binding.finishButton.setOnClickListener { goBack() }

		binding.webView.apply {
			// JavaScript must be enabled for the manager's evaluateJavascript edits to take
			// effect.
			settings.javaScriptEnabled = true
			webViewClient = DeletionWebViewClient()
		}

		return binding.root
	}

	override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Everything below runs only when the parent is SettingsFragment: the observer, the
		// orientation lock, the listener and the page load.
		val fragment = parentFragment as? SettingsFragment ?: return
		fragment.binding.toolbar.setTitle(getString(R.string.settings_account_deletion_title))

		viewModel.accountStatus.observe(viewLifecycleOwner) { status ->
			if (status.guest) {
				showState(AccountDeletionFragment.PageState.Finish)
			}
		}

		// This is attached before the email check, so cleanup also runs when the page ends in the
		// error state.
		backStackListener.attach()

		// accountStatus's name is used as the email. When it is null, the manager is never created.
		val email = viewModel.accountStatus.value?.name
		if (email == null) {
			showState(AccountDeletionFragment.PageState.Error, "問題が発生しました。")
			return
		}

		manager = AccountDeletionManager(email)
		manager.loadDeletionPage(binding.webView)
	}

	/**
	 * Every view is hidden first, so exactly one is visible afterwards. Loading and Awaiting share
	 * the progress bar.
	 */
	private fun showState(state : PageState, message : String? = null) {
		binding.progressBar.visibility = View.GONE
		binding.webView.visibility = View.GONE
		binding.errorMessage.visibility = View.GONE
		binding.finishContainer.visibility = View.GONE

		when (state) {
			PageState.Loading, PageState.Awaiting -> binding.progressBar.visibility = View.VISIBLE
			PageState.Loaded -> binding.webView.visibility = View.VISIBLE
			PageState.Error -> {
				binding.errorMessage.text = message
				binding.errorMessage.visibility = View.VISIBLE
			}
			PageState.Finish -> binding.finishContainer.visibility = View.VISIBLE
		}
	}

	private inner class BackStackListener : FragmentManager.OnBackStackChangedListener {

		private val orientationLock = OrientationLock()
		private val softInputMode = SoftInputMode()
		// Taken at attach and used in place of the fragment's own: the pop that leaves this page
		// may be reported after the fragment has been detached from both.
		private var activity : Activity? = null
		private lateinit var parentFragmentManager : FragmentManager

		fun attach() {
			activity = this@AccountDeletionFragment.activity
			parentFragmentManager = this@AccountDeletionFragment.parentFragmentManager
			orientationLock.lockOrientation()
			softInputMode.setAdjustResize()

			parentFragmentManager.addOnBackStackChangedListener(this)
		}

		override fun onBackStackChanged() {
			// Changes while state is saved are ignored, and the listener stays registered. So is
			// the change that adds this fragment, reported after its view is created.
			if (isStateSaved || isAdded) {
				return
			}

			cleanup()
		}

		/**
		 * This runs on the first back stack change, while state is not saved, that has removed
		 * this fragment, such as goBack's pop. It removes itself, so it runs once per attach. It releases the orientation lock,
		 * switches soft input to adjust-pan and clears loading.
		 */
		private fun cleanup() {
			parentFragmentManager.removeOnBackStackChangedListener(this)
			orientationLock.unlockOrientation()
			softInputMode.setAdjustPan()

			viewModel.loading.value = false
		}

		private inner class OrientationLock {
			fun lockOrientation() {
				val orientation = resources.configuration.orientation
				// Configuration orientation values differ from ActivityInfo screen orientation values
				activity?.requestedOrientation = when (orientation) {
					Configuration.ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					Configuration.ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
					else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
				}
			}

			fun unlockOrientation() {
				activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
			}
		}

		private inner class SoftInputMode {
			fun setAdjustPan() {
				activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
			}

			fun setAdjustResize() {
				activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
			}
		}
	}

	private inner class DeletionWebViewClient : WebViewClientCompat() {
		override fun onPageStarted(view : WebView?, url : String?, favicon : Bitmap?) {
			super.onPageStarted(view, url, favicon)

			// Start and commit both show Loading. The WebView appears only after the manager's
			// script has run in onPageFinished, so the page is never seen unedited.
			showState(PageState.Loading)
		}

		override fun onPageCommitVisible(view : WebView, url : String) {
			super.onPageCommitVisible(view, url)

			showState(PageState.Loading)
		}

		override fun onPageFinished(view : WebView?, url : String?) {
			super.onPageFinished(view, url)
			if (view != null && url != null) {
				manager.onPageUpdated(view, url, ::handleState)
			}
		}

		private fun handleState(state : PageState) {
			showState(state)

			// The progress bar stays visible until the observer above sees a guest status and
			// shows Finish.
			if (state == PageState.Awaiting) {
				requestReload()
			}
		}
	}

	enum class PageState {
		Loading, Loaded, Error, Awaiting, Finish
	}

	companion object {
		fun newInstance() : AccountDeletionFragment = AccountDeletionFragment()
	}
}
