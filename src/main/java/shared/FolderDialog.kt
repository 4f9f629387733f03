/*
 * Lets the user pick one folder from a list given at creation and reports the pick to the fragment
 * that opened it, through that fragment's onActivityResult with the request code it passed. Build
 * it with newInstance, so that the list is in the arguments that onCreateDialog reads.
 */
package shared

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import favorites.Folder
import jp.telnovik.smpapp.translation.R

/**
 * The folder picker for a favourite: lists the folders by name and answers the target with
 * RESULT_OK and the chosen Folder in the "folder" extra. Cancelling answers nothing.
 */
class FolderDialog : DialogFragment() {
    companion object {
        fun newInstance(target: Fragment, requestCode: Int, folders: List<Folder>): FolderDialog {
            val f = FolderDialog()
            f.setTargetFragment(target, requestCode)
            // Folders are Parcelable, so the list survives the dialog's recreation.
            f.arguments = Bundle().apply { putParcelableArrayList("folders", ArrayList(folders)) }
            return f
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The !! throws if the dialog was built without newInstance, because then no list is in
        // the arguments.
        val folders = requireArguments().getParcelableArrayList<Folder>("folders")!!
        // A tap on a name closes the dialog.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.folder_dialog_title)
            .setItems(folders.map { it.name }.toTypedArray()) { _, which ->
                val intent = Intent().putExtra("folder", folders[which])
                // which indexes the same list the names came from, so a tap on the third name
                // sends folders[2]; with no target fragment the pick is dropped.
                targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
