/*
 * Shows a titled dialog with a text field prefilled with a folder's name and, on OK, returns the
 * entered text and the folder's position to the fragment that opened it. newInstance stores title,
 * name and position in the arguments and sets the target fragment and request code. onCreateDialog
 * builds the input view from them, and onConfirm reads the field and calls the target's
 * onActivityResult with RESULT_OK. Cancel sends nothing.
 */
package folder

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import jp.telnovik.smpapp.translation.R

class RenameFolderDialog : DialogFragment() {
    /**
     * Set only when onCreateDialog builds the full dialog, which is the only path that adds the
     * buttons whose clicks reach onConfirm.
     */
    private lateinit var editText: EditText

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If activity or arguments is null, the default dialog is returned without the input view.
        val activity = activity
                ?: return super.onCreateDialog(savedInstanceState)

        val arguments = arguments
                ?: return super.onCreateDialog(savedInstanceState)

        val title = arguments.getString("title")
        val name = arguments.getString("name")
        val builder = AlertDialog.Builder(activity, com.amazon.aps.ads.R.style.Theme_AppCompat_Light_Dialog_Alert)
        val inflater = activity.layoutInflater
        // A null root is fine here because AlertDialog supplies the parent through setView.
        val view = inflater.inflate(R.layout.input_folder_name_dialog, null)
        view.findViewById<TextView>(R.id.title_text).text = title
        editText = view.findViewById(R.id.edit)
        editText.setText(name)
        builder.setView(view)
        builder.setPositiveButton(android.R.string.ok, clickListener)
        builder.setNegativeButton(android.R.string.cancel, clickListener)
        return builder.create()
    }

    private val clickListener = DialogInterface.OnClickListener { dialog, which ->
        onConfirm(dialog, which)
    }

    private fun onConfirm(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            val arguments = arguments
                    ?: return
            // The name is sent exactly as typed, without trimming, so an empty or unchanged name
            // is returned too.
            val text = editText.text.toString()
            val intent = Intent()
            intent.putExtra(Intent.EXTRA_TEXT, text)
            intent.putExtra("position", arguments.getInt("position"))
            // Nothing is sent if targetFragment is null. Otherwise the new name and the original position
            // return with RESULT_OK.
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        }
    }

    companion object Factory {
        /**
         * title labels the dialog, name prefills the field, and position comes back unchanged in
         * the result.
         */
        fun newInstance(target: Fragment, requestCode: Int, title: String, name: String, position: Int): RenameFolderDialog {
            val dialogFragment = RenameFolderDialog()
            dialogFragment.setTargetFragment(target, requestCode)
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("name", name)
            bundle.putInt("position", position)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }
}
