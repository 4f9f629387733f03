/*
 * Shows support actions on a settings page. Two buttons open external web pages through an
 * ACTION_VIEW intent, and a third opens SettingsAccountDeletionFragment through FragmentNavigator.
 * The delete button is shown only when the activity-scoped AppViewModel holds an account that is
 * logged in and whose plan has isStandardOrHigher set. Otherwise the button is INVISIBLE, so it
 * keeps its space in the layout. Visibility is worked out once in onViewCreated and again on each
 * account change observed for the view lifecycle.
 */
package jp.telnovik.smpapp.v2.pages.settings.support

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import databinding.SettingInquiryBinding
import jp.telnovik.smpapp.R
import jp.telnovik.smpapp.v2.models.AppViewModel
import jp.telnovik.smpapp.v2.models.account.AccountState
import jp.telnovik.smpapp.v2.pages.settings.SettingsFragment
import jp.telnovik.smpapp.v2.pages.settings.support.account.SettingsAccountDeletionFragment
import navigation.FragmentNavigator

class SettingsInquiryFragment : Fragment() {

    private val viewModel : AppViewModel by activityViewModels()

    private lateinit var binding : SettingInquiryBinding

    private fun onFeedbackClicked(view : View) {
        openUrl("https://help.app-vendor.example/feedback")
    }

    private fun onContactFormClicked(view: View) {
        openUrl("https://forms.gle/ExampleFormId")
    }

    private fun onDeleteAccountClicked(view: View) {
        FragmentNavigator.show(this, SettingsAccountDeletionFragment.newInstance(), true)
        viewModel.effectiveness.n(true)
    }

    private fun onAccountChanged(accountState: AccountState?) {
        // The passed state is not used; updateButtonVisibility rereads viewModel.account.value.
        updateButtonVisibility()
    }

    private fun openUrl(url : String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    private fun updateButtonVisibility() {
        // If there is no account value yet, the method returns without touching the button, which
        // keeps the visibility set in the layout.
        val state = viewModel.account.value as AccountState? ?: return
        val isLoggedIn = state.isLoggedIn
        val isStandardOrHigher = state.plan.isStandardOrHigher

        // Both conditions must hold; for example, a logged-in account on a plan below standard
        // leaves the button INVISIBLE.
        binding.deleteAccountButton.visibility = if (isLoggedIn && isStandardOrHigher) View.VISIBLE else View.INVISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SettingInquiryBinding.inflate(inflater, container, false)

        binding.feedbackButton.setOnClickListener(::onFeedbackClicked)
        binding.contactFormButton.setOnClickListener(::onContactFormClicked)
        binding.deleteAccountButton.setOnClickListener(::onDeleteAccountClicked)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Applies the current account at once; the observer below repeats the check whenever the
        // value changes.
        updateButtonVisibility()

        viewModel.account.observe(viewLifecycleOwner) { onAccountChanged(it) }

        (parentFragment as? SettingsFragment)?.let {
            it.binding.toolbar.setTitle(getString(R.string.settings_setting_page_support_menu_inquiry))
        }
    }
    companion object {

        fun newInstance(): SettingsInquiryFragment {
            return SettingsInquiryFragment()
        }
    }

}
