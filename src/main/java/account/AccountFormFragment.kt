/*
 * Shared base for the account screens: it inflates one common layout and sends both Google ID
 * tokens and email/password pairs to the activity-scoped AuthViewModel. Each send also carries the
 * sign-up and newsletter flags that subclasses supply. Subclasses call submitCredentials or
 * startGoogleSignIn from click listeners, and both paths end in withGoogle or withPassword. The
 * Google section appears only after the token holder's nonce session emits a non-null value, and
 * startGoogleSignIn needs that same nonce to do anything.
 */
package account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.account.AuthViewModel
import app.network.LinkifyHelper
import credentials2.GoogleCredentialOffer
import jp.telnovik.smpapp.translation.R
import kotlinx.coroutines.launch

abstract class AccountFormFragment : Fragment() {
    /**
     * Scoped to the host activity, so sibling account fragments share one model and its token
     * holder.
     */
    protected val viewModel: AuthViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.accounts_page_fragment, container, false)

    /**
     * These two flags are read at submit time, not cached, so overrides can reflect the current UI
     * state.
     */
    open fun isSignUpMode(): Boolean = false
    open fun isNewsletterChecked(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null nonce leaves the section's visibility as it is; the observer stops with the view
        // lifecycle.
        viewModel.tokenHolder.nonceSession().observe(viewLifecycleOwner) { nonce ->
            if(nonce == null) return@observe
            view.findViewById<View?>(R.id.google_section)?.visibility = View.VISIBLE
        }
    }

    protected fun startGoogleSignIn() {
        // With no current nonce, the tap silently does nothing.
        val nonce = viewModel.tokenHolder.currentNonce() ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            // Launched in the view's lifecycle scope, so the request is cancelled if the view is
            // destroyed.
            GoogleCredentialOffer(nonce, ::withGoogle).requestCredential(requireActivity())
        }
    }

    protected fun withGoogle(idToken: String) {
        viewModel.tokenHolder.signInWithGoogle(idToken, isSignUpMode(), isNewsletterChecked())
    }

    private fun readFieldText(id: Int): String {
        // A missing view or field yields "", so submission still goes ahead with an empty value.
        val view = view ?: return ""
        return view.findViewById<EditText?>(id)?.text?.toString() ?: ""
    }

    protected fun submitCredentials() {
        val email = readFieldText(R.id.email)
        val password = readFieldText(R.id.password)
        withPassword(email, password)
    }

    protected fun withPassword(email: String, password: String) {
        viewModel.submitCredentials(email, password, isSignUpMode(), isNewsletterChecked())
    }

    protected fun applyLinks(textView: TextView, map: Map<String, String>) {
        LinkifyHelper(textView).also { helper ->
            map.forEach { (before, after) -> helper.linkify(before, after) }
        }
        // Makes links use the text's default colour instead of a separate link colour.
        textView.setLinkTextColor(textView.textColors.defaultColor)
    }
}
