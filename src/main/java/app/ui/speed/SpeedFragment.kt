/*
 * Lets the user pick speed level 1, 2 or 3 from rows or radio buttons, then saves the choice and
 * publishes it to an activity-scoped view model. onCreateView routes all six views to one
 * listener. onActivityCreated sets the parent's toolbar title, takes the repository from the
 * fragment tagged "data" and observes the shared settings, and each update stores the state and
 * checks a radio.
 */
package app.ui.speed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.main.MainHostFragment
import app.settings.SettingsFragment
import app.settings.SettingsRepository
import app.settings.SettingsState
import app.settings.SpeedSelection
import app.translation2.TranslationViewModel
import databinding.SpeechSpeedFragmentBinding
import jp.telnovik.smpapp.translation.R

/**
 * Settings page for picking one of three speed options.
 */
class SpeedFragment : Fragment() {

	/**
	 * Null until the first LiveData delivery, so a click before then does nothing.
	 */
	private var settings: SettingsState? = null
	private lateinit var binding: SpeechSpeedFragmentBinding
	private val viewModel: TranslationViewModel by activityViewModels()
	private val clickListener = View.OnClickListener {
		onOptionClicked(it)
	}

	/**
	 * Set in onActivityCreated from the host fragment tagged "data".
	 */
	private lateinit var repository: SettingsRepository

	private fun onOptionClicked(view: View) {
		val settings = settings ?: return
		when (view.id) {
			R.id.item_1, R.id.check_1 -> settings.updateSpeed(SpeedSelection(1))
			R.id.item_2, R.id.check_2 -> settings.updateSpeed(SpeedSelection(2))
			R.id.item_3, R.id.check_3 -> settings.updateSpeed(SpeedSelection(3))
		}
		// Save first, then publish. The LiveData update calls updateChecked, which replaces
		// settings and redraws the radios.
		repository.save(settings)
		viewModel.settingsLiveData.value = settings
		// Leaves this page once the new state is saved and published.
		fragmentManager?.popBackStack()
	}

	private fun updateChecked(data: SettingsState?) {
		settings = data
		// A null state or any level outside 1 to 3 checks the slow radio, e.g. level 0 selects
		// radioSlow.
		when (data?.speed?.level) {
			1 -> binding.radioSlow.isChecked = true
			2 -> binding.radioNormal.isChecked = true
			3 -> binding.radioFast.isChecked = true
			else -> binding.radioSlow.isChecked = true
		}
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		val root = parentFragment as SettingsFragment
		root.binding.toolbar.setTitle(R.string.settings_speed)
		(activity?.supportFragmentManager?.findFragmentByTag("data") as? MainHostFragment)?.run {
			repository = settingsRepository
		}
		// Tied to the view lifecycle, so delivery stops when the view is destroyed.
		viewModel.settingsLiveData.observe(viewLifecycleOwner, ::updateChecked)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		// Not attached here, because the fragment manager attaches the returned root.
		binding = SpeechSpeedFragmentBinding.inflate(inflater, container, false)
		binding.rowSlow.setOnClickListener(clickListener)
		binding.rowNormal.setOnClickListener(clickListener)
		binding.rowFast.setOnClickListener(clickListener)
		binding.radioSlow.setOnClickListener(clickListener)
		binding.radioNormal.setOnClickListener(clickListener)
		binding.radioFast.setOnClickListener(clickListener)
		return binding.root
	}

	companion object {
		fun newInstance() = SpeedFragment().apply {
			arguments = Bundle()
		}
	}
}
