/*
 * Shows a word's detail page in a WebView under a TranslationFragment, copies a trimmed page title
 * into that parent and hides the page's own header after each load. The url arrives through
 * newInstance's arguments, is read in onCreate and is loaded in onActivityCreated only on first
 * creation. onSaveInstanceState and onCreateView save and restore the WebView's history across
 * recreation. Back presses walk the page history before the host handles them, and an ad is
 * requested once per non-guest status, following the shared view model's account status.
 */
package translation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import app.account.AccountStatus
import app.main.BackPressHandler
import app.main.MainNavFragment
import app.translation.R
import app.translation2.TranslationViewModel
import databinding.ExampleListWebviewFragmentBinding

class WordDetailWebViewFragment : Fragment(), BackPressHandler {
    /**
     * The url goes through arguments so it survives fragment recreation.
     */
    companion object Factory {
        fun newInstance(url: String): WordDetailWebViewFragment {
            val fragment = WordDetailWebViewFragment()
            fragment.arguments = Bundle().apply {
                putString("url", url)
            }
            return fragment
        }
    }

    /**
     * Set in onCreateView; the lifecycle runs onCreateView before onActivityCreated, onStart,
     * onResume and onPause, so those methods always find it set.
     */
    private lateinit var binding: ExampleListWebviewFragmentBinding
    private lateinit var url: String
    /**
     * Scoped to the activity, so the account status and data store are the same instances the
     * activity's other fragments get.
     */
    private val viewModel: TranslationViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is missing, url stays uninitialized and the loadUrl call below throws.
        requireArguments().getString("url")?.let {
            url = it
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must be hosted inside a TranslationFragment, or this cast throws.
        val parent = parentFragment as TranslationFragment
        parent.showNavigationIcon()

        // Tied to the view lifecycle so the observer stops when the binding's view is destroyed.
        viewModel.accountStatus.observe(viewLifecycleOwner) { updateAdVisibility(it) }

        // Load only on first creation; after recreation, restoreState in onCreateView has already
        // brought back the page and its history, and loading again would replace them.
        if (savedInstanceState == null) {
            binding.webView.loadUrl(url)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ExampleListWebviewFragmentBinding.inflate(inflater, container, false)
        binding.webView.webViewClient = webClient
        // JavaScript must be on for the header-hiding script that onPageFinished evaluates.
        binding.webView.settings.javaScriptEnabled = true

        savedInstanceState?.let {
            binding.webView.restoreState(it)
        }

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Passes the pause on to the WebView so the page stops its extra processing while the
        // fragment is paused.
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the WebView's page history in the same bundle that onCreateView passes to
        // restoreState after recreation.
        binding.webView.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        viewModel.dataStore.logScreen("sentence")

        invalidateParentView()
    }

    override fun onBackPressed(): Boolean {
        // Returning true consumes the back press inside the page history; false lets the host
        // handle it.
        if (binding.webView.canGoBack()) {
            // Steps one page back, e.g. from a page reached through a link back to the word's
            // page.
            binding.webView.goBack()
            return true
        }
        return false
    }

    // Redraws the bottom navigation of the enclosing main fragment, if there is one
    private fun invalidateParentView() {
        (((parentFragment?.parentFragment) as? MainNavFragment)?.binding?.bottomNavigation)?.invalidate()
    }

    /**
     * Property initialisers run at construction, so the client exists before onCreateView attaches
     * it.
     */
    private val webClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            (parentFragment as? TranslationFragment)?.run {
                // A page without a title gets the word detail string, which then goes through the
                // same trimming.
                var title = view.title ?: getString(R.string.word_detail_title)
                // Keeps the text before the first " - ", e.g. "Apple - Dictionary" becomes
                // "Apple"; a separator at index 0 leaves the title whole.
                val separator = title.indexOf(" - ")
                if (separator > 0) {
                    title = title.substring(0, separator)
                }
                setTitle(title)
            }
            // Hide the page's own header
            view.evaluateJavascript(
                "var el = document.getElementById('header'); if (el !== null) {el.style.display = 'none';}"
            ) { ignoreResult(it) }
            invalidateParentView()
        }

        private fun ignoreResult(s: String?) {}
    }

    private fun updateAdVisibility(status: AccountStatus) {
        // Guests reset loaded so a later non-guest status requests an ad again; otherwise a
        // request is made only while loaded is false.
        if (AccountStatus.isGuest(status)) {
            binding.loaded = false
            // invalidateAll makes the binding re-evaluate its expressions, including the ones that
            // read loaded.
            binding.invalidateAll()
        } else if (!binding.loaded) {
            val adRequest: AdRequest = AdRequest.Builder().build()
            // The listener is attached before loadAd so the callback for this load is not missed.
            binding.adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    // Once set, later non-guest status updates skip the request until a guest
                    // status resets it.
                    binding.loaded = true
                    binding.invalidateAll()
                }
            }
            binding.adView.loadAd(adRequest)
        }
    }
}
