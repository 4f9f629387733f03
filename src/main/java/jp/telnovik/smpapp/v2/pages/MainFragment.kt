/*
 * Hosts the bottom-navigation pages in the R.id.content container, keeping one page there at a
 * time and switching pages by tag through showPage and createPage. On first creation it selects
 * the translation tab. Whenever the shared settings lack terms agreement, it shows a
 * non-cancelable terms dialog whose result comes back through onActivityResult with request code
 * 1. It takes the MigrationService from the activity's fragment tagged "data" and, on resume,
 * reopens the migration or error dialog according to the service's status. As that service's
 * listener, it shows or hides a progress dialog and reloads settings and folders on retry or
 * reset.
 */
package jp.telnovik.smpapp.v2.pages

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
import callback.MigrationCallback
import databinding.MainFragmentBinding
import dialog.ProgressDialogFragment
import dialog.TermsDialogFragment
import jp.telnovik.smpapp.R
import jp.telnovik.smpapp.v2.models.AppViewModel
import jp.telnovik.smpapp.v2.models.settings.TermsState
import jp.telnovik.smpapp.v2.pages.folder.FolderFragment
import jp.telnovik.smpapp.v2.pages.history.HistoryFragment
import jp.telnovik.smpapp.v2.pages.settings.SettingsFragment
import jp.telnovik.smpapp.v2.pages.translation.TranslationFragment
import migration.MigrationService
import navigation.BackPressHandler

class MainFragment : Fragment(), BackPressHandler, MigrationService.ProgressListener, MigrationService.RetryListener {
    companion object {
        fun create() = MainFragment()
    }

    /**
     * Set in onCreateView, which runs before onActivityCreated reads it.
     */
    lateinit var binding: MainFragmentBinding
    /**
     * Scoped to the activity, so every fragment of the same activity shares this instance.
     */
    private val viewModel by activityViewModels<AppViewModel>()
    private lateinit var migrationService: MigrationService

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dataFragment = activity?.supportFragmentManager
            ?.findFragmentByTag("data") as? DataFragment
        if (dataFragment != null) {
            migrationService = dataFragment.migrationService
        }
        // An empty container means no page was restored. Setting the selected item fires the
        // navigation listener, which adds the translation page through showPage.
        if (childFragmentManager.findFragmentById(R.id.content) == null) {
            binding.bottomNavigation.selectedItemId = R.id.translation
        }
        viewModel.settings.observe(viewLifecycleOwner) {
            // A null settings value also counts as not agreed. The tag check keeps repeated
            // emissions from stacking several terms dialogs.
            if (it?.termsState != TermsState.AGREE) {
                if (parentFragmentManager.findFragmentByTag("terms") == null) {
                    // request code 1 identifies the terms dialog result
                    TermsDialogFragment.newInstance(this@MainFragment, 1).apply {
                        isCancelable = false
                        show(this@MainFragment.parentFragmentManager, "terms")
                    }
                }
            }
        }
        viewModel.effectiveness.observe(viewLifecycleOwner) {
            // When the value is true, the bottom bar is hidden entirely. When it is false, the bar
            // is visible.
            binding.bottomNavigation.visibility = if (it) View.GONE else View.VISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MainFragmentBinding.inflate(inflater, container, false)
        binding.bottomNavigation.setOnNavigationItemSelectedListener { onNavItemSelected(it) }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Status 1 reopens the migration dialog and status 2 the error dialog, each wired back to
        // this fragment through MigrationCallback. Any other status shows nothing.
        when (migrationService.status) {
            1 -> {
                migrationService.showMigrationDialog(getString(R.string.migration_dialog_title), MigrationCallback(this))
            }
            2 -> {
                migrationService.showErrorDialog(getString(R.string.migration_dialog_title), MigrationCallback(this))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // If settings has no value yet, nothing is marked agreed, but saveSettings
                        // is still called.
                        viewModel.settings.value?.termsState = TermsState.AGREE
                        viewModel.saveSettings()
                    }
                    Activity.RESULT_CANCELED -> {
                        // Cancelling shows the dialog again, so the user cannot get past the terms
                        // without agreeing. Here no tag check is made.
                        TermsDialogFragment.newInstance(this@MainFragment, 1).apply {
                            isCancelable = false
                            show(this@MainFragment.parentFragmentManager, "terms")
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Unknown item ids fall back to the translation page. Returning true keeps the tapped item
     * highlighted.
     */
    private fun onNavItemSelected(item: MenuItem): Boolean {
        showPage(when (item.itemId) {
            R.id.folder -> "folder"
            R.id.history -> "history"
            R.id.settings -> "settings"
            else -> "translation"
        })
        return true
    }

    override fun onBackPressed(): Boolean {
        // Returns false when there is no current page or it does not handle back presses, leaving
        // the press to the caller.
        return (childFragmentManager.findFragmentById(R.id.content) as? BackPressHandler)?.onBackPressed() ?: false
    }

    override fun showProgress() {
        val message = getString(R.string.loading_message)
        // Uses the "progress" tag so that hideProgress can find this dialog later.
        ProgressDialogFragment.newInstance(message).show(parentFragmentManager, "progress")
    }

    /**
     * If no "progress" dialog is found, this does nothing.
     */
    override fun hideProgress() {
        (fragmentManager?.findFragmentByTag("progress") as? DialogFragment)?.dismiss()
    }

    override fun onRetry() {
        viewModel.loadSettings()
        viewModel.loadFolders()
    }

    override fun onReset() {
        viewModel.loadSettings()
        viewModel.loadFolders()
    }

    fun showTranslation(originalText: String, langPair: String) {
        // Checking the menu item only moves the highlight, so showPage is called to switch the
        // content. showPage removed the translation page when another tab was shown, so it is
        // added back and the transaction run before the page is looked up.
        binding.bottomNavigation.menu.findItem(R.id.translation).isChecked = true
        showPage("translation")
        childFragmentManager.executePendingTransactions()
        // If the page is not a TranslationFragment, the text is dropped silently.
        val fragment = childFragmentManager.findFragmentByTag("translation") as? TranslationFragment ?: return
        fragment.showTranslation(originalText, langPair)
    }

    private fun showPage(tag: String) {
        // Every switch removes this current page, so at most one page sits in the container.
        // Selecting the tab already shown does nothing.
        val lastFragment = childFragmentManager.findFragmentById(R.id.content)
        if (lastFragment == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.content, createPage(tag), tag)
                .commit()
        } else if (lastFragment.tag != tag) {
            val fragment = childFragmentManager.findFragmentByTag(tag)
            if (fragment == null) {
                // For example, going from translation to a history page that does not exist yet
                // removes the translation page and adds a new HistoryFragment tagged "history".
                childFragmentManager.beginTransaction()
                    .remove(lastFragment)
                    .add(R.id.content, createPage(tag), tag)
                    .commit()
            } else {
                // A reused history page is flagged before it is shown again.
                if (fragment is HistoryFragment) {
                    fragment.setPendingReplace(true)
                }
                childFragmentManager.beginTransaction()
                    .remove(lastFragment)
                    .show(fragment)
                    .commit()
            }
        }
    }

    /**
     * Unknown tags build a translation page, matching the default in onNavItemSelected.
     */
    private fun createPage(tag: String) : Fragment = when (tag) {
        "history" -> HistoryFragment.create()
        "folder" -> FolderFragment.create()
        "translation" -> TranslationFragment.create()
        "settings" -> SettingsFragment.create()
        else -> TranslationFragment.create()
    }
}
