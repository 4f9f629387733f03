/*
 * Lets the user pick one of three speech speeds on a page nested inside SettingsFragment.
 * onCreateView inflates the layout and sends all three rows and three radio buttons to one shared
 * click listener. onActivityCreated then sets the parent's toolbar title, takes the
 * SettingsRepository from the activity's fragment tagged "data", and observes the activity-scoped
 * AppViewModel settings. Each observed TranslationSettings is kept in speedState and checks the
 * matching radio button. A click writes the chosen SpeechSpeed into that same object, saves it,
 * passes it to viewModel.settings.n and pops the back stack.
 */
package jp.telnovik.smpapp.v2.pages.settings.speed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import databinding.SettingSpeedBinding
import jp.telnovik.smpapp.R
import jp.telnovik.smpapp.v2.models.AppViewModel
import jp.telnovik.smpapp.v2.pages.DataFragment
import jp.telnovik.smpapp.v2.pages.settings.SettingsFragment
import settings.SettingsRepository
import settings.SpeechSpeed
import settings.TranslationSettings

class SettingSpeechSpeedFragment : Fragment() {

    /**
     * The last settings object delivered by the view model; clicks change this object in place
     * rather than a copy, and are ignored while it is still null.
     */
    private var speedState: TranslationSettings? = null

    private val viewModel: AppViewModel by activityViewModels()

    private lateinit var repository: SettingsRepository

    private fun updateSpeedSelection(state: TranslationSettings?) {
        this.speedState = state

        // A null state, or any value other than 1, 2 or 3, checks the first button; for example, a
        // value of 0 checks speed1Radio.
        when(state?.speechSpeed?.value) {
            1 -> binding.speed1Radio.isChecked = true
            2 -> binding.speed2Radio.isChecked = true
            3 -> binding.speed3Radio.isChecked = true
            else -> binding.speed1Radio.isChecked = true
        }
    }

    private fun onSpeedClicked(view: View) {
        // A click that comes before the first observed settings changes nothing and leaves the
        // page open.
        val speedState = speedState ?: return

        // Both the radio buttons and their rows select a speed.
        when(view.id) {
            R.id.speed_1_radio -> speedState.speechSpeed = SpeechSpeed(1)
            R.id.speed_2_radio -> speedState.speechSpeed = SpeechSpeed(2)
            R.id.speed_3_radio -> speedState.speechSpeed = SpeechSpeed(3)
            R.id.speed_1_row -> speedState.speechSpeed = SpeechSpeed(1)
            R.id.speed_2_row -> speedState.speechSpeed = SpeechSpeed(2)
            R.id.speed_3_row -> speedState.speechSpeed = SpeechSpeed(3)
        }

        // A view id outside the six cases leaves speechSpeed unchanged, but the object is still
        // saved, passed on and the page closed.
        repository.save(speedState)
        this.viewModel.settings.n(speedState)

        fragmentManager?.popBackStack()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (parentFragment as SettingsFragment).binding.toolbar.setTitle(R.string.settings_setting_page_title_speed)

        // Get a reference to the repository so that the fragment can persist changes.
        (activity?.supportFragmentManager
            ?.findFragmentByTag("data") as? DataFragment)?.let {
                this.repository = it.getSettingsRepository()
            }

        // The binding is already inflated here because onActivityCreated runs after onCreateView,
        // so the observer can touch the radio buttons.
        this.viewModel.settings.observe(viewLifecycleOwner) {
            this.updateSpeedSelection(it)
        }

    }

    /**
     * One listener instance serves all six views; because it is built from a method reference when
     * the fragment is constructed, it exists before the binding does.
     */
    private val clickListener = View.OnClickListener(::onSpeedClicked)

    private lateinit var binding: SettingSpeedBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.binding = SettingSpeedBinding.inflate(inflater, container, false)

        this.binding.speed1Row.setOnClickListener(clickListener)
        this.binding.speed2Row.setOnClickListener(clickListener)
        this.binding.speed3Row.setOnClickListener(clickListener)
        this.binding.speed1Radio.setOnClickListener(clickListener)
        this.binding.speed2Radio.setOnClickListener(clickListener)
        this.binding.speed3Radio.setOnClickListener(clickListener)

        return binding.root
    }

    companion object {

        fun newInstance(): SettingSpeechSpeedFragment {
            return SettingSpeechSpeedFragment().apply {
                // Supplies an empty arguments Bundle; the fragment reads no arguments.
                arguments = Bundle()
            }
        }
    }
}
