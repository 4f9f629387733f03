/*
 * Hosts the bottom navigation and puts one of four tabs (translation, folder, history or settings)
 * into the contents container. Created tabs are kept and toggled with hide and show. Whenever the
 * shared settings are not in the agreed terms state, it shows a non-cancelable terms dialog. That
 * dialog's result either records agreement and saves it, or reopens the dialog. On resume, it
 * continues any pending folder migration using the migrator taken from the host fragment tagged
 * "data". Both migration callbacks reload settings and folders, and back presses go to whichever
 * tab is visible.
 */
package app.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.favorites.FolderMigrator
import app.history.HistoryFragment
import app.settings.SettingsFragment
import app.settings.SettingsState
import app.translation2.TranslationViewModel
import app.ui.ProgressDialogFragment
import app.ui.TermsDialogFragment
import databinding.MainFragmentBinding
import jp.telnovik.smpapp.v2.models.settings.TermsState
import folder.ContainerFragment
import jp.telnovik.smpapp.translation.R
import translation.TranslationFragment
import torvarix.WeakRef

class MainNavFragment : Fragment(),
    BackPressHandler,
    FolderMigrator.MigrationCallback,
    FolderMigrator.FirstFolderView {

    companion object {
        fun newInstance() = MainNavFragment()
    }

    lateinit var binding: MainFragmentBinding

    /**
     * This is assigned in onActivityCreated and read in onResume, so it throws there if the host
     * fragment was not found.
     */
    private lateinit var migrationService: FolderMigrator

    private val viewModel by activityViewModels<TranslationViewModel>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // If no fragment tagged "data" exists, or it is not a MainHostFragment, the let is skipped
        // and migrationService stays uninitialized.
        activity?.run {
            (supportFragmentManager.findFragmentByTag("data") as? MainHostFragment)?.migrationService
        }?.let { migrationService = it }

        val container = childFragmentManager.findFragmentById(R.id.contents)
        // The container is empty only on a fresh start, not on a restore. Selecting the item goes
        // through the selection listener, which adds the translation tab.
        if (container == null) {
            binding.bottomNavigation.selectedItemId = R.id.navi_translation
        }
        // These observers are bound to the view lifecycle, so they detach when the view is
        // destroyed.
        viewModel.settingsLiveData.observe(viewLifecycleOwner) {
            showTermsIfNeeded(it)
        }
        viewModel.loading.observe(viewLifecycleOwner) {
            updateNavVisibility(it)
        }
    }

    /**
     * Request code 1 is the code this class passes to TermsDialogFragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // 利用規約ダイアログからの結果
            1 -> when (resultCode) {
                Activity.RESULT_OK -> {
                    // This changes the settings object held by the LiveData in place. If that
                    // value is null, nothing is marked, but saveSettings still runs.
                    viewModel.settingsLiveData.value?.termsStatus = TermsState.AGREE
                    viewModel.saveSettings()
                }

                Activity.RESULT_CANCELED -> {
                    // A cancel reopens the same dialog, so the terms keep being asked until they
                    // are accepted.
                    val dialog = TermsDialogFragment.newInstance(
                        this,
                        1
                    )
                    dialog.isCancelable = false
                    dialog.show(parentFragmentManager, "terms")
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = MainFragmentBinding.inflate(inflater, container, false)
        binding.bottomNavigation.setOnNavigationItemSelectedListener {
            onNavItemSelected(it)
        }
        return binding.root
    }

    override fun showMigrationProgress() {
        val dialog = ProgressDialogFragment.newInstance(getString(R.string.migrate_in_progress))
        // The "progress" tag is what dismissProgressDialog looks up to close this dialog.
        dialog.show(parentFragmentManager, "progress")
    }

    override fun onMigrationFinished() {
        viewModel.loadSettings()
        viewModel.loadFolders()
    }

    override fun onResume() {
        super.onResume()
        // Stage 1 resumes creating the first folder, stage 2 resumes the migration; any other stage does
        // nothing.
        when (migrationService.migrationStage) {
            1 -> migrationService.createFirstFolder(getString(R.string.new_folder_prefix), WeakRef(this))
            2 -> migrationService.migrate(getString(R.string.new_folder_prefix), WeakRef(this))
        }
    }

    override fun onFirstFolderCreated() {
        viewModel.loadSettings()
        viewModel.loadFolders()
    }

    override fun onBackPressed(): Boolean {
        // Passes the back press to the shown tab; false means it was not handled.
        val tab = shownTab() ?: return false
        if (tab is BackPressHandler) {
            return tab.onBackPressed()
        }
        return false
    }

    fun showTranslation(originalText: String, langPair: String) {
        // If the translation tab has never been created, it cannot be found by tag, and the call
        // does nothing. Otherwise, the search is queued on the existing instance before it is
        // shown.
        val translationFragment = childFragmentManager.findFragmentByTag("translation")
                as? TranslationFragment ?: return
        translationFragment.queueSearch(originalText, langPair)

        // This only marks the menu item. The tab itself is switched by the explicit showFragment
        // call below.
        binding.bottomNavigation.menu.findItem(R.id.navi_translation).isChecked = true
        showFragment("translation")
    }

    override fun dismissProgressDialog() {
        // A missing tag, or a fragment that is not a DialogFragment, becomes a no-op through the
        // safe cast.
        fragmentManager?.findFragmentByTag("progress").let {
            (it as? DialogFragment)?.dismiss()
        }
    }

    private fun showTermsIfNeeded(settings: SettingsState?) {
        // A null settings value also counts as not agreed.
        if (settings?.termsStatus != TermsState.AGREE) {
            // This check keeps repeated settings emissions from stacking several terms dialogs.
            if (parentFragmentManager.findFragmentByTag("terms") == null) {
                val dialog = TermsDialogFragment.newInstance(
                    this,
                    1
                )
                dialog.isCancelable = false
                dialog.show(parentFragmentManager, "terms")
            }
        }
    }

    private fun updateNavVisibility(loading: Boolean) {
        // The navigation bar is hidden for as long as the view model reports loading.
        binding.bottomNavigation.visibility = if (loading) View.GONE else View.VISIBLE
    }

    private fun onNavItemSelected(item: MenuItem): Boolean {
        // Unknown item ids fall back to the translation tab.
        val tag = when (item.itemId) {
            R.id.navi_folder -> "folder"
            R.id.navi_history -> "history"
            R.id.navi_settings -> "settings"
            else -> "translation"
        }
        showFragment(tag)
        // Returning true lets the navigation view show the item as selected.
        return true
    }

    private fun createFragmentFor(tag: String): Fragment {
        return when (tag) {
            "translation" -> TranslationFragment.newInstance()
            "folder" -> ContainerFragment.newInstance()
            "history" -> HistoryFragment.newInstance()
            "settings" -> SettingsFragment.newInstance()
            else -> TranslationFragment.newInstance()
        }
    }

    /** The shown tab: findFragmentById would give the tab added last, which may be hidden. */
    private fun shownTab(): Fragment? =
        childFragmentManager.fragments.lastOrNull { it.id == R.id.contents && !it.isHidden }

    // 作成済みのタブは破棄せず、非表示と表示の切り替えで再利用する
    private fun showFragment(tag: String) {
        val fragmentManager = childFragmentManager
        val current = shownTab()
        // With no visible tab yet, the first tab is added without hiding anything.
        if (current == null) {
            val fragment = createFragmentFor(tag)
            fragmentManager.beginTransaction()
                .add(R.id.contents, fragment, tag)
                .commit()
            return
        }
        // Reselecting the tab that is already shown does nothing.
        if (current.tag == tag) {
            return
        }
        val existing = fragmentManager.findFragmentByTag(tag)
        if (existing != null) {
            (existing as? HistoryFragment)?.forceNextUpdate = true
            fragmentManager.beginTransaction()
                .hide(current)
                .show(existing)
                .commit()
        } else {
            // For example, moving from translation to history the first time hides translation and
            // adds a new history fragment. Going back later hides history and shows the kept
            // translation instance.
            fragmentManager.beginTransaction()
                .hide(current)
                .add(R.id.contents, createFragmentFor(tag), tag)
                .commit()
        }
    }
}
