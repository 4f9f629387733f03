/*
 * Shows a single-choice list and reports the tapped index to a target fragment through
 * onActivityResult, with RESULT_OK and the index under the extra "index". newInstance stores the
 * array resource and preselected index in the arguments that onCreateDialog reads.
 */
package app.ui

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

class SingleChoiceDialogFragment : DialogFragment() {
    companion object {
        /**
         * labels is an array resource id and index is the preselected item; -1 leaves no item
         * selected.
         */
        fun newInstance(target: Fragment, requestCode: Int, labels: Int, index: Int): SingleChoiceDialogFragment {
            val fragment = SingleChoiceDialogFragment()
            fragment.setTargetFragment(target, requestCode)
            val args = Bundle()
            args.putInt("labels", labels)
            args.putInt("index", index)
            fragment.arguments = args
            return fragment
        }
    }

    private fun onItemSelected(fragment: SingleChoiceDialogFragment, dialogInterface: DialogInterface, index: Int) {
        val intent = Intent()
        intent.putExtra("index", index)
        // Without a target fragment the choice is dropped, but the dialog still closes.
        fragment.targetFragment?.onActivityResult(fragment.targetRequestCode, Activity.RESULT_OK, intent)
        fragment.dismiss()
    }

    private val itemClickListener = DialogInterface.OnClickListener { dialogInterface, index ->
        onItemSelected(this, dialogInterface, index)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments ?: return super.onCreateDialog(savedInstanceState)
        val labels = args.getInt("labels")
        val index = args.getInt("index")
        // Throws if the fragment is not attached.
        val activity = activity!!
        val builder = AlertDialog.Builder(activity)
        return builder
            .setSingleChoiceItems(labels, index, itemClickListener)
            .create()
    }

}
