/*
 * Shows a word's detail page in a WebView inside a TranslationFragment, taking the URL from the
 * arguments that newInstance sets. onCreate reads the URL, and onCreateView builds the WebView and
 * restores any saved history. onActivityCreated loads the URL only on a fresh start, so a restored
 * back stack is not replaced. When a page finishes, the client passes a shortened title to the
 * parent and hides the page's header. The ad banner follows the shared account state, and back
 * presses walk the WebView history first.
 */
package jp.telnovik.smpapp.v2.pages.translation

import V3.FragmentWordDetailWebviewBinding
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
import i4.BackPressHandler
import jp.telnovik.smpapp.R
import jp.telnovik.smpapp.v2.models.AppViewModel
import jp.telnovik.smpapp.v2.models.account.AccountState
import jp.telnovik.smpapp.v2.pages.MainFragment

class WordDetailWebViewFragment : Fragment(), BackPressHandler {
    private lateinit var binding: FragmentWordDetailWebviewBinding
    private val appViewModel: AppViewModel by activityViewModels()
    private val pageClient = PageLoadClient()
    private lateinit var url: String

    /**
     * Redraws MainFragment's content view, two fragment levels up; nothing happens if the
     * hierarchy differs.
     */
    private fun invalidateParentView() {
        (parentFragment?.parentFragment as? MainFragment)?.binding?.contentView?.invalidate()
    }

    /**
     * Hides the banner for active subscriptions; otherwise it requests one ad per binding, guarded
     * by adShown, and sets adVisible only once the ad loads, so repeated account updates don't
     * reload it.
     */
    private fun updateAds(account: AccountState?) {
        if (account?.subscription?.isActive() == true) {
            binding.adVisible = false
            // Applies the visibility change immediately rather than on the next frame.
            binding.executePendingBindings()
            return
        }
        if (binding.adShown) {
            return
        }
        val request = AdRequest.Builder().build()
        binding.adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                binding.adVisible = true
                binding.executePendingBindings()
            }
        }
        binding.adView.loadAd(request)
        binding.adShown = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a "url" argument, url stays uninitialized; newInstance always supplies one.
        requireArguments().getString("url")?.let { url = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWordDetailWebviewBinding.inflate(inflater, container, false)
        binding.webView.webViewClient = pageClient
        @Suppress("SetJavaScriptEnabled")
        binding.webView.settings.javaScriptEnabled = true
        // Together with saveState in onSaveInstanceState, this keeps page and back history across
        // recreation.
        if (savedInstanceState != null) {
            binding.webView.restoreState(savedInstanceState)
        }
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (parentFragment as TranslationFragment).setup()
        appViewModel.account.observe(viewLifecycleOwner) { account ->
            updateAds(account)
        }
        // On recreation the restored state already holds the page.
        if (savedInstanceState == null) {
            binding.webView.loadUrl(url)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.webView.saveState(outState)
    }

    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    override fun onStart() {
        super.onStart()
        appViewModel.localStore.record("sentence")
        invalidateParentView()
    }

    /**
     * Returning false lets the host handle back once the WebView has no history left.
     */
    override fun onBackPressed(): Boolean {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            return true
        }
        return false
    }

    private inner class PageLoadClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            val parent = parentFragment as? TranslationFragment
            if (parent != null) {
                // Show the page title without the " - " suffix
                val text = view.title ?: getString(R.string.word_sentence_detail)
                // For "cat - Dictionary" the index is 3, giving "cat"; index > 0 keeps a title
                // that begins with " - " whole.
                val index = text.indexOf(" - ")
                parent.setTitle(if (index > 0) text.substring(0, index) else text)
            }
            // Hide the page's own header
            view.evaluateJavascript(
                    "var el = document.getElementById('header'); if (el !== null) {el.style.display = 'none';}",
                    ::ignoreResult
            )
            invalidateParentView()
        }

        /**
         * Result callback for evaluateJavascript; the script's return value is not needed.
         */
        private fun ignoreResult(ignored: String?) {
        }
    }

    companion object {
        fun newInstance(url: String): WordDetailWebViewFragment {
            return WordDetailWebViewFragment().also {
                it.arguments = Bundle().apply {
                    putString("url", url)
                }
            }
        }
    }
}
