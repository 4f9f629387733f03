/*
 * Shows a translation screen: a query field with a toolbar on top of a RecyclerView of result,
 * example-sentence, phrase and constituent rows. A search reads the query and the current
 * settings, shows a loading row and asks the shared TranslationViewModel to translate. The outcome
 * comes back through the translationResult LiveData to applyResult, which stores it and refreshes
 * the adapter. Settings, folders and account status arrive through LiveData observed in
 * onViewCreated, and the favorite and audio services come from a host fragment. setInitialQuery
 * may be called before the view exists, so its search waits until onViewStateRestored or until
 * settings arrive. The input area animates between three heights computed in onCreate.
 */
package translation

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountStatus
import app.main.BackPressHandler
import app.main.MainHostFragment
import app.translation.ClipboardService
import app.translation2.TranslationViewModel
import app.api.TranslationOutcome
import app.ui.ItemClickListener
import app.audio.AudioService
import ads.AdPlacement
import databinding.TranslationMainFragmentBinding
import favorites.Folder
import app.favorites.FavoriteService
import torvarix.WeakRef
import app.settings.SettingsState
import shared.FolderDialog
import jp.telnovik.smpapp.translation.R
import jp.telnovik.smpapp.v2.models.translation.TranslationResult
import jp.telnovik.smpapp.v2.views.BannerContainerView

/**
 * Implements BackPressHandler so a back press can first take focus from the query field, and
 * FavoriteSaveView so it gets the favorite service's callbacks.
 */
class TranslationResultFragment : Fragment(), BackPressHandler, FavoriteService.FavoriteSaveView {
    companion object {
        fun create(): TranslationResultFragment {
            return TranslationResultFragment()
        }
    }

    /**
     * Query text kept across pauses and process restore: onCreate sets it to "" on a fresh start
     * or to the bundle's "text" value, onPause refreshes it, and onViewStateRestored writes it
     * back into the field.
     */
    private var savedText: String? = null

    /**
     * Set by setInitialQuery and cleared by the next applyResult. While set, onViewStateRestored
     * and onSettingsChanged start the search, and applyResult skips the banner update for that
     * first result.
     */
    private var searchPending: Boolean = false
    /**
     * Held from setInitialQuery until a search succeeds; searchPending is cleared only in
     * applyResult, so a retry in onSettingsChanged still has the text and pair.
     */
    private var pendingText = ""
    private var pendingLangPair = ""
    private lateinit var binding: TranslationMainFragmentBinding

    private var resultAdapter: TranslationAdapter? = null
    private lateinit var clipboardService: ClipboardService
    private lateinit var favoriteService: FavoriteService
    private lateinit var audioService: AudioService

    private var settings: SettingsState? = null
    private var folders: List<Folder>? = null
    private var result: TranslationResult? = null
    private var favorited: Boolean = false
    /**
     * Input-area heights in pixels, set in onCreate from 52, 100 and 150 dp; at density 2.0 they
     * are 104, 200 and 300 px.
     */
    private var collapsedHeight: Int = 0
    private var halfHeight: Int = 0
    private var expandedHeight: Int = 0

    private val viewModel by activityViewModels<TranslationViewModel>()

    private val touchListener = View.OnTouchListener { v, e ->
        onEditTouch(v, e)
    }

    private val focusListener = View.OnFocusChangeListener { v, hasFocus ->
        onQueryFocusChange(v, hasFocus)
    }

    private val clickListener = View.OnClickListener {
        onEmptyClick(it)
    }

    /**
     * Handles the buttons on the main result row, and does nothing until the adapter holds a
     * result, its translated texts and settings.
     */
    private val resultCardListener = object : ItemClickListener {
        override fun onItemClick(root: View, view: View) {
            val adapter = resultAdapter ?: return
            val result = adapter.result ?: return
            val text = adapter.translatedTexts ?: return
            val settings = settings ?: return
            when (view.id) {
                R.id.audio_button -> {
                    // With no TTS URL, an empty string is passed to the audio service rather than
                    // returning early.
                    val url = result.translatedTextsTTSURL ?: ""
                    audioService.play(url, settings, WeakRef(this@TranslationResultFragment))
                }
                R.id.copy_button -> {
                    // The segments are joined by newlines, as the row shows them: ["ab", "cd"] copies "ab\ncd".
                    clipboardService.copy(text.joinToString("\n"))
                    Toast.makeText(context!!, R.string.copied_to_clipboard, Toast.LENGTH_LONG).show()
                }
                R.id.favorite_button -> {
                    favoriteService.addFavorite(result, settings, WeakRef(this@TranslationResultFragment))
                }
            }
        }
    }

    /**
     * The "more" card opens the example-sentence list page in place of this fragment, on the back
     * stack; any other click belongs to an example-sentence row, found by its adapter position.
     */
    private val moreCardListener = object : ItemClickListener {
        override fun onItemClick(root: View, view: View) {
            if (view.id == R.id.more_card) {
                val result = resultAdapter?.result ?: return
                val url = result.exampleSentenceListURL ?: return
                val t = this@TranslationResultFragment.fragmentManager!!.beginTransaction()
                t.addToBackStack("")
                t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                // The fragment's own id is the container id it was added under, so the web page
                // replaces it in that container.
                t.replace(this@TranslationResultFragment.id, WebViewFragment.newInstance(url))
                t.commit()
            } else {
                val adapter = resultAdapter
                val position = binding.recyclerView.getChildAdapterPosition(root)
                val exampleSentence = adapter?.getExampleSentence(position) ?: return
                val settings = settings ?: return
                when (view.id) {
                    R.id.audio_button -> {
                        val url = exampleSentence.audioUrl ?: return
                        audioService.play(url, settings, WeakRef(this@TranslationResultFragment))
                    }
                    R.id.copy_button -> {
                        // Copies the source and target sentence as two lines.
                        clipboardService.copy(exampleSentence.sourceText + "\n" + exampleSentence.targetText)
                        Toast.makeText(context!!, R.string.copied_to_clipboard, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    /**
     * Tapping a suggested phrase puts its original text into the query and searches again with the
     * current result's language pair; with no result yet, nothing is searched.
     */
    private val phraseCardListener = object : ItemClickListener {
        override fun onItemClick(root: View, view: View) {
            val position = binding.recyclerView.getChildAdapterPosition(root)
            val text = resultAdapter?.getSuggestedOriginalText(position) ?: return
            if (settings == null) {
                return
            }
            when (view.id) {
                R.id.card -> {
                    binding.setQuery(text)
                    result?.languagePair?.let{ search(it) }
                }
            }
        }
    }

    /**
     * Constituent rows play their audio or, on the card itself, open the word-detail page on the
     * back stack.
     */
    private val constituentListener = object : ItemClickListener {
        override fun onItemClick(root: View, view: View) {
            val position = binding.recyclerView.getChildAdapterPosition(root)
            val constituent = resultAdapter?.getConstituent(position) ?: return
            val settings = settings ?: return
            when (view.id) {
                R.id.audio_button -> {
                    audioService.play(constituent.audioUrl, settings, WeakRef(this@TranslationResultFragment))
                }
                R.id.card -> {
                    val t = this@TranslationResultFragment.fragmentManager!!.beginTransaction()
                    t.addToBackStack("")
                    t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    t.replace(this@TranslationResultFragment.id, WordDetailWebViewFragment.newInstance(constituent.url))
                    t.commit()
                }
            }
        }
    }

    private val toolbarClickListener = View.OnClickListener {
        onToolbarClick(it)
    }

    /**
     * Every toolbar action, including copy and clear, is ignored until settings have arrived.
     */
    private fun onToolbarClick(v: View) {
        val settings = settings ?: return
        when(v.id) {
            // "JE" and "EJ" are passed straight to search as the language pair.
            R.id.je_button -> {
                search("JE")
            }
            R.id.ej_button -> {
                search("EJ")
            }
            R.id.audio_button -> {
                val url = resultAdapter?.result?.originalTextTTSURL ?: return
                audioService.play(url, settings, WeakRef(this))
            }
            R.id.copy_button -> {
                val text = binding.getQuery() ?: ""
                clipboardService.copy(text)
                Toast.makeText(requireContext(), R.string.copied_to_clipboard, Toast.LENGTH_LONG).show()
            }
            R.id.clear_button -> {
                binding.setQuery("")
            }
        }
    }


    /**
     * executePendingBindings applies the history and keyboard flags before the animation starts.
     * On blur the field shrinks to collapsedHeight if a result is shown, else to halfHeight.
     */
    private fun onQueryFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            binding.setHistoryVisible(true)
            binding.setKeyboardVisible(true)
            binding.executePendingBindings()
            animateHeight(false, true)
        } else {
            binding.setHistoryVisible(false)
            binding.setKeyboardVisible(false)
            binding.executePendingBindings()
            animateHeight(resultAdapter?.result != null, false)
        }
    }

    private fun onEmptyClick(v: View) {
    }

    /**
     * The bottom ad is loaded only once a result exists.
     */
    private fun updateBanner() {
        if (result == null) {
            return
        }
        binding.bannerContainer.loadAd(AdPlacement.BOTTOM)
    }

    /**
     * A tap on the field runs the focus-gained path even when it already has focus, so history and
     * the keyboard flag come back after being hidden.
     */
    private fun onFocusClick(v: View) {
        focusListener.onFocusChange(v, true)
    }

    /**
     * Returning true marks the action handled, so every editor action except Done is swallowed,
     * and only Done reaches the TextView's own handling.
     */
    private fun shouldConsumeEditorAction(
        v: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        return actionId != EditorInfo.IME_ACTION_DONE
    }

    /**
     * Tapping the area around the field focuses it and asks for the soft keyboard without forcing
     * it.
     */
    private fun onEditClick(v: View) {
        binding.inputText.requestFocus()
        val context = context ?: return
        val imm = context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.showSoftInput(binding.inputText, InputMethodManager.SHOW_IMPLICIT)
        binding.setHistoryVisible(true)
        binding.setKeyboardVisible(true)
    }

    private fun onResultState(state: TranslationOutcome?) {
        applyResult(state)
    }

    /**
     * Settings may arrive after onViewStateRestored. The pending search was dropped then for lack
     * of settings, so it is retried here.
     */
    private fun onSettingsChanged(state: SettingsState) {
        settings = state
        if (searchPending) {
            search(pendingLangPair)
        }
    }

    private fun onFoldersChanged(folders: List<Folder>) {
        this.folders = folders
    }

    /**
     * An account status change reloads the banner and puts the adapter into its error state.
     */
    private fun onAccountStatusChanged(status: AccountStatus) {
        updateBanner()
        resultAdapter?.showErrorState()
    }

    /**
     * Only stores the query when the view is not yet created; the search then runs from
     * onViewStateRestored or onSettingsChanged.
     */
    fun setInitialQuery(originalText: String, langPair: String) {
        searchPending = true
        pendingText = originalText
        pendingLangPair = langPair
        // A screen already shown gets no view restore, so the query is searched at once.
        if (view != null) {
            binding.setQuery(originalText)
            search(langPair)
        }
    }

    /**
     * Handles touches on the mask view. Only an ACTION_DOWN while the query field has focus and
     * the keyboard flag is set hides the keyboard and history. It returns true to consume that
     * touch. clearFocus also fires focusListener, which animates the height.
     */
    private fun onEditTouch(v: View, e: MotionEvent):Boolean {
        if (e.action != MotionEvent.ACTION_DOWN) {
            return false
        }
        val focused = binding.root.findFocus() ?: return false
        if (focused.id != R.id.input_text) {
            return false
        }
        if (!binding.keyboardVisible) {
            return false
        }
        val context = context ?: return false
        val imm = context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return false
        imm.hideSoftInputFromWindow(focused.windowToken, 0)

        binding.setHistoryVisible(false)
        binding.setKeyboardVisible(false)
        focused.clearFocus()
        return true
    }

    /**
     * Does nothing without query text or settings. Otherwise it collapses the input to
     * collapsedHeight and shows a loading row at the top. The answer is not returned here; it
     * arrives later through the translationResult observer.
     */
    private fun search(langPair: String) {
        val text = binding.getQuery() ?: return
        val settings = settings ?: return
        val imm = context?.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)
                as? InputMethodManager
        imm?.hideSoftInputFromWindow(view?.windowToken, 0)

        binding.setHistoryVisible(false)
        binding.setKeyboardVisible(false)
        animateHeight(true,false)
        resultAdapter?.addLoadingItem()
        (binding.recyclerView.layoutManager as LinearLayoutManager).scrollToPosition(0)
        viewModel.translate(langPair, text, settings.mode(), settings)
    }

    /**
     * A null outcome, such as an empty LiveData on first view creation, is ignored. result and
     * favorited are stored so onCreateView can refill a recreated view. The first result after
     * setInitialQuery skips updateBanner. Clearing focus fires the focus listener, which now
     * collapses the input because the adapter holds a result.
     */
    private fun applyResult(state: TranslationOutcome?) {
        val s = state ?: return
        result = s.result
        favorited = s.favorited
        resultAdapter?.setResult(s.result)
        resultAdapter?.setFavorited(s.favorited)
        resultAdapter?.notifyDataSetChanged()
        if (searchPending) {
            searchPending = false
        } else {
            updateBanner()
        }
        binding.setBannerVisible(s.result.hasOriginalTextAudio())
        binding.inputText.setSelection(0)
        binding.inputText.clearFocus()
        (binding.recyclerView.layoutManager as LinearLayoutManager).scrollToPosition(0)
    }

    /**
     * Picks the target height: iconButtonVisible wins, so (true, any) gives collapsedHeight,
     * (false, true) gives expandedHeight and (false, false) gives halfHeight. It animates from the
     * current layout height over 300 ms.
     */
    private fun animateHeight(iconButtonVisible: Boolean, editable: Boolean) {
        val target = if (iconButtonVisible) {
            collapsedHeight
        } else if (editable) {
            expandedHeight
        } else {
            halfHeight
        }

        val anim = ValueAnimator.ofInt(binding.inputLayout.layoutParams.height, target)
        anim.duration = 300
        anim.addUpdateListener {
            onHeightAnimationUpdate(it)
        }
        anim.start()
    }

    /**
     * Changing layoutParams alone does not re-measure, so each frame also requests a layout.
     */
    private fun onHeightAnimationUpdate(animator: ValueAnimator) {
        val v = animator.animatedValue as Int
        binding.inputLayout.layoutParams.height = v
        binding.inputLayout.requestLayout()
    }

    /**
     * Request code 1000 is the one given to FolderDialog in onFavoriteRequested; the chosen folder
     * comes back as the "folder" parcelable extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1000 -> {
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                val settings = settings ?: return
                val result = result ?: return
                val folder = data!!.getParcelableExtra<Folder>("folder")
                favoriteService.addFavoriteToFolder(result, folder!!, settings, WeakRef(this))
            }
        }
    }
    
    /**
     * Only the query text and favorited flag are restored from the bundle; the result itself is
     * not saved, so it must come from the view model again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val m = resources.displayMetrics
        collapsedHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 52f, m).toInt()
        halfHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 100f, m).toInt()
        expandedHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 150f, m).toInt()
        if (savedInstanceState == null) {
            savedText = ""
            return
        }
        savedText = savedInstanceState.getString("text")
        favorited = savedInstanceState.getBoolean("favorited")
    }
    
    /**
     * The adapter field outlives the view, so a recreated view reuses it and refills it from the
     * stored result.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TranslationMainFragmentBinding.inflate(inflater, container, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(
            context, RecyclerView.VERTICAL, false)
        val adapter = if (resultAdapter != null) {
            resultAdapter
        } else {
            resultAdapter = TranslationAdapter(requireContext(), clickListener,
                resultCardListener, moreCardListener, constituentListener, phraseCardListener)
            resultAdapter
        }
        if (result != null) {
            adapter!!.setResult(result!!)
            adapter.setFavorited(favorited)
            binding.setBannerVisible(result!!.hasOriginalTextAudio())
        }
        // With a search pending, old rows are cleared so they do not show before the new result.
        if (searchPending) {
            adapter?.clearItems()
        }
        binding.recyclerView.adapter = adapter

        binding.ejButton.setOnClickListener(toolbarClickListener)
        binding.jeButton.setOnClickListener(toolbarClickListener)
        binding.audioButton.setOnClickListener(toolbarClickListener)
        binding.clearButton.setOnClickListener(toolbarClickListener)
        binding.copyButton.setOnClickListener(toolbarClickListener)

        binding.inputText.onFocusChangeListener = focusListener
        binding.inputText.setOnClickListener{ onFocusClick(it) }
        binding.inputText.setOnEditorActionListener { v, actionId, event -> shouldConsumeEditorAction(v, actionId, event) }
        binding.maskView.setOnTouchListener(touchListener)
        binding.inputLayout.setOnClickListener{ onEditClick(it) }
        // With a result already shown, the input starts at collapsedHeight instead of animating
        // there.
        if (adapter?.result != null) {
            binding.inputLayout.layoutParams.height = collapsedHeight
        }
        val m = resources.displayMetrics
        ViewCompat.setElevation(binding.audioButton,TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, m))
        ViewCompat.setElevation(binding.clearButton,TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, m))
        ViewCompat.setElevation(binding.copyButton,TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, m))
        ViewCompat.setElevation(binding.textInputLayout,TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, m))
        ViewCompat.setElevation(binding.inputLayout,TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, m))
        return binding.root
    }

    
    /**
     * The current view-model value is applied at once, then observed. The parent must be a
     * TranslationFragment, or the cast throws. The favorite and audio services are taken only when
     * the host fragment tagged "data" is found.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        clipboardService = viewModel.translator
        applyResult(viewModel.translationResult.value)
        viewModel.translationResult.observe(
            this.viewLifecycleOwner,
            Observer{ res -> onResultState(res) }
        )
        val parentFragment = parentFragment as TranslationFragment
        parentFragment.setTitleRes(R.string.app_abbr_name)
        parentFragment.hideNavigationIcon()
        val host = activity?.supportFragmentManager?.
                findFragmentByTag("data") as? MainHostFragment
        if (host != null) {
            favoriteService = host.favoriteService
            audioService = host.audioService
        }
        viewModel.settingsLiveData.observe(
            this.viewLifecycleOwner,
            Observer{ res -> onSettingsChanged(res) }
        )
        viewModel.folders.observe(
            this.viewLifecycleOwner,
            Observer{ res -> onFoldersChanged(res) }
        )
        viewModel.accountStatus.observe(
            viewLifecycleOwner,
            Observer { onAccountStatusChanged(it) }
        )
    }
    
    /**
     * Runs after the framework restores the field's own state, so the text set here overrides it,
     * and a pending query takes precedence over the saved text.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        binding.setQuery(savedText)
        if (searchPending) {
            binding.setQuery(pendingText)
            search(pendingLangPair)
        }
    }
    
    /**
     * Keeps the query so a later view recreation or save can use it.
     */
    override fun onPause() {
        super.onPause()
        savedText = binding.getQuery()
    }

    /**
     * The fragment can be saved without ever having a view, so without a binding it falls back to
     * savedText.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::binding.isInitialized) {
            outState.putString("text", binding.getQuery())
        } else {
            outState.putString("text", savedText)
        }
        outState.putBoolean("favorited", favorited)
    }

    /**
     * Logs "top" while no result is shown and "result" otherwise.
     */
    override fun onStart() {
        super.onStart()
        if (resultAdapter?.result == null) {
            viewModel.dataStore.logScreen("top")
        } else {
            viewModel.dataStore.logScreen("result")
        }
    }

    /**
     * Marks the result favorited, redraws the rows and shows a toast with the folder name followed
     * by fixed text.
     */
    override fun onFavoriteAdded(value: Folder) {
        favorited = true
        resultAdapter?.setFavorited(true)
        resultAdapter?.notifyDataSetChanged()
        Toast.makeText(requireContext(),  value.name + "に追加しました" , Toast.LENGTH_LONG).show()
    }

    override fun onAlreadyAdded() {
        Toast.makeText(requireContext(), "すでに追加済みです", Toast.LENGTH_LONG).show()
    }

    /**
     * Without a loaded folder list, no dialog is shown; the dialog reports back to this fragment
     * with request code 1000.
     */
    override fun onFavoriteRequested(result: TranslationResult) {
        val folders = folders ?: return
        val dialog = FolderDialog.newInstance(this, 1000, folders)
        dialog.show(parentFragmentManager, "")
    }

    /**
     * Back only clears focus from the query field and consumes the press (the focus listener then
     * shrinks the input); otherwise it returns false and leaves the press to the caller.
     */
    override fun onBackPressed(): Boolean {
        val focused = view?.findFocus()
        if (focused != null && focused.id == R.id.input_text) {
            focused.clearFocus()
            return true
        }
        return false
    }
}
