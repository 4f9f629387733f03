/*
 * Shows a web page in a WebView nested inside a TranslationFragment, with a banner ad shown or
 * hidden based on the account state. The URL travels from newInstance through the fragment
 * arguments into onCreate. onCreateView inflates the layout and restores any saved WebView state.
 * onActivityCreated then loads the URL, but only on a first creation. After each page load, the
 * client sets the parent's title, hides the page header and redraws the MainFragment content view.
 */
package jp.telnovik.smpapp.v2.pages.translation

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
import handler.BackPressHandler
import jp.telnovik.smpapp.R
import jp.telnovik.smpapp.v2.models.AppViewModel
import jp.telnovik.smpapp.v2.models.account.AccountState
import jp.telnovik.smpapp.v2.pages.MainFragment
import databinding.FragmentWordDetailWebviewBinding

class ExampleListWebViewFragment : Fragment(), BackPressHandler {

    companion object Factory {
        /**
         * The URL is stored under the "url" key, which onCreate reads back.
         */
        fun newInstance(url: String): ExampleListWebViewFragment {
            val myFragment = ExampleListWebViewFragment()
            val args = Bundle()
            args.putString("url", url)
            myFragment.arguments = args
            return myFragment
        }
    }

    private lateinit var binding: FragmentWordDetailWebviewBinding
    private lateinit var url: String
    private val viewModel: AppViewModel by activityViewModels()

    private inner class PageWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String?) {
            // The title is cut before the first " - ", so "Apple - Dict" becomes "Apple". If " - "
            // is at index 0 or absent, the full title is kept. The fallback string is used when
            // the page has no title.
            super.onPageFinished(view, url)
            // ページタイトルの " - " 以降を除いて親画面のタイトルにする
            (parentFragment as? TranslationFragment)?.updateTitle(
                (view.title
                    ?: this@ExampleListWebViewFragment.getString(R.string.example_list_title_name))
                    .let { title -> title.indexOf(" - ").takeIf { it > 0 }?.let { title.substring(0, it) }
                        ?: title
                    }
            )
            // Hides the element with id "header" if the page has one. The script result is
            // discarded.
            view.evaluateJavascript(
                "var el = document.getElementById('header'); if (el !== null) {el.style.display = 'none';}"
            ) { value -> ignoreResult(value) }
            invalidateParentView()
        }

        @Suppress("EmptyFunctionBlock")
        private fun ignoreResult(value: String?) { }
    }
    private val webViewClient = PageWebViewClient()

    private fun invalidateParentView() {
        // MainFragment の表示を更新
        (parentFragment?.parentFragment as? MainFragment)?.binding?.contentView?.invalidate()
    }

    /**
     * 広告の表示状態
     *  1. 有料会員の場合は非表示
     *  2. 既に表示済みの場合は状態維持
     *  3. 未読み込みの場合は読み込みして表示する
     */
    private fun updateAdVisibility(account: AccountState?) {
        // 1. 有料会員の場合は非表示
        if (account?.subscription?.isActive == true) {
            // Subscribers never see the ad. invalidateAll forces the binding to re-evaluate
            // isAdVisible.
            binding.isAdVisible = false
            binding.invalidateAll()
            return
        }
        // 2. 既に表示済みの場合は状態維持
        if (binding.hasAd()) {
            // When binding.hasAd() is true, the current ad state is kept and no new request is
            // made.
            return
        }
        // 3. 広告表示準備
        val adRequest = AdRequest.Builder().build()
        // The ad becomes visible only once loading succeeds. A failed load leaves isAdVisible
        // unchanged.
        binding.adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                binding.isAdVisible = true
                binding.invalidateAll()
            }
        }
        binding.adView.loadAd(adRequest)
    }

    /**
     * Returns true when the WebView consumed the press by going back in its history. False lets
     * the caller handle it.
     */
    override fun onBackPressed(): Boolean {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            return true
        }
        return false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws if this fragment is hosted by anything other than a TranslationFragment.
        val parent = parentFragment as TranslationFragment
        parent.onExampleListCreated()

        // Tied to the view lifecycle, so ad visibility is re-evaluated on every account change
        // while the view exists.
        viewModel.account.observe(viewLifecycleOwner) { account ->
            updateAdVisibility(account)
        }

        // On recreation the history was already restored in onCreateView, and loading again would
        // replace it.
        if (savedInstanceState == null) {
            binding.webView.loadUrl(this.url)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is missing, url stays unset, and reading it in onActivityCreated throws.
        requireArguments().getString("url")?.also {
            url = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWordDetailWebviewBinding.inflate(inflater, container, false)
        binding.webView.webViewClient = webViewClient

        binding.webView.settings.javaScriptEnabled = true

        savedInstanceState?.also {
            // Restores history saved by onSaveInstanceState before onActivityCreated decides
            // whether to load.
            binding.webView.restoreState(savedInstanceState)
        }

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Forwards the lifecycle to the WebView so it pauses and resumes with the fragment.
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.webView.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        // On every start, "sentence" is put into localStore, and the MainFragment content view is
        // redrawn.
        viewModel.localStore.put("sentence")
        invalidateParentView()
    }
}
