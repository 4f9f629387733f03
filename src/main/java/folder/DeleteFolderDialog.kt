/*
 * Shows a yes/cancel confirmation naming a folder and, on yes, reports that folder's position to
 * the fragment that opened it. Instances come from newInstance, which stores name and position in
 * the arguments and sets the target fragment and request code that onCreateDialog and onConfirm
 * read later. The result goes directly to the target's onActivityResult with RESULT_OK, and cancel
 * sends nothing.
 */
package folder

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import jp.telnovik.smpapp.translation.R

class DeleteFolderDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If activity or arguments is null, the default dialog is returned instead of the confirmation.
        val activity = activity
                ?: return super.onCreateDialog(savedInstanceState)

        val arguments = arguments
                ?: return super.onCreateDialog(savedInstanceState)

        val message = getString(R.string.confirm_deletion_msg, arguments.getString("name"))
        val builder = AlertDialog.Builder(activity, com.amazon.aps.ads.R.style.Theme_AppCompat_Light_Dialog_Alert)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.yes, clickListener)
        builder.setNegativeButton(android.R.string.cancel, clickListener)
        return builder.create()
    }

    /**
     * Both buttons share this listener, and onConfirm tells them apart by which.
     */
    private val clickListener = DialogInterface.OnClickListener { dialog, which ->
        onConfirm(dialog, which)
    }

    private fun onConfirm(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            val arguments = arguments ?: return
            val intent = Intent()
            // getInt yields 0 if "position" is absent, which can only happen when the arguments
            // were not built by newInstance.
            intent.putExtra("position", arguments.getInt("position"))
            // Nothing is sent if targetFragment is null. The "position" given to newInstance is passed back
            // unchanged with RESULT_OK.
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        }
    }

    companion object Factory {
        /**
         * Name and position go in the arguments Bundle rather than in fields, so they survive when
         * the system recreates the fragment.
         */
        fun newInstance(target: Fragment, requestCode: Int, name: String, position: Int): DeleteFolderDialog {
            val dialog = DeleteFolderDialog()
            dialog.setTargetFragment(target, requestCode)
            val bundle = Bundle()
            bundle.putString("name", name)
            bundle.putInt("position", position)
            dialog.arguments = bundle
            return dialog
        }
    }
}
