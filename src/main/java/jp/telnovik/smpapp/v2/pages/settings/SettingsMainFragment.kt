/*
 * Shows the settings list in a RecyclerView and turns each tapped row into a navigation push, a
 * dialog or an external view intent. Settings, folders and account state come from the
 * activity-scoped AppViewModel through three observers, each handing its value to SettingsAdapter
 * and redrawing the list. Dialog results return through onActivityResult by request code: 1001
 * writes the chosen sentence style and saves it, and 1002 runs a ServiceRequest whose completion
 * reloads the account. The binding and adapter are created in onCreateView, and each apply method
 * goes through adapter?, so an update that arrives while the adapter is null is skipped.
 */
package jp.telnovik.smpapp.v2.pages.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.FragmentSettingsMainBinding
import jp.telnovik.smpapp.v2.models.AppViewModel
import jp.telnovik.smpapp.v2.models.account.AccountState
import jp.telnovik.smpapp.v2.models.settings.SentenceStyle
import jp.telnovik.smpapp.v2.pages.DataFragment
import jp.telnovik.smpapp.v2.pages.settings.about.AboutFragment
import jp.telnovik.smpapp.v2.pages.settings.favorite.SettingFavoriteFragment
import jp.telnovik.smpapp.v2.pages.settings.login.LoginSignupFragment
import jp.telnovik.smpapp.v2.pages.settings.speed.SettingSpeechSpeedFragment
import jp.telnovik.smpapp.v2.pages.settings.support.SettingsInquiryFragment
import navigation.FragmentNavigator
import preferences.TranslationSettings
import request.ServiceRequest
import services.DataService
import ui.ItemClickListener
import ui.SingleChoiceDialog

/**
 * Implements DataService.Listener so it can pass itself to ServiceRequest, and onCompleted then
 * reloads the account.
 */
class SettingsMainFragment : Fragment(), DataService.Listener {

    companion object Factory {
        fun newInstance() = SettingsMainFragment()
    }

    private lateinit var binding: FragmentSettingsMainBinding

    /**
     * Latest settings from the view model, null until the first emission; the style dialog
     * preselects from it, and request 1001 changes it in place before saving.
     */
    private var settings: TranslationSettings? = null

    /**
     * Assigned in U0 only when the fragment tagged "data" is a DataFragment; request 1002 uses it.
     */
    private lateinit var service: DataService

    private val viewModel: AppViewModel by activityViewModels()

    private var adapter: SettingsAdapter? = null

    private var toolbar: Toolbar? = null

    private val itemClickListener = object : ItemClickListener {
        override fun onItemClick(root: View, view: View) {
            // Maps the clicked row view back to its adapter position, so the adapter item at that
            // position decides the action.
            val adapterPosition = binding.recyclerView.f0(root)
            adapter?.getItem(adapterPosition)?.let { item ->
                when (item) {
                    is SettingsAdapter.Login -> {
                        // Pushes on the grandparent fragment, whereas the option rows push on this
                        // fragment.
                        FragmentNavigator.push(parentFragment?.parentFragment, LoginSignupFragment.newInstance(), true)
                    }
                    is SettingsAdapter.Favorite -> {
                        // The confirmation comes back to onActivityResult as request code 1002.
                        ConfirmDialog.newInstance(this@SettingsMainFragment, 1002).M2(l0(), "")
                    }
                    is SettingsAdapter.Option -> {
                        // The option type code picks the target; a type with no branch here, such
                        // as 4, does nothing.
                        when (item.type) {
                            1 -> {
                                FragmentNavigator.push(this@SettingsMainFragment, SettingFavoriteFragment.newInstance(), true)
                            }
                            3 -> {
                                FragmentNavigator.push(this@SettingsMainFragment, SettingSpeechSpeedFragment.newInstance(), true)
                            }
                            // Preselects index 0 only for Spoken, so Written or null settings
                            // preselect 1; the choice returns as request 1001.
                            2 -> {
                                // 2130903040: array resource listing the sentence styles
                                SingleChoiceDialog.newInstance(
                                    this@SettingsMainFragment,
                                    1001,
                                    2130903040,
                                    if (settings?.sentenceStyle == SentenceStyle.Spoken) 0 else 1
                                )
                                    .M2(l0(), "")
                            }
                            5 -> {
                                FragmentNavigator.push(this@SettingsMainFragment, AboutFragment.newInstance(), true)
                            }
                            6 -> {
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/app")))
                            }
                            7 -> {
                                // The only push that passes the extra "inquiry" argument.
                                FragmentNavigator.push(this@SettingsMainFragment, SettingsInquiryFragment.newInstance(), true, "inquiry")
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    override fun U0(savedInstanceState: Bundle?) {
        super.U0(savedInstanceState)

        // The toolbar belongs to the parent SettingsFragment, so the title is set on that shared
        // toolbar.
        toolbar = (parentFragment as SettingsFragment).binding.toolbar
        setToolbarTitle(toolbar!!)

        (activity?.supportFragmentManager?.findFragmentByTag("data") as? DataFragment)?.let {
            service = it.getService()
        }

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again each time U0 runs.
        viewModel.getSettings().observe(viewLifecycleOwner) { applySettings(it) }
        viewModel.getFolders().observe(viewLifecycleOwner) { applyFavorites(it) }
        viewModel.getAccount().observe(viewLifecycleOwner) { applyAccount(it) }

        // The loaded account arrives through the account observer registered just above.
        viewModel.loadAccount()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSettingsMainBinding.inflate(inflater, container, false)

        adapter = SettingsAdapter(context!!, itemClickListener).also { adapter ->
            binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            binding.recyclerView.adapter = adapter
        }

        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // sentence style chosen in the single choice dialog
            1001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing "index" extra defaults to 0, which selects Spoken; any other index
                    // selects Written.
                    val index = data!!.getIntExtra("index", 0)
                    settings?.sentenceStyle =
                        if (index == 0)
                            SentenceStyle.Spoken
                        else
                            SentenceStyle.Written
                    // Saves the changed settings, then redraws the rows so the style row shows the
                    // new value.
                    viewModel.saveSettings()
                    adapter?.notifyDataSetChanged()
                }
            }
            // confirmed in the confirm dialog
            1002 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The fragment passes itself as the listener, so completion is reported
                    // through onCompleted.
                    service.execute(ServiceRequest(this))
                }
            }
        }
    }

    override fun x1() {
        super.x1()

        viewModel.getLocalStore().update("custom")
    }

    override fun onCompleted() {
        // Reloading emits a new AccountState to the account observer, which rebuilds and redraws
        // the rows.
        viewModel.loadAccount()
    }

    private fun setToolbarTitle(toolbar: Toolbar) {
        // 2131886123: string resource of the toolbar title
        toolbar.setTitle(2131886123)
    }

    /**
     * Of the three apply methods, only this one calls rebuildItems before the redraw.
     */
    private fun applyAccount(data: Any?) {
        adapter?.apply {
            setAccount(data!! as AccountState)
            rebuildItems()
            notifyDataSetChanged()
        }
    }

    private fun applySettings(data: Any?) {
        // A null value is stored as well, and then result 1001 skips the style update but still
        // calls saveSettings.
        settings = data as TranslationSettings?

        adapter?.apply {
            setSettings(settings)
            notifyDataSetChanged()
        }
    }

    private fun applyFavorites(data: Any?) {
        adapter?.apply {
            // Folders arrive as an untyped list, and a null list is passed on to the adapter
            // unchanged.
            setFolders(data as List<*>?)
            notifyDataSetChanged()
        }
    }
}
