/*
 * Shows the settings list and routes taps on its rows to the account dialogs, other settings
 * screens, the help page or the style picker. Three LiveData streams from the activity-scoped
 * TranslationViewModel feed the adapter: settings, folders and account status. A sign-in outcome
 * from AuthViewModel and the sign-out dialog's fragment result both end in a reload of that view
 * model. The chosen style comes back through onActivityResult, which writes it into the kept
 * SettingsState and saves it.
 */
package app.settings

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
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import account.AccountsDialogFragment
import account.SignOutDialogFragment
import app.account.AccountStatus
import app.account.AuthViewModel
import app.main.FragmentSwitcher
import jp.telnovik.smpapp.v2.models.settings.SentenceStyle
import app.settings2.AboutFragment
import app.settings3.SettingFavoriteFragment
import app.translation2.TranslationViewModel
import app.ui.ItemClickListener
import app.ui.SingleChoiceDialogFragment
import app.ui.speed.SpeedFragment
import databinding.SettingsMainFragmentBinding
import favorites.Folder
import jp.telnovik.smpapp.translation.R
import support.SupportFragment

class SettingsMainFragment : Fragment() {

    private lateinit var binding: SettingsMainFragmentBinding
    /**
     * Activity-scoped, so every screen under this activity shares the instance; it supplies
     * settings, folders, account status and the screen log.
     */
    private val settingsViewModel by activityViewModels<TranslationViewModel>()
    /**
     * Also activity-scoped; its state reports sign-in and sign-up outcomes, and it performs
     * sign-out.
     */
    private val authViewModel by activityViewModels<AuthViewModel>()
    /**
     * Created in onCreateView; adapter calls made before that are skipped by the safe calls.
     */
    private var adapter: SettingsAdapter? = null
    /**
     * Belongs to the parent SettingsFragment and is kept from onViewCreated on.
     */
    private var toolbar: Toolbar? = null
    /**
     * The object last emitted by settingsLiveData; the style dialog preselects from it and
     * onActivityResult changes it in place.
     */
    private var settings: SettingsState? = null

    /**
     * Given to the adapter as its tap handler; it maps the tapped row back to an adapter item and
     * acts by the item's type.
     */
    private val itemClickListener: ItemClickListener = object : ItemClickListener {
        override fun onItemClick(root: View, view: View) {

            // root is the row's item view, so this gives its adapter position, which is
            // RecyclerView.NO_POSITION (-1) for a row that is being removed.
            val position: Int = binding.recyclerView.getChildAdapterPosition(root)
            val item: SettingsAdapter.Item? = adapter?.getItem(position)
            if (item is SettingsAdapter.LoginItem) {
                AccountsDialogFragment.show(requireActivity())
            }
            if (item is SettingsAdapter.LogoutItem) {
                // The confirmation dialog answers through the "SignOut" fragment result, and
                // handleSignOut acts only when its flag is true.
                SignOutDialogFragment.show(this@SettingsMainFragment)
            }

            if (item is SettingsAdapter.SettingItem) {
                // Setting types not listed here, such as 4, are ignored on click.
                when (item.settingType) {
                    SettingsAdapter.SETTINGS_ITEM_INQUIRY -> {
                        FragmentSwitcher.replaceFragment(
                            this@SettingsMainFragment,
                            SupportFragment.newInstance(),
                            true,
                            "inquiry"
                        )
                    }
                    SettingsAdapter.SETTINGS_ITEM_HELP -> {
                        // An ACTION_VIEW intent, so the system picks the app that opens the page.
                        val uri = Uri.parse("https://help.example/app")
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent)
                    }
                    SettingsAdapter.SETTINGS_ITEM_FOLDER -> {
                        FragmentSwitcher.replaceFragment(
                            this@SettingsMainFragment,
                            SettingFavoriteFragment.newInstance(),
                            true
                        )
                    }
                    SettingsAdapter.SETTINGS_ITEM_STYLE -> {
                        // Preselects index 0 for Spoken and 1 otherwise. The order of
                        // R.array.settings_style must match this mapping and the reverse mapping
                        // in onActivityResult.
                        SingleChoiceDialogFragment.newInstance(
                            this@SettingsMainFragment,
                            1001,
                            R.array.settings_style,
                            if (settings?.style == SentenceStyle.Spoken) 0 else 1
                        ).show(parentFragmentManager, "")
                    }
                    // Speed and About, like the inquiry and folder screens, go onto the back
                    // stack, so back returns to this list.
                    SettingsAdapter.SETTINGS_ITEM_SPEED -> {
                        FragmentSwitcher.replaceFragment(
                            this@SettingsMainFragment,
                            SpeedFragment.newInstance(),
                            true
                        )
                    }
                    SettingsAdapter.SETTINGS_ITEM_ABOUT -> {
                        FragmentSwitcher.replaceFragment(
                            this@SettingsMainFragment,
                            AboutFragment.newInstance(),
                            true
                        )
                    }
                }
            }
        }
    }

    private fun setToolbarTitle(toolbar: Toolbar) {
        toolbar.setTitle(R.string.bottom_menu_settings)
    }

    /**
     * requestKey is not read; the boolean inside the bundle alone decides.
     */
    private fun handleSignOut(requestKey: String, bundle: Bundle) {
        val result: Boolean = bundle.getBoolean("SignOut", false)
        if (result) {
            // The reload is deferred to the signOut callback, so settings refresh only
            // after that call completes. A false or missing result does nothing.
            authViewModel.signOut(requireActivity()) {
                reloadSettings()
            }
        }
    }

    private fun reloadSettings() {
        settingsViewModel.reload()
    }

    /**
     * The whole list is redrawn, since any row may show a setting.
     */
    private fun onSettingsChanged(settings: SettingsState) {
        this.settings = settings
        adapter?.settings = settings
        adapter?.notifyDataSetChanged()
    }

    /**
     * Only the adapter keeps the folders; the fragment itself never reads them.
     */
    private fun onFoldersChanged(folders: List<Folder>) {
        this.adapter?.folders = folders
        this.adapter?.notifyDataSetChanged()
    }

    private fun onAccountStatusChanged(accountState: AccountStatus?) {
        adapter?.accountState = accountState!!
        // Account state is the only input followed by rebuildItems, so the login and logout rows
        // are regenerated rather than just redrawn.
        adapter?.rebuildItems()
        adapter?.notifyDataSetChanged()
    }

    /**
     * Only DONE matters; START, DOING and ERROR are ignored. LiveData hands a new observer its
     * latest value, so a view created while state is still DONE reloads once more.
     */
    private fun onAuthStateChanged(state: AuthViewModel.Status) {
        if (state == AuthViewModel.Status.DONE) {
            settingsViewModel.reload()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than with the view, so one listener per fragment instance
        // also covers view recreation. The "SignOut" key is read again as the boolean extra in
        // handleSignOut.
        setFragmentResultListener(
            "SignOut",
            { requestKey: String, bundle: Bundle ->
                this.handleSignOut(requestKey, bundle)
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SettingsMainFragmentBinding.inflate(inflater, container, false)
        // A new adapter per view, so it holds nothing from an earlier view until the observers in
        // onViewCreated deliver again.
        adapter = SettingsAdapter(context!!, itemClickListener)
        binding.recyclerView.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )
        binding.recyclerView.adapter = adapter
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so each return to this screen counts again.
        this.settingsViewModel.dataStore.logScreen("custom")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires this fragment to be hosted as a child of SettingsFragment, whose toolbar it
        // retitles.
        toolbar = (parentFragment as SettingsFragment).binding.toolbar
        setToolbarTitle(toolbar!!)
        // The observers are tied to the view's lifecycle, so they end with the view and are added
        // anew on recreation, with no duplicates.
        this.settingsViewModel.settingsLiveData.observe(viewLifecycleOwner) { onSettingsChanged(it) }
        this.settingsViewModel.folders.observe(viewLifecycleOwner) { onFoldersChanged(it) }
        this.settingsViewModel.accountStatus.observe(viewLifecycleOwner) { onAccountStatusChanged(it) }
        // Runs on every view creation, so coming back from a replaced child fragment refreshes
        // settings, folders and account status.
        this.settingsViewModel.reload()

        // A sign-in or sign-up reaching DONE also reloads settings, alongside the sign-out dialog's
        // result path.
        this.authViewModel.state.observe(viewLifecycleOwner) { onAuthStateChanged(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 is the request code given to the style dialog below. Index 0 maps to Spoken and any
        // other index to Written, mirroring the preselection passed there.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // A result with no index extra reads 0 and so picks Spoken.
            val index: Int = data!!.getIntExtra("index", 0)
            // Before the first settings emission, settings is null, so the style is not set but
            // saveSettings still runs.
            settings?.style = if (index == 0) SentenceStyle.Spoken else SentenceStyle.Written
            // saveSettings takes no argument, so the style set above is expected to reach it
            // through the SettingsState object shared with the view model.
            settingsViewModel.saveSettings()
            // Redraws the style row from the changed object without waiting for a new emission.
            adapter?.notifyDataSetChanged()
        }
    }

    companion object {

        /**
         * Takes no arguments; everything the screen shows comes from the activity's view models.
         */
        fun newInstance(): SettingsMainFragment {
            return SettingsMainFragment()
        }
    }

}
