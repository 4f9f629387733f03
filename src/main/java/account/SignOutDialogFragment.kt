/*
 * Confirmation dialog for signing out that reports the choice through the fragment result API: OK
 * sends true and Cancel sends false. show attaches it to the caller's parent fragment manager, and
 * the result goes to that same manager. Dismissing without a button sends no result.
 */
package account

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import jp.telnovik.smpapp.translation.R

class SignOutDialogFragment : DialogFragment() {

    companion object{
        fun show(fragment: Fragment){
            SignOutDialogFragment().show(fragment.parentFragmentManager, "AccountsSignOutDialog")
        }
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog
        .Builder(context, R.style.AccountsAlert)
        .setMessage("ログアウトします")
        .setNegativeButton(android.R.string.cancel) { _, _ -> recordSignOut(false) }
        .setPositiveButton(android.R.string.ok) { _, _ -> recordSignOut(true) }
        .create()

    /**
     * The same string serves as both the request key and the bundle key that listeners read.
     */
    private fun recordSignOut(signedOut: Boolean) = setFragmentResult(
        "SignOut", bundleOf("SignOut" to signedOut),
    )
}
