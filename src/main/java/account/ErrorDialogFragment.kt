/*
 * Shows a plain AlertDialog whose title and message travel in the fragment arguments, so they
 * survive recreation. The show helper builds those arguments and does nothing without a
 * FragmentActivity. Missing arguments fall back to generic error texts.
 */
package account

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

class ErrorDialogFragment: DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Fallbacks apply only when the arguments lack a key or are null.
        val title = arguments?.getString("title") ?: "エラー"
        val message = arguments?.getString("message") ?: "問題が発生しました。"

        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .create()
    }

    companion object {
        fun show(
            activity: Activity?,
            title: String,
            message: String,
        ) {
            // A null or non-fragment activity makes the call return silently, so no error is
            // shown.
            val fragmentActivity = activity as? FragmentActivity ?: return
            val fm = fragmentActivity.supportFragmentManager ?: return

            val dialog = ErrorDialogFragment()
            // Arguments, unlike fields, are restored by the framework when the dialog is
            // recreated.
            dialog.setArguments(
                Bundle().apply {
                    putString("title", title)
                    putString("message", message)
                },
            )

            dialog.show(fm, "AccountsErrorDialog")
        }
    }
}
