/*
 * Sign-in screen: it shows the sign-in and Google controls, wires their buttons to the base-class
 * submit paths and turns the reset-password text into a link. When the nonce session emits a
 * nonce, it automatically starts a PasswordCredentialOffer. That offer can hand back either a
 * Google token or an email and password, routed to withGoogle or withPassword. The shared
 * isProcessing flag keeps the offer from being launched more than once.
 */
package account

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import credentials2.PasswordCredentialOffer
import jp.telnovik.smpapp.translation.R
import kotlinx.coroutines.launch

class SignInFragment : AccountFormFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View?>(R.id.sign_in_section)?.visibility = View.VISIBLE
        view.findViewById<View?>(R.id.sign_in_with_google)?.visibility = View.VISIBLE
        // These lookups are non-null, so the layout must contain both ids or this throws.
        view.findViewById<View>(R.id.sign_in_with_password)
            .setOnClickListener { submitCredentials() }
        view.findViewById<View>(R.id.sign_in_with_google)
            .setOnClickListener { startGoogleSignIn() }
        view.findViewById<TextView?>(R.id.reset_password)?.apply {
            applyLinks(
                this,
                mapOf(
                    getString(R.string.reset_password_link) to "https://accounts.example/uwl/register/remind-password"
                ),
            )
        }
        // This runs alongside the base-class observer, so one nonce emission both reveals the
        // Google section and starts the offer.
        viewModel.tokenHolder.nonceSession().observe(viewLifecycleOwner) { nonce ->
            val id = nonce?.nonce ?: return@observe
            beginSignIn(id)
        }
    }

    private fun beginSignIn(nonce: String) {
        // Once the flag is set, later nonce emissions return here without starting another offer.
        if (viewModel.isProcessing) return
        viewModel.isProcessing = true
        viewLifecycleOwner.lifecycleScope.launch {
            PasswordCredentialOffer(
                nonce,
                ::withGoogle,
                ::withPassword
            ).requestCredential(requireActivity())
        }
    }
}
