/*
 * Shows a non-cancelable dialog with a message. newInstance stores the text under
 * Intent.EXTRA_TEXT in the arguments, and onCreateDialog reads it back into the text1 view of the
 * progress layout.
 */
package app.ui

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.translation.R

class ProgressDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(msg: String): ProgressDialogFragment {
            val fragment = ProgressDialogFragment()
            val bundle = Bundle()
            bundle.putString(Intent.EXTRA_TEXT, msg)
            fragment.arguments = bundle
            return fragment
        }
    }

    // The progress dialog is closed as soon as the screen goes to the background
    override fun onPause() {
        super.onPause()
        // Allows dismissal even after the state has been saved, instead of throwing.
        dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an activity or arguments, a default dialog is returned.
        val activity: FragmentActivity = activity ?: return super.onCreateDialog(savedInstanceState)
        val args = arguments ?: return super.onCreateDialog(savedInstanceState)
        val text = args.getString(Intent.EXTRA_TEXT)

        val builder = AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        val view = inflater.inflate(R.layout.progress_dialog_fragment, null)
        view.findViewById<TextView>(android.R.id.text1).text = text
        builder.setView(view)
        // Back presses and outside taps cannot close it.
        isCancelable = false
        return builder.create()
    }
}
