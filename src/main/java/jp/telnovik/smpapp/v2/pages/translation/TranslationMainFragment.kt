/*
 * Translates typed text in either of two directions and shows the result in a list whose rows
 * offer audio, copy, favorite and link actions. A search reads the field text and the loaded
 * settings, collapses the input area and hands the request to the shared view model; the answer
 * comes back through a LiveData observer into applyResult, which fills the adapter and the
 * binding. A search asked for from outside through requestSearch is only recorded, then started
 * once the view and the settings both exist, and the pending flag is cleared when the next result
 * arrives. Every action waits until the settings observer has stored a session. Saving to a
 * favorite folder goes from the favorite service to showFolderPicker, to the picker dialog, to
 * onActivityResult, to addToFolder and finally to onFavoriteAdded.
 */
package jp.telnovik.smpapp.v2.pages.translation

import adapter.TranslationAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.view.W_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import audio.AudioService
import backpress.BackPressHandler
import callback.ResultCallback
import clipboard.ClipboardService
import common.FolderPickerDialog
import common.TranslationUpdate
import databinding.TranslationMainBinding
import folder.FavoriteFolder
import jp.telnovik.smpapp.R
import jp.telnovik.smpapp.ads.AdUnit
import jp.telnovik.smpapp.v2.models.AppViewModel
import jp.telnovik.smpapp.v2.models.account.AccountState
import jp.telnovik.smpapp.v2.models.translation.TranslationResult
import jp.telnovik.smpapp.v2.pages.DataFragment
import jp.telnovik.smpapp.v2.services.favorite.FavoriteService
import jp.telnovik.smpapp.v2.views.BannerContainerView
import listener.ChildClickListener
import settings.TranslationSettings

class TranslationMainFragment : Fragment(), BackPressHandler, FavoriteService.FavoriteSaveView {
    /**
     * activityViewModels scopes the model to the host activity, so results, settings and folders
     * stay there when this fragment's view is destroyed and created again.
     */
    private val viewModel : AppViewModel by activityViewModels()

    private lateinit var binding : TranslationMainBinding
    /**
     * The adapter outlives the view: onCreateView builds it only while it is null and attaches the
     * same instance to each new list.
     */
    private var adapter : TranslationAdapter? = null
    /**
     * Text to show in the search field on the next view: empty on a fresh start, read from saved
     * state otherwise, and refreshed from the binding in h1.
     */
    private var pendingText : String? = null
    /**
     * Set by requestSearch and cleared by applyResult, so it stays true from the request until the
     * next result arrives.
     */
    private var pendingSearch = false
    private var pendingOriginalText = ""
    private var pendingLangPair = ""
    private lateinit var service : ClipboardService
    private lateinit var favoriteService : FavoriteService
    private lateinit var audioService : AudioService

    /**
     * Stays null until the settings observer delivers a value, and each click handler and search
     * returns early while it is null.
     */
    private var session : TranslationSettings? = null
    /**
     * Stays null until the folder list arrives, and showFolderPicker does nothing until then.
     */
    private var folders : List<FavoriteFolder>? = null
    private var result : TranslationResult? = null
    private var favorited = false

    /**
     * Pixel heights of the result container, worked out in onCreate and chosen between by
     * animateHeight.
     */
    private var minimalHeight = 0
    private var defaultHeight = 0
    private var expandedHeight = 0

    override fun onCreate(
        savedInstanceState : Bundle?
    ) {
        super.onCreate(savedInstanceState)
        val metrics = resources.displayMetrics
        // The dp values are scaled by the screen density and then truncated by toInt, so at
        // density 2.0 the 52 dp height becomes 104 px.
        minimalHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 52f, metrics
        ).toInt()
        defaultHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 100f, metrics
        ).toInt()
        expandedHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 150f, metrics
        ).toInt()
        // On a fresh start the field is empty and favorited keeps its default of false.
        if (savedInstanceState == null) {
            pendingText = ""
        } else {
            pendingText = savedInstanceState.getString(
                KEY_TEXT
            )
            favorited = savedInstanceState.getBoolean(
                KEY_FAVORITED
            )
        }
    }

    override fun onCreateView(
        inflater : LayoutInflater,
        container : ViewGroup?,
        savedInstanceState : Bundle?
    ) : View {
        binding = TranslationMainBinding.inflate(
            inflater, container, false
        )
        // A new binding has a new list, so the layout manager is set again each time the view is
        // created.
        binding.resultList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        if (adapter == null) {
            adapter = TranslationAdapter(
                requireContext(),
                emptyClickListener,
                actionListener,
                exampleListener,
                constituentListener,
                wordLinkListener
            )
        }
        // When a result already exists, the recreated view gets that result, its favorite flag and
        // its original-audio flag back.
        result?.let { result ->
            adapter!!.setResult(result)
            adapter!!.setFavorited(favorited)
            binding.hasOriginalAudio = result.hasOriginalTextAudio()
        }
        if (pendingSearch) {
            adapter?.prepareForSearch()
        }
        binding.resultList.adapter = adapter
        binding.ejButton.setOnClickListener(clickListener)
        binding.clearButton.setOnClickListener(clickListener)
        binding.copyButton.setOnClickListener(clickListener)
        binding.jeButton.setOnClickListener(clickListener)
        binding.audioButton.setOnClickListener(clickListener)
        binding.searchInput.onFocusChangeListener = focusListener
        binding.searchInput.setOnClickListener(::focusSearchField)
        // Returning true consumes the action, so every IME action except Done is swallowed, while
        // Done returns false and gets the system's default handling.
        binding.searchInput.setOnEditorActionListener { _, actionId, _ ->
            actionId != EditorInfo.IME_ACTION_DONE
        }
        binding.touchArea.setOnTouchListener(touchListener)
        binding.resultContainer.setOnClickListener(::showKeyboard)
        // With a result already showing, the container starts at the minimal height, the same
        // height a search collapses it to.
        if (adapter?.getResult() != null) {
            binding.resultContainer.layoutParams.height = minimalHeight
        }
        val metrics = resources.displayMetrics
        // The corner values passed to W_2.u0 are converted from dp: 8 for the copy, JE and audio
        // buttons, 6 for the header and 2 for the result container.
        val radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 8f, metrics
        )
        W_2.u0(
            binding.copyButton, radius
        )
        W_2.u0(
            binding.jeButton, radius
        )
        W_2.u0(
            binding.audioButton, radius
        )
        W_2.u0(
            binding.headerView, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6f, metrics
            )
        )
        W_2.u0(
            binding.resultContainer, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2f, metrics
            )
        )
        return binding.root
    }

    override fun A1(
        savedInstanceState : Bundle?
    ) {
        super.A1(savedInstanceState)
        // The saved text goes back into the field, but a pending request replaces it with its own
        // text and starts the search; if the settings are not loaded yet, search returns early and
        // onSessionReady starts it again.
        binding.searchText = pendingText
        if (pendingSearch) {
            binding.searchText = pendingOriginalText
            search(pendingLangPair)
        }
    }

    /**
     * Returning true tells the caller the back press was used up by clearing focus from the search
     * field; any other focused view leaves it unhandled.
     */
    override fun onBackPressed() : Boolean {
        val focused = view?.findFocus()
        if (focused != null &&
            focused.id == R.id.search_input
        ) {
            focused.clearFocus()
            return true
        }
        return false
    }

    private val clickListener = View.OnClickListener(::handleClick)

    private fun handleClick(
        view : View
    ) {
        // Even the clear button needs the settings to be loaded, so clicks before the settings
        // arrive are ignored.
        val session = session ?: return
        when (view.id) {
            R.id.ej_button -> {
                search("EJ")
            }

            R.id.je_button -> {
                search("JE")
            }

            R.id.copy_button -> {
                val text = binding.searchText.orEmpty()
                service.copy(text)
                Toast.makeText(
                    requireContext(),
                    R.string.toast_copied,
                    Toast.LENGTH_LONG
                ).show()
            }

            R.id.clear_button -> {
                binding.searchText = ""
            }

            R.id.audio_button -> {
                // Plays the audio URL of the original text from the adapter's result, and does
                // nothing when there is no result or no URL.
                val url = adapter?.getResult()?.originalTextTTSURL ?: return
                audioService.play(
                    url,
                    session,
                    ResultCallback(this@TranslationMainFragment)
                )
            }
        }
    }

    private val focusListener =
        View.OnFocusChangeListener(::handleFocusChange)

    /**
     * Gaining focus grows the container to the expanded height. Losing it shrinks the container to
     * the minimal height when a result is shown and to the default height when none is.
     */
    private fun handleFocusChange(
        view : View,
        hasFocus : Boolean
    ) {
        if (hasFocus) {
            binding.searchFocused = true
            binding.searchActive = true
            binding.j()
            animateHeight(
                false,
                true
            )
        } else {
            binding.searchFocused = false
            binding.searchActive = false
            binding.j()
            val hasResult = adapter?.getResult() != null
            animateHeight(
                hasResult,
                false
            )
        }
    }

    private val actionListener = object : ChildClickListener {
        override fun onChildClick(
            root : View,
            view : View
        ) {
            // The row actions need the adapter, its result, its items and the settings, and
            // nothing happens if any of them is missing.
            val adapter = adapter ?: return
            val result = adapter.getResult() ?: return
            val texts = adapter.getItems() ?: return
            val session = session ?: return
            when (view.id) {
                R.id.audio_button -> {
                    audioService.play(
                        result.translatedTextsTTSURL.orEmpty(),
                        session,
                        ResultCallback(this@TranslationMainFragment)
                    )
                }

                R.id.copy_button -> {
                    // The items are joined with no separator, so the parts "ab" and "cd" are
                    // copied as "abcd".
                    val copiedText = texts.reduce { acc, part ->
                        acc + part
                    }
                    service.copy(copiedText)
                    Toast.makeText(
                        context!!,
                        R.string.toast_copied,
                        Toast.LENGTH_LONG
                    ).show()
                }

                R.id.favorite_button -> {
                    // ResultCallback wraps this fragment, which implements
                    // FavoriteService.FavoriteSaveView.
                    favoriteService.add(
                        result,
                        session,
                        ResultCallback(
                            this@TranslationMainFragment
                        )
                    )
                }
            }
        }
    }

    private val exampleListener = object : ChildClickListener {
        override fun onChildClick(
            root : View,
            view : View
        ) {
            // The example link is handled before the row lookup because it needs only the result's
            // example-list URL; the page opens in this fragment's own container id.
            if (view.id == R.id.example_link) {
                val adapter = adapter ?: return
                val url = adapter.getResult()?.exampleSentenceListURL ?: return
                fragmentManager!!.beginTransaction()
                    .g("")
                    .v(4097)
                    .q(
                        id,
                        ExampleListWebViewFragment.newInstance(url)
                    )
                    .i()
                return
            }
            // Other clicks turn the clicked row view into its adapter position and look up the
            // entry there.
            val index = binding.resultList.f0(root)
            val adapter = adapter ?: return
            val aliasPair = adapter.getEntry(index) ?: return
            val session = session ?: return
            when (view.id) {
                R.id.audio_button -> {
                    audioService.play(
                        aliasPair.audioUrl ?: return,
                        session,
                        ResultCallback(this@TranslationMainFragment)
                    )
                }

                R.id.copy_button -> {
                    // The original and the translated sentence are copied on two lines, so "A" and
                    // "B" become "A\nB".
                    service.copy(
                        aliasPair.original + "\n" + aliasPair.translated
                    )
                    Toast.makeText(
                        context!!,
                        R.string.toast_copied,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    private val wordLinkListener = object : ChildClickListener {
        override fun onChildClick(
            root : View,
            view : View
        ) {
            val index = binding.resultList.f0(root)
            val adapter = adapter ?: return
            val word = adapter.getWord(index) ?: return
            // The session is checked even though only its presence matters here; the word replaces
            // the field text and is searched with the current result's language pair.
            if (session == null) {
                return
            }
            if (view.id == R.id.word_link) {
                binding.searchText = word
                val pair = result?.languagePair ?: return
                search(pair)
            }
        }
    }

    private val constituentListener = object : ChildClickListener {
        override fun onChildClick(
            root : View,
            view : View
        ) {
            val index = binding.resultList.f0(root)
            val adapter = adapter ?: return
            // A row without a constituent ignores clicks; otherwise its audio can be played or its
            // detail page opened in this fragment's container.
            val constituent = adapter.getConstituent(index) ?: return
            val session = session ?: return
            when (view.id) {
                R.id.audio_button -> {
                    audioService.play(
                        constituent.audioUrl,
                        session,
                        ResultCallback(
                            this@TranslationMainFragment
                        )
                    )
                }

                R.id.word_link -> {
                    fragmentManager!!.beginTransaction()
                        .g("")
                        .v(4097)
                        .q(
                            id,
                            WordDetailWebViewFragment.newInstance(constituent.url)
                        )
                        .i()
                }
            }
        }
    }

    private val emptyClickListener = View.OnClickListener(::doNothing)

    private val touchListener = View.OnTouchListener(::handleTouch)

    private fun handleTouch(
        view : View,
        event : MotionEvent
    ) : Boolean {
        // Only touch-down events are looked at, and returning false lets every other event go on
        // to the views.
        if (event.action != MotionEvent.ACTION_DOWN) {
            return false
        }
        val focused = binding.root.findFocus() ?: return false
        // When the search field is focused and active, the touch hides the keyboard, resets both
        // flags, drops focus and is consumed. Dropping focus runs the focus listener, which
        // resizes the container.
        if (focused.id == R.id.search_input && binding.searchActive) {
            val inputService = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return false
            inputService.hideSoftInputFromWindow(
                focused.windowToken,
                0
            )
            binding.searchFocused = false
            binding.searchActive = false
            focused.clearFocus()
            return true
        }
        return false
    }

    private fun focusSearchField(
        view : View
    ) {
        // A click runs the focus-gained path directly, so the field expands even when it already
        // had focus and no focus-change event fires.
        focusListener.onFocusChange(view, true)
    }

    // Clicks on the result rows themselves are ignored.
    private fun doNothing(
        view : View
    ) {
    }

    private fun showKeyboard(
        view : View
    ) {
        // Requesting focus runs the focus listener if the field was not already focused, and the
        // flags are then set to active either way.
        binding.searchInput.requestFocus()
        val inputService = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        inputService.showSoftInput(
            binding.searchInput,
            InputMethodManager.SHOW_IMPLICIT
        )
        binding.searchFocused = true
        binding.searchActive = true
    }

    private fun showBannerAd() {
        // No banner is loaded until there is a result.
        if (result == null) {
            return
        }
        binding.bannerContainer.loadAd(AdUnit.BOTTOM)
    }

    override fun x1() {
        super.x1()
        // Saves "top" when the adapter holds no result and "result" when it does.
        if (adapter?.getResult() == null) {
            viewModel.getLocalStore().save("top")
        } else {
            viewModel.getLocalStore().save("result")
        }
    }

    override fun onViewCreated(
        view : View,
        savedInstanceState : Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        service = viewModel.getTranslator()
        // A result held from an earlier search would clear pendingSearch before A1 starts the
        // requested one, so it is applied only when no search is pending.
        if (!pendingSearch) applyResult(viewModel.getTranslationResult().value)
        viewModel.getTranslationResult().observe(viewLifecycleOwner) {
            onResultLoaded(it)
        }
        // The unchecked cast throws unless the parent fragment is a TranslationFragment.
        val parent = parentFragment as TranslationFragment
        parent.setHeaderTitle(R.string.header_translation)
        parent.updateHeader()
        // favoriteService and audioService are lateinit and are assigned only here, so a fragment
        // tagged "data" must exist before any audio or favorite action runs.
        val data = activity?.supportFragmentManager?.findFragmentByTag("data") as? DataFragment
        if (data != null) {
            favoriteService = data.getFavoriteService()
            audioService = data.getAudioService()
        }
        // A settings delivery can start a search that was requested earlier.
        viewModel.getSettings().observe(viewLifecycleOwner) {
            onSessionReady(it)
        }
        viewModel.getFolders().observe(viewLifecycleOwner) {
            onFolderListLoaded(it)
        }
        viewModel.getAccount().observe(viewLifecycleOwner) {
            onAccountChanged(it)
        }
    }

    private fun onResultLoaded(
        update : TranslationUpdate?
    ) {
        applyResult(update)
    }

    private fun onSessionReady(
        settings : TranslationSettings
    ) {
        session = settings
        // Starts the recorded search again now that the settings exist. pendingSearch stays true
        // until a result arrives, so A1 and this observer may both call search.
        if (pendingSearch) {
            search(pendingLangPair)
        }
    }

    private fun onFolderListLoaded(
        folderList : List<FavoriteFolder>
    ) {
        folders = folderList
    }

    private fun onAccountChanged(
        account : AccountState
    ) {
        showBannerAd()
        adapter?.refreshAds()
    }

    private fun applyResult(
        result : TranslationUpdate?
    ) {
        // Null updates are ignored and leave the current result on screen.
        if (result == null) {
            return
        }
        this.result = result.result
        favorited = result.favorited
        adapter?.setResult(result.result)
        adapter?.setFavorited(result.favorited)
        adapter?.notifyDataSetChanged()
        // The result of a requested search only clears the pending flag, while any other result
        // also triggers the banner.
        if (pendingSearch) {
            pendingSearch = false
        } else {
            showBannerAd()
        }
        binding.hasOriginalAudio = result.result.hasOriginalTextAudio()
        // Moves the cursor to the start and drops focus, which runs the focus listener with a
        // result present.
        binding.searchInput.setSelection(0)
        binding.searchInput.clearFocus()
        (binding.resultList.layoutManager as LinearLayoutManager).C1(0)
    }

    private fun search(
        languagePair : String
    ) {
        // A search needs both a non-null field text and the loaded settings, and does nothing
        // without them.
        val text = binding.searchText ?: return
        val settings = session ?: return
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
            view?.windowToken,
            0
        )
        binding.searchFocused = false
        binding.searchActive = false
        // Collapses the container to the minimal height while the new result loads.
        animateHeight(collapsed = true)
        adapter?.onSearchStarted()
        (binding.resultList.layoutManager as LinearLayoutManager).C1(0)
        viewModel.translate(
            languagePair,
            text,
            settings.sessionId,
            settings
        )
    }

    private fun animateHeight(
        collapsed : Boolean = false,
        expanded : Boolean = false
    ) {
        // collapsed wins over expanded, and with neither set the default height is used; the call
        // (false, true) picks expandedHeight.
        val target = if (collapsed) {
            minimalHeight
        } else if (expanded) {
            expandedHeight
        } else {
            defaultHeight
        }
        // Animates from the current layout height to the target over 300 ms, setting the height
        // and requesting layout on each frame.
        val animator = ValueAnimator.ofInt(
            binding.resultContainer.layoutParams.height, target
        )
        animator.duration = 300L
        animator.addUpdateListener { animation ->
            binding.resultContainer.layoutParams.height = animation.animatedValue as Int
            binding.resultContainer.requestLayout()
        }
        animator.start()
    }

    override fun onSaveInstanceState(
        outState : Bundle
    ) {
        super.onSaveInstanceState(outState)
        // State can be saved before a view exists, and then the field text is read from
        // pendingText instead of the binding.
        if (this::binding.isInitialized) {
            outState.putString(
                KEY_TEXT,
                binding.searchText
            )
        } else {
            outState.putString(
                KEY_TEXT,
                pendingText
            )
        }
        outState.putBoolean(
            KEY_FAVORITED,
            favorited
        )
    }

    override fun h1() {
        super.h1()
        // Keeps the field text so the next view created for this fragment shows it again.
        pendingText = binding.searchText
    }

    override fun onActivityResult(
        requestCode : Int,
        resultCode : Int,
        data : Intent?
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        // Only an OK result for the folder picker's request code adds anything, and only while the
        // settings and a result are both held.
        if (requestCode == REQUEST_FAVORITE_FOLDER &&
            resultCode == Activity.RESULT_OK
        ) {
            val session = session ?: return
            val result = result ?: return
            // The chosen folder is read as a parcelable under the key "folder".
            val folder = data!!.getParcelableExtra<FavoriteFolder>(
                "folder"
            )
            favoriteService.addToFolder(
                result,
                folder!!,
                session,
                ResultCallback(this)
            )
        }
    }

    companion object {
        private const val KEY_TEXT = "text"

        private const val KEY_FAVORITED = "favorited"

        /**
         * The same request code is passed to the picker in showFolderPicker and checked in
         * onActivityResult.
         */
        private const val REQUEST_FAVORITE_FOLDER = 1000

        fun newInstance() : TranslationMainFragment {
            return TranslationMainFragment()
        }
    }

    /**
     * Only records the request; the search itself starts in A1 or onSessionReady, and the adapter
     * is prepared for it in onCreateView.
     */
    fun requestSearch(
        originalText : String,
        langPair : String
    ) {
        pendingSearch = true
        pendingOriginalText = originalText
        pendingLangPair = langPair
    }

    override fun showFolderPicker(
        result: TranslationResult
    ) {
        // The picker opens only after the folder list has loaded, and its answer comes back to
        // onActivityResult under REQUEST_FAVORITE_FOLDER.
        val folderList = folders ?: return
        FolderPickerDialog.newInstance(
            this,
            REQUEST_FAVORITE_FOLDER,
            folderList
        ).M2(
            l0(),
            ""
        )
    }

    /**
     * Shows a fixed message when the favorite service reports the result as already saved.
     */
    override fun showAlreadyAddedToast() {
        Toast.makeText(
            requireContext(),
            "すでに追加済みです",
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Marks the result as favorited, redraws the rows so the favorite state shows, and names the
     * folder in the toast.
     */
    override fun onFavoriteAdded(
        value: FavoriteFolder
    ) {
        favorited = true
        adapter?.setFavorited(true)
        adapter?.notifyDataSetChanged()
        Toast.makeText(
            requireContext(),
            value.name + "に追加しました",
            Toast.LENGTH_LONG
        ).show()
    }

}
