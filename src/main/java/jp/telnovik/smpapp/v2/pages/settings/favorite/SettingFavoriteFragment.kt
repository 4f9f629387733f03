/*
 * Shows and edits the favorite settings inside a parent settings screen, with a switch that turns
 * favorites on or off and a button that opens a folder picker. Settings and the folder list come
 * from the activity-scoped view model as LiveData. Each update is stored, and the shown folder is
 * recomputed only when both are present and the saved folder id matches a folder. User changes
 * write into the shared settings object and then call saveSettings. A picked folder id returns
 * through onActivityResult and is applied at once if the fragment is resumed, or otherwise held
 * until onResume.
 */
package jp.telnovik.smpapp.v2.pages.settings.favorite

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import databinding.SettingFavoriteBinding
import folders.FavoriteFolder
import jp.telnovik.smpapp.R
import jp.telnovik.smpapp.v2.models.AppViewModel
import jp.telnovik.smpapp.v2.pages.settings.SettingsFragment
import navigation.ActivityLauncher
import preferences.TranslationSettings

class SettingFavoriteFragment : Fragment() {
    private val viewModel: AppViewModel by activityViewModels()
    private lateinit var toolbar: Toolbar
    private lateinit var binding: SettingFavoriteBinding

    private var favoriteSettings: TranslationSettings?       = null
    private var folders:          List<FavoriteFolder>?      = null

    /**
     * Set when a picker result arrives while the fragment is not resumed; pendingFolderId keeps
     * the id until onResume applies it.
     */
    private var pendingFolderChange = false
    private var pendingFolderId     = 0

    private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked -> onFavoriteToggled(buttonView, isChecked) }

    private val clickListener = View.OnClickListener { v -> openFolderSelector(v) }

    private fun openFolderSelector(v: View) {
        // Passes 0 to the picker when the settings or their favorite part are not loaded yet.
        val folderId = favoriteSettings?.favorite?.folderId ?: 0
        val intent   = SelectFolderFragment.FACTORY.create(this, REQ_CODE_SELECT_FOLDER, folderId)
        ActivityLauncher.start(this, intent, true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast requires this fragment to be hosted inside a SettingsFragment, because the
        // toolbar belongs to the parent's binding.
        val fragment = parentFragment as SettingsFragment
        toolbar = fragment.binding.toolbar
        setupToolbar(toolbar)
        // binding already exists here because onCreateView runs before onActivityCreated, and
        // viewLifecycleOwner stops these observers when the view is destroyed.
        viewModel.settings.observe(viewLifecycleOwner) { applySettings(it) }
        viewModel.folders.observe(viewLifecycleOwner) { applyFolders(it) }
    }

    private fun setupToolbar(toolbar: Toolbar) {
        toolbar.setTitle(R.string.setting_title_favorite)
    }

    private fun applySettings(settings: TranslationSettings?) {
        favoriteSettings = settings
        val isFavoriteEnabled = settings?.favorite?.enabled ?: false
        binding.favoriteEnabled = isFavoriteEnabled
        // When this value differs from the switch state, the change fires checkedChangeListener,
        // which runs onFavoriteToggled and saves the same value again.
        binding.favoriteSwitch.isChecked = isFavoriteEnabled
        refreshSelection()
    }

    private fun applyFolders(folders: List<FavoriteFolder>?) {
        this.folders = folders
        refreshSelection()
    }

    private fun selectFolder(folderId: Int) {
        favoriteSettings?.favorite?.folderId = folderId
        viewModel.saveSettings()
        refreshSelection()
    }

    private fun onFavoriteToggled(v: CompoundButton, b: Boolean) {
        // If settings are not loaded, nothing is stored, but saveSettings still runs and the view
        // shows the new state.
        favoriteSettings?.favorite?.enabled = b
        viewModel.saveSettings()
        binding.favoriteEnabled = b
    }

    private fun refreshSelection() {
        val settings = this@SettingFavoriteFragment.favoriteSettings ?: return
        val folders  = this@SettingFavoriteFragment.folders          ?: return
        // A missing value or an unmatched folder id returns early and leaves the previous folder
        // on screen; favorite!! throws if the settings have no favorite part.
        val folder   = folders.firstOrNull { it.id == settings.favorite!!.folderId } ?: return
        binding.folder  = folder
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this@SettingFavoriteFragment.binding = SettingFavoriteBinding.inflate(inflater, container, false)
        with (this@SettingFavoriteFragment.binding) {
            favoriteSwitch.setOnCheckedChangeListener(checkedChangeListener)
            folderButton.setOnClickListener(clickListener)
        }
        return this@SettingFavoriteFragment.binding.root
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared after use, so a later resume does not apply the same folder again.
        if (pendingFolderChange) {
            selectFolder(pendingFolderId)
            pendingFolderChange = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_CODE_SELECT_FOLDER && resultCode == Activity.RESULT_OK) {
            // A result without an id extra selects folder 0.
            val folderId = data!!.getIntExtra("id", 0)
            if (isResumed) {
                selectFolder(folderId)
            } else {
                // Applied in onResume once the fragment is active again
                pendingFolderChange = true
                pendingFolderId     = folderId
            }
        }
    }

    companion object {
        private const val REQ_CODE_SELECT_FOLDER = 1000

        fun newInstance() = SettingFavoriteFragment()
    }
}
