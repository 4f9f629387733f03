/*
 * Settings screen for a favorites folder option, with a switch that enables it and a row that
 * opens a folder picker. Settings and the folder list arrive separately through the LiveData of
 * the activity-scoped TranslationViewModel, and a folder is bound only once both are present and
 * one matches the stored id. Each change mutates the shared settings object in place and then
 * calls saveSettings. A folder chosen while the fragment is not resumed is held and applied in
 * onResume.
 */
package app.settings3

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.main.FragmentSwitcher
import app.translation2.TranslationViewModel
import app.settings.SettingsState
import databinding.SettingFavoriteFragmentBinding
import favorites.Folder
import jp.telnovik.smpapp.translation.R
import app.settings.SettingsFragment

class SettingFavoriteFragment : Fragment() {
    private lateinit var binding: SettingFavoriteFragmentBinding
    private lateinit var toolbar: Toolbar

    /**
     * Cached from LiveData; refreshSelection needs both to be non-null before it binds anything.
     */
    private var settings: SettingsState? = null
    private var folders: List<Folder>? = null

    /**
     * Set by onActivityResult when the fragment is not resumed; onResume applies pendingFolderId
     * and then clears the flag.
     */
    private var resumePending: Boolean = false
    private var pendingFolderId: Int = 0

    private val viewModel: TranslationViewModel by activityViewModels()

    private val checkedListener: CompoundButton.OnCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            onCheckedChanged(buttonView, isChecked)
        }

    private val clickListener: View.OnClickListener = View.OnClickListener { v ->
        onSettingsClick(v)
    }

    private fun onSettingsClick(view: View) {
        // Passes 0 to the picker when settings have not loaded yet.
        val folderId: Int = settings?.folderIndex?.folderId ?: 0
        // The picker receives this fragment and REQUEST_FOLDER, so its choice comes back through
        // onActivityResult.
        FragmentSwitcher.replaceFragment(this,
                FolderSelectFragment.newInstance(this, REQUEST_FOLDER, folderId), true)
    }

    private fun setupToolbar(toolbar: Toolbar) {
        toolbar.setTitle(R.string.settings_folder)
    }

    private fun applySettings(settings: SettingsState?) {
        this.settings = settings
        val enabled: Boolean = settings?.folderIndex?.enabled ?: false
        // Sets both the binding variable and the switch; when the value differs, the switch change
        // fires checkedListener, which saves the same value again.
        binding.setChecked(enabled)
        binding.favoriteSwitch.isChecked = enabled
        refreshSelection()
    }

    private fun applyFolders(folders: List<Folder>?) {
        this.folders = folders
        refreshSelection()
    }

    private fun selectFolder(id: Int) {
        // If settings have not loaded, the id is dropped, but saveSettings still runs.
        settings?.folderIndex?.folderId = id
        viewModel.saveSettings()
        refreshSelection()
    }

    private fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        settings?.folderIndex?.enabled = isChecked
        viewModel.saveSettings()
        binding.setChecked(isChecked)
    }

    private fun refreshSelection() {
        val settings: SettingsState = this.settings ?: return
        val folders: List<Folder> = this.folders ?: return

        // If no folder matches the stored id, the row keeps whatever folder it showed before.
        val folder: Folder = folders.firstOrNull{it.getId() == settings.folderIndex.folderId} ?: return

        binding.item = folder
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Casts the parent to SettingsFragment to borrow its toolbar; any other parent throws
        // ClassCastException.
        toolbar = (parentFragment as SettingsFragment).binding.toolbar
        setupToolbar(toolbar)

        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed.
        viewModel.settingsLiveData.observe(viewLifecycleOwner, { settings ->
            applySettings(settings)
        })
        viewModel.folders.observe(viewLifecycleOwner, { folders ->
            applyFolders(folders)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(requestCode == REQUEST_FOLDER && resultCode == AppCompatActivity.RESULT_OK) {
            // Reads the chosen id from the "id" extra, which gives 0 when it is missing; a null
            // Intent throws here.
            val id: Int = data!!.getIntExtra("id", 0)
            if(this.isResumed) {
                selectFolder(id)
            }
            else {
                // Applied in onResume
                this.resumePending = true
                this.pendingFolderId = id
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SettingFavoriteFragmentBinding.inflate(inflater, container, false)

        binding.favoriteSwitch.setOnCheckedChangeListener(checkedListener)
        binding.folderRow.setOnClickListener(clickListener)

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        if(resumePending) {
            selectFolder(pendingFolderId)
            resumePending = false
        }
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise the folder picker's result.
         */
        const val REQUEST_FOLDER: Int = 1000

        fun newInstance(): SettingFavoriteFragment {
            return SettingFavoriteFragment()
        }
    }
}
