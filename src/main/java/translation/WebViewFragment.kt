/*
 * Hosts a WebView that loads the URL passed through newInstance and shows a banner ad only to
 * non-guest accounts. After each page finishes, it hands a trimmed title to the parent
 * TranslationFragment, hides the page's header element and redraws the bottom navigation. Back
 * presses walk WebView history first.
 */
package translation

import ads.WebViewAdHelper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.account.AccountStatus
import app.main.BackPressHandler
import app.main.MainNavFragment
import app.translation2.TranslationViewModel
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import databinding.ExampleListWebviewFragmentBinding
import jp.telnovik.smpapp.translation.R

class WebViewFragment : Fragment(), BackPressHandler {

  private val viewModel: TranslationViewModel by activityViewModels()

  private lateinit var binding: ExampleListWebviewFragmentBinding
  private lateinit var url: String

  /**
   * Redraws the bottom navigation of the grandparent fragment, and does nothing unless that
   * fragment is a MainNavFragment.
   */
  private fun invalidateParentView() {
    (parentFragment?.parentFragment as? MainNavFragment)?.binding?.bottomNavigation?.invalidate()
  }

  private val webViewClient = object : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String?) {
      super.onPageFinished(view, url)
      (this@WebViewFragment.parentFragment as? TranslationFragment)?.let { fragment ->
        val title = (view.title ?: getString(R.string.example_sentences_list_title)).let { page ->
          val index = page.indexOf(" - ")
          // Cuts everything from the first " - ", so "Verbs - Examples" becomes "Verbs"; a title
          // that starts with " - " (index 0) is kept whole.
          if (index > 0) page.substring(0, index) else page
        }
        fragment.setTitle(title)
      }
      // Hide the page header.
      view.evaluateJavascript("var el = document.getElementById('header'); if (el !== null) {el.style.display = 'none';}") { }
      invalidateParentView()
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
      return WebViewAdHelper.shouldOverrideUrl(view, url)
    }
  }

  /**
   * Guests have loaded cleared so the ad is hidden. For other accounts an ad is requested once,
   * and loaded turns true only in onAdLoaded, so a load that never succeeds is retried on the next
   * status change.
   */
  private fun updateAds(state: AccountStatus) {
    val isGuest = AccountStatus.isGuest(state)
    if (isGuest) {
      binding.loaded = false
      binding.invalidateAll()
      return
    }
    if (binding.loaded) return
    val adRequest = AdRequest.Builder().build()
    binding.adView.adListener = object : AdListener() {
      override fun onAdLoaded() {
        super.onAdLoaded()
        binding.loaded = true
        binding.invalidateAll()
      }
    }
    binding.adView.loadAd(adRequest)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // url is lateinit, so a fragment created without newInstance's argument throws when
    // onViewCreated loads it.
    requireArguments().getString(EXTRA_URL)?.let { url = it }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = ExampleListWebviewFragmentBinding.inflate(inflater, container, false)
    binding.webView.apply {
      webViewClient = this@WebViewFragment.webViewClient
      WebViewAdHelper.configure(this)
      // Restores history after recreation; onViewCreated then skips loadUrl so the restored page
      // is kept.
      savedInstanceState?.let { state -> restoreState(state) }
    }
    return binding.root
  }

  override fun onPause() {
    super.onPause()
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
    viewModel.dataStore.logScreen("sentence")
    invalidateParentView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    (parentFragment as TranslationFragment).showNavigationIcon()
    viewModel.accountStatus.observe(viewLifecycleOwner) { state ->
      updateAds(state)
    }
    binding.webView.apply {
      if (savedInstanceState == null) {
        loadUrl(this@WebViewFragment.url)
      }
    }
  }

  /**
   * Returning true tells the host that WebView history consumed the press.
   */
  override fun onBackPressed(): Boolean {
    return if (binding.webView.canGoBack()) {
      binding.webView.goBack()
      true
    } else {
      false
    }
  }

  companion object {
    fun newInstance(url: String): WebViewFragment {
      return WebViewFragment().apply {
        arguments = Bundle().apply { putString(EXTRA_URL, url) }
      }
    }
    private const val EXTRA_URL = "url"
  }
}
