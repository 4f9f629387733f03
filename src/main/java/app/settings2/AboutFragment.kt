package app.settings2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.main.FragmentSwitcher
import app.network.TlsConfig
import app.settings.SettingsFragment
import app.version.AppVersion
import databinding.AboutFragmentBinding
import java.util.Calendar
import java.util.Locale
import jp.telnovik.smpapp.translation.R

class AboutFragment : Fragment() {

    private lateinit var binding: AboutFragmentBinding
    /**
     * Only the last launched intent is kept here, and each policy or terms tap overwrites it.
     */
    private var intent: Intent? = null

    private fun openOssLicenses(view: View) {
        FragmentSwitcher.replaceFragment(this, OssFragment.newInstance(), true)
    }

    private fun openPrivacyPolicy(view: View) {
        intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/privacy-policy/"))
        startActivity(intent)
    }

    private fun openTermsOfService(view: View) {
        intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://accounts.example/info/rules"))
        startActivity(intent)
    }

    private fun openDevelopmentOptions(view: View) {
        // The version label opens development options only while TlsConfig.isUnsupportedVersion()
        // returns true; otherwise the tap does nothing.
        if (TlsConfig.isUnsupportedVersion()) {
            FragmentSwitcher.replaceFragment(this, DevelopmentOptionsFragment.newInstance(), true)
        }
    }

    private fun setCopyrightText() {
        // When the fragment is not attached or has no context, the label keeps its layout text
        // instead of calling getString.
        if (isAdded) {
            context?.let {
                binding.textLabel2.text = getCopyrightText(it)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The hard cast throws if the parent is missing or is not a SettingsFragment.
        val parent = parentFragment as SettingsFragment
        parent.binding.toolbar.title = getString(R.string.settings_about)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = AboutFragmentBinding.inflate(inflater, container, false)

        binding.ossItem.setOnClickListener { openOssLicenses(it) }
        binding.privacyItem.setOnClickListener { openPrivacyPolicy(it) }
        binding.termsItem.setOnClickListener { openTermsOfService(it) }

        binding.appVersion.text = AppVersion.getVersionName()
        binding.appVersion.setOnClickListener { openDevelopmentOptions(it) }

        setCopyrightText()

        return binding.root
    }

    companion object {

        fun newInstance(): AboutFragment {
            return AboutFragment()
        }

        fun getCopyrightText(context: Context): String {
            return context.getString(
                R.string.about_copyright_dynamic,
                Calendar.getInstance(Locale.US).get(Calendar.YEAR)
            )
        }
    }
}
