/*
 * Offers three switches that read and write ad flags on the shared AdsManager object, so any
 * change takes effect at once for every other reader of those flags. Each switch is first set from
 * the current flag and only then given its listener. The toolbar title is set while the view is
 * created, and only when the parent is a SettingsFragment.
 */
package app.settings2

import ads.AdsManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import app.settings.SettingsFragment
import databinding.DevelopmentOptionsFragmentBinding
import jp.telnovik.smpapp.translation.R

class DevelopmentOptionsFragment : Fragment() {

    private fun onHeaderBiddingChanged(button: CompoundButton, isChecked: Boolean) {
        // Writes straight to the shared bid manager; nothing is stored in this fragment.
        AdsManager.bidManager.enabled = isChecked
    }

    private fun onTestDeviceChanged(button: CompoundButton, isChecked: Boolean) {
        AdsManager.testConfig.enabled = isChecked
    }

    private fun onSampleAdsChanged(button: CompoundButton, isChecked: Boolean) {
        AdsManager.debug = isChecked
    }

    private fun applyTitle() {
        // Under any other parent, or none, the title is left unchanged rather than throwing.
        val parent = parentFragment
        if (parent is SettingsFragment) {
            parent.binding.toolbar.title = getString(R.string.development_options)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val binding = DevelopmentOptionsFragmentBinding.inflate(inflater, container, false)

        // Setting isChecked before the listener is attached keeps the initial sync from calling
        // the handler.
        binding.headerBiddingSwitch.isChecked = AdsManager.bidManager.enabled
        binding.headerBiddingSwitch.setOnCheckedChangeListener { button, isChecked ->
            onHeaderBiddingChanged(button, isChecked)
        }

        binding.testDeviceSwitch.isChecked = AdsManager.testConfig.enabled
        binding.testDeviceSwitch.setOnCheckedChangeListener { button, isChecked ->
            onTestDeviceChanged(button, isChecked)
        }

        binding.sampleAdsSwitch.isChecked = AdsManager.debug
        binding.sampleAdsSwitch.setOnCheckedChangeListener { button, isChecked ->
            onSampleAdsChanged(button, isChecked)
        }

        applyTitle()

        return binding.root
    }

    companion object {

        fun newInstance(): DevelopmentOptionsFragment {
            return DevelopmentOptionsFragment()
        }
    }
}
