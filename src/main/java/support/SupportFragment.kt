/*
 * Shows the support screen inside the settings screen. Two rows open web pages in another app
 * through an ACTION_VIEW intent, and a third row opens AccountDeletionFragment. The deletion row
 * is visible only while the account status counts as logged in. This is checked once when the view
 * is created and again on each status change.
 */
package support

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.account.AccountStatus
import app.main.FragmentSwitcher
import app.settings.SettingsFragment
import app.translation2.TranslationViewModel
import accountdeletion.AccountDeletionFragment
import databinding.InquiryFragmentBinding
import jp.telnovik.smpapp.translation.R

class SupportFragment : Fragment() {

	private val viewModel : TranslationViewModel by activityViewModels()

	private lateinit var binding : InquiryFragmentBinding

	override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View? {

		binding = InquiryFragmentBinding.inflate(inflater, container, false)

		binding.inquiry.setOnClickListener(::onFormClick)
		binding.feedback.setOnClickListener(::onFeedbackClick)
		binding.accountDeletion.setOnClickListener(::onDeleteAccountClick)

		return binding.root
	}

	override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		updateVisibility()
		// The observer ignores the state it receives and re-reads accountStatus, so both paths use
		// the same visibility rule.
		viewModel.accountStatus.observe(viewLifecycleOwner, ::refreshVisibility)

		// When the parent is not a SettingsFragment, the toolbar title is left unchanged.
		val fragment = parentFragment as? SettingsFragment ?: return
		fragment.binding.toolbar.setTitle(getString(R.string.settings_inquiry))
	}

	private fun onFeedbackClick(v : View) {
		openUrl("https://help.dictionary.example/feedback")
	}

	private fun onFormClick(v : View) {
		openUrl("https://forms.gle/FORM_ID")
	}

	private fun onDeleteAccountClick(v : View) {
		FragmentSwitcher.replaceFragment(this, AccountDeletionFragment.newInstance(), true)

		// Sets the shared loading flag after the switch is requested. AccountDeletionFragment
		// clears it in its cleanup once it leaves the back stack.
		viewModel.loading.value = true
	}

	private fun refreshVisibility(state : AccountStatus?) {
		updateVisibility()
	}

	private fun openUrl(url : String) {
		val uri = Uri.parse(url)

		startActivity(Intent(Intent.ACTION_VIEW, uri))
	}

	private fun updateVisibility() {
		val loggedIn = AccountStatus.isLoggedIn(viewModel.accountStatus.value)

		// INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when the
		// status changes.
		binding.accountDeletion.visibility = if (loggedIn) {
			View.VISIBLE
		} else {
			View.INVISIBLE
		}
	}

	companion object {
		fun newInstance() = SupportFragment()
	}
}
