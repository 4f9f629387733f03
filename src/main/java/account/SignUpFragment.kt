/*
 * Sign-up screen: it reports sign-up mode, reads the newsletter checkbox at submit time and wires
 * the password and Google buttons to the base-class paths. It also links the terms and
 * privacy-policy phrases in the terms text. The sign-up sections are revealed after a one-second
 * delay.
 */
package account

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import jp.telnovik.smpapp.translation.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SignUpFragment : AccountFormFragment() {
    /**
     * Passed as the sign-up flag on both the Google and password submit paths.
     */
    override fun isSignUpMode(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The delay is cancelled if the view is destroyed first; until it ends, the buttons are
        // already wired but keep their layout visibility.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(1000)
            view.findViewById<View?>(R.id.sign_up_section)?.visibility = View.VISIBLE
            view.findViewById<View?>(R.id.sign_up_with_google)?.visibility = View.VISIBLE
        }
        view.findViewById<View>(R.id.sign_up_with_password)
            .setOnClickListener { submitCredentials() }
        view.findViewById<View>(R.id.sign_up_with_google)
            .setOnClickListener { startGoogleSignIn() }
        view.findViewById<TextView?>(R.id.terms_of_use)?.apply {
            applyLinks(
                this,
                mapOf(
                    getString(R.string.terms) to "https://accounts.example/info/rules",
                    getString(R.string.privacy_policy) to "https://company.example/privacy-policy/",
                ),
            )
        }
    }

    override fun isNewsletterChecked(): Boolean {
        // Returns false when the view is gone or the checkbox is absent.
        val v = view ?: return false
        return v.findViewById<CheckBox?>(R.id.newsletters)?.isChecked ?: false
    }

}
