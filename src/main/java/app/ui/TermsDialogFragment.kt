/*
 * Shows the terms in an alert with agree and disagree buttons and reports the choice to a target
 * fragment through onActivityResult, with RESULT_OK or RESULT_CANCELED and no intent. Once the
 * dialog is shown, each match of a fixed pattern in its message becomes a link to a single fixed
 * page.
 */
package app.ui

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.DialogInterface
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Bundle
import android.text.util.Linkify
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.translation.R
import java.util.regex.Matcher
import java.util.regex.Pattern

class TermsDialogFragment: DialogFragment() {

    companion object {
        fun newInstance(target: Fragment, requestCode: Int): TermsDialogFragment {
            val fragment = TermsDialogFragment()
            fragment.setTargetFragment(target, requestCode)
            return fragment
        }
    }

    private fun onButtonClicked(fragment: TermsDialogFragment, dialogInterface: DialogInterface, which: Int) {
        // Any other button value is ignored; the alert closes itself after either button.
        when(which) {
            BUTTON_POSITIVE -> {
                fragment.targetFragment?.onActivityResult(fragment.targetRequestCode, RESULT_OK, null)
            }
            BUTTON_NEGATIVE -> {
                fragment.targetFragment?.onActivityResult(fragment.targetRequestCode, RESULT_CANCELED, null)
            }
        }
    }

    private val buttonClickListener = DialogInterface.OnClickListener { dialogInterface, which ->
        onButtonClicked(this, dialogInterface, which)
    }

    /**
     * Ignores the matched text and returns url, so the link target never depends on the match.
     */
    private fun linkifyTransform(url: String, matcher: Matcher, matchedText: String): String {
        return url
    }

    override fun onStart() {
        // super.onStart shows the dialog, so the message view can only be found after it runs.
        super.onStart()
        // Throws if there is no dialog, such as when showsDialog is false.
        val dialog = dialog!!
        val message = dialog.findViewById<TextView>(android.R.id.message)
        // Every match links to the privacy policy page
        Linkify.addLinks(
            message,
            Pattern.compile("Acmeプライバシーポリシー"),
            "https://privacy.example/privacy-policy/",
            null,
            Linkify.TransformFilter { match, matchedText -> linkifyTransform("https://privacy.example/privacy-policy/", match, matchedText) }
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an activity, a default dialog is returned; otherwise the light AppCompat alert
        // theme is used.
        val activity = activity ?: return super.onCreateDialog(savedInstanceState)
        return AlertDialog.Builder(
            activity,
                androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert
            )
            .setTitle(R.string.terms)
            .setIcon(R.mipmap.ic_launcher2)
            .setMessage(R.string.terms_alert_msg)
            .setPositiveButton(R.string.agree, buttonClickListener)
            .setNegativeButton(R.string.disagree, buttonClickListener)
            .create()
    }
}
