/*
 * Turns a TranslationResult into a flat, ordered list of typed rows for a RecyclerView. setResult
 * rebuilds that list, addLoadingItem puts one progress row at index 1, and showErrorState swaps in
 * a tall spacer plus an ad when no result exists yet. Each row's viewType picks a binding in
 * onCreateViewHolder, where click handlers are attached once per holder, and bindItem then fills
 * in that row's data. The host reads row data back by position through getExampleSentence,
 * getConstituent and getSuggestedOriginalText. Only showErrorState calls notifyDataSetChanged, so
 * after setResult, addLoadingItem or clearItems the caller must notify the adapter itself.
 */
package translation

import ads.AdPlacement
import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.settings2.AboutFragment
import app.ui.BindingViewHolder
import app.ui.ItemClickListener
import databinding.BilingualTranslationHeaderItemBinding
import databinding.BilingualTranslationItemBinding
import databinding.CopyrightItemBinding
import databinding.EmptyLineBinding
import databinding.ExampleSentenceAdItemBinding
import databinding.ExampleSentenceHeaderItemBinding
import databinding.ExampleSentenceItemBinding
import databinding.ExampleSentenceMoreItemBinding
import databinding.ExplanationSentencesItemBinding
import databinding.JapanesePronunciationItemBinding
import databinding.ProgressItemBinding
import databinding.SuggestedOriginalTextItemBinding
import databinding.TranslatedTextsItemBinding
import databinding.TranslationAdItemBinding
import jp.telnovik.smpapp.v2.models.translation.TranslationResult
import jp.telnovik.smpapp.v2.views.BannerContainerView

internal class TranslationAdapter(
    private val context: Context,
    private val listener: View.OnClickListener,
    private val translatedTextListener: ItemClickListener,
    private val exampleSentenceListener: ItemClickListener,
    private val bilingualTranslationListener: ItemClickListener,
    private val suggestedOriginalTextListener: ItemClickListener
) : RecyclerView.Adapter<BindingViewHolder>() {

    /**
     * Base row that carries only its view type. Plain instances stand for rows with no data of
     * their own: spacers, section headers, the progress row and the "more" row.
     */
    open class ViewItem constructor(val viewType: Int) {}

    class SuggestedOriginalTextItem constructor(val text: String) : ViewItem(SUGGESTED_ORIGINAL_TEXT) {
    }

    /**
     * Joins the sentences into one newline-separated block, e.g. ["A.", "B."] becomes "A.\nB."; an
     * empty list gives an empty string.
     */
    class ExplanationSentencesItem constructor(texts: List<String>) : ViewItem(EXPLANATION_SENTENCES) {
        val text: String = texts.joinToString("\n")
    }

    /**
     * A null or empty ttsUrl makes bindItem set the row's visible flag to false.
     */
    class TranslatedTextsItem constructor(texts: List<String>, val ttsUrl: String?) : ViewItem(TRANSLATED_TEXTS) {
        val text: String
        init {
            text = texts.joinToString("\n")
        }
    }

    class ExampleSentenceItem constructor(val example: TranslationResult.ExampleSentence) : ViewItem(EXAMPLE_SENTENCE) {
    }

    class ExampleSentenceAdItem constructor() : ViewItem(TranslationAdapter.EXAMPLE_SENTENCE_AD) {
    }

    /**
     * expanded is mutable: setResult sets it only on the last constituent, and bindItem gives
     * expanded cards a bottom margin.
     */
    class BilingualTranslationItem constructor(val constituent: TranslationResult.Constituent, var expanded: Boolean = false) : ViewItem(BILINGUAL_TRANSLATION) {
    }

    class JapanesePronunciationItem constructor(val japanesePronunciation: String) : ViewItem(TranslationAdapter.JAPANESE_PRONUNCIATION) {
    }

    class CopyrightItem constructor() : ViewItem(COPYRIGHT) {
    }

    class AdItem constructor() : ViewItem(AD) {
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val items = ArrayList<ViewItem>()
    /**
     * 8dp converted to pixels once, at construction; at density 2.0 this is 16 px, because the
     * float from applyDimension is truncated by toInt.
     */
    private val itemMarginPx: Int
    /**
     * Read only when a translated-text row is bound, so a change made through setFavorited shows
     * on the next bind or notify.
     */
    private var favorited: Boolean = false

    /**
     * Null until setResult is first called; showErrorState relies on this to tell "no result yet"
     * apart from an earlier result it should keep.
     */
    var result: TranslationResult? = null
        private set

    /**
     * Null while no result has been set.
     */
    val translatedTexts: List<String>?
        get() {
            return result?.translatedTexts
        }

    init {
        itemMarginPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            context.resources.displayMetrics
        ).toInt()
    }

    fun setFavorited(favorited: Boolean) {
        this.favorited = favorited
    }

    fun setResult(result: TranslationResult) {
        this.result = result
        items.clear()
        items.add(ViewItem(EMPTY_LINE))
        if (0 < result.suggestedOriginalText.length) {
            items.add(SuggestedOriginalTextItem(result.suggestedOriginalText))
        }
        if (result.explanationTexts.isNotEmpty()) {
            items.add(ExplanationSentencesItem(result.explanationTexts))
        }
        if (result.translatedTexts.isNotEmpty()) {
            items.add(TranslatedTextsItem(result.translatedTexts, result.translatedTextsTTSURL))
        }
        if (result.hasExampleSentences()) {
            items.add(ViewItem(EXAMPLE_SENTENCE_HEADER))
            val count = result.countExampleSentences()
            // With a count of 3 this adds exampleSentence(0), (1) and (2); with a count of 0 the
            // range 1..0 is empty and only the header is added.
            for (i in 1..count) {
                items.add(ExampleSentenceItem(result.exampleSentence(i - 1)))
            }
        }
        // The "more" row depends only on a list URL being present, not on whether there are
        // example sentences, and it comes before the example ad.
        if (result.hasExampleSentenceListURL()) {
            items.add(ViewItem(EXAMPLE_SENTENCE_MORE))
        }
        // The ad follows the example block and the "more" row, and is added only when example
        // sentences exist.
        if (result.hasExampleSentences()) {
            items.add(ExampleSentenceAdItem())
        }
        if (result.constituents.isNotEmpty()) {
            items.add(ViewItem(BILINGUAL_TRANSLATION_HEADER))
            for (constituent in result.constituents) {
                items.add(BilingualTranslationItem(constituent))
            }
            // Since constituents is non-empty, the row just added is a constituent row, so this
            // cast holds; only this last card starts out expanded.
            val tail: BilingualTranslationItem = items.last() as BilingualTranslationItem
            tail.expanded = true
        }
        if (0 < result.japanesePronunciation.length) {
            items.add(JapanesePronunciationItem(result.japanesePronunciation))
        }
        items.add(CopyrightItem())
    }

    /**
     * Keeps exactly one progress row at index 1, below the leading spacer. An empty list becomes
     * spacer plus progress. A single row gets progress appended. If progress is already at index
     * 1, nothing changes, which avoids a duplicate. Otherwise a tall spacer is replaced by a
     * normal one and progress is inserted at 1, so the error layout [TALL_EMPTY_LINE, AD] becomes
     * [EMPTY_LINE, PROGRESS, AD].
     */
    fun addLoadingItem() {
        when {
            items.size == 0 -> {
                items.add(ViewItem(EMPTY_LINE))
                items.add(ViewItem(PROGRESS))
            }
            items.size == 1 -> {
                items.add(ViewItem(PROGRESS))
            }
            items[1].viewType == PROGRESS -> {
                // nop
            }
            else -> {
                if (items[0].viewType == TALL_EMPTY_LINE) {
                    items.removeAt(0)
                    items.add(0, ViewItem(EMPTY_LINE))
                }
                items.add(1, ViewItem(PROGRESS))
            }
        }
    }

    /**
     * With an earlier result the rows are left as they are, so that translation stays visible.
     * Without one, the list becomes a tall spacer above the app-start ad. It notifies in both
     * cases.
     */
    fun showErrorState() {
        if (result == null) {
            items.clear()
            items.add(ViewItem(TALL_EMPTY_LINE))
            items.add(AdItem())
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The row's own view type is returned; onCreateViewHolder maps it back to a layout.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * Dispatches on the row's class. Plain ViewItem rows (spacers, headers, progress, "more")
     * match no branch and need no binding. Each cast of holder.binding depends on
     * onCreateViewHolder having created the matching binding for that row's view type.
     */
    private fun bindItem(holder: BindingViewHolder, position: Int) {
        val viewItem = items[position]
        when (viewItem) {
            is SuggestedOriginalTextItem -> {
                val binding = holder.binding as SuggestedOriginalTextItemBinding
                binding.originalText = viewItem.text
                binding.executePendingBindings()
            }
            is ExplanationSentencesItem -> {
                val binding = holder.binding as ExplanationSentencesItemBinding
                binding.explanation = viewItem.text
                binding.executePendingBindings()
            }
            is TranslatedTextsItem -> {
                val binding = holder.binding as TranslatedTextsItemBinding
                binding.translatedText = viewItem.text
                // The translated text is highlighted whenever the result is favorited.
                binding.highlighted = favorited
                binding.visible = (viewItem.ttsUrl?.length ?: 0) > 0
                // The banner load is requested on every bind of this row, including rebinds after
                // scrolling.
                binding.bannerContainer.loadAd(AdPlacement.TRANSLATED_TEXTS, true)
                binding.executePendingBindings()
            }
            is ExampleSentenceItem -> {
                val binding = holder.binding as ExampleSentenceItemBinding
                binding.example = viewItem.example
                binding.executePendingBindings()
            }
            is BilingualTranslationItem -> {
                val binding = holder.binding as BilingualTranslationItemBinding
                binding.constituent = viewItem.constituent
                binding.expanded = viewItem.expanded
                (binding.cardView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = if (viewItem.expanded) itemMarginPx else 0
                binding.executePendingBindings()
            }
            is ExampleSentenceAdItem -> {
                val binding = holder.binding as ExampleSentenceAdItemBinding
                binding.bannerContainer.loadAd(AdPlacement.TRANSLATION2, true)
                binding.executePendingBindings()
            }
            is JapanesePronunciationItem -> {
                val binding = holder.binding  as JapanesePronunciationItemBinding
                binding.pronunciation = viewItem.japanesePronunciation
                binding.executePendingBindings()
            }
            is AdItem -> {
                val binding = holder.binding as TranslationAdItemBinding
                binding.bannerContainer.loadAd(AdPlacement.APP_START)
                binding.executePendingBindings()
            }
            is CopyrightItem -> {
                val binding = holder.binding as CopyrightItemBinding
                binding.titleText.text = AboutFragment.getCopyrightText(context)
                binding.executePendingBindings()
            }
        }
    }

    /**
     * Inflates the layout for a view type and attaches click handlers once per holder instead of
     * on every bind. Handlers pass the row's root and the clicked view, so one shared listener can
     * tell the buttons apart.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        when (viewType) {
            EMPTY_LINE -> {
                // The normal top spacer is 56dp high.
                return createSpacerViewHolder(parent, 56f)
            }
            SUGGESTED_ORIGINAL_TEXT -> {
                val binding = SuggestedOriginalTextItemBinding.inflate(inflater, parent, false)
                binding.container.setOnClickListener { view ->
                    suggestedOriginalTextListener.onItemClick(binding.root, view)
                }
                return BindingViewHolder(binding)
            }
            EXPLANATION_SENTENCES -> {
                val binding = ExplanationSentencesItemBinding.inflate(inflater, parent, false)
                return BindingViewHolder(binding)
            }
            TRANSLATED_TEXTS -> {
                val binding = TranslatedTextsItemBinding.inflate(inflater, parent, false)
                // Favorite, copy and speak all go to the same listener, which tells them apart by
                // the view argument.
                binding.favoriteButton.setOnClickListener { view ->
                    translatedTextListener.onItemClick(binding.root, view)
                }
                binding.copyButton.setOnClickListener { view ->
                    translatedTextListener.onItemClick(binding.root, view)
                }
                binding.speakButton.setOnClickListener { view ->
                    translatedTextListener.onItemClick(binding.root, view)
                }
                return BindingViewHolder(binding)
            }
            EXAMPLE_SENTENCE_HEADER -> {
                val binding = ExampleSentenceHeaderItemBinding.inflate(inflater, parent, false)
                return BindingViewHolder(binding)
            }
            EXAMPLE_SENTENCE -> {
                val binding = ExampleSentenceItemBinding.inflate(inflater, parent, false)
                binding.copyButton.setOnClickListener { view ->
                    exampleSentenceListener.onItemClick(binding.root, view)
                }
                binding.speakButton.setOnClickListener { view ->
                    exampleSentenceListener.onItemClick(binding.root, view)
                }
                return BindingViewHolder(binding)
            }
            EXAMPLE_SENTENCE_AD -> {
                val binding = ExampleSentenceAdItemBinding.inflate(inflater, parent, false)
                return BindingViewHolder(binding)
            }
            EXAMPLE_SENTENCE_MORE -> {
                val binding = ExampleSentenceMoreItemBinding.inflate(inflater, parent, false)
                binding.cardView.setOnClickListener { view ->
                    exampleSentenceListener.onItemClick(binding.root, view)
                }
                return BindingViewHolder(binding)
            }
            BILINGUAL_TRANSLATION_HEADER -> {
                val binding = BilingualTranslationHeaderItemBinding.inflate(inflater, parent, false)
                return BindingViewHolder(binding)
            }
            BILINGUAL_TRANSLATION -> {
                val binding = BilingualTranslationItemBinding.inflate(inflater, parent, false)
                binding.cardView.setOnClickListener { view ->
                    bilingualTranslationListener.onItemClick(binding.root, view)
                }
                binding.playButton.setOnClickListener { view ->
                    bilingualTranslationListener.onItemClick(binding.root, view)
                }
                return BindingViewHolder(binding)
            }
            JAPANESE_PRONUNCIATION -> {
                val binding = JapanesePronunciationItemBinding.inflate(inflater, parent, false)
                return BindingViewHolder(binding)
            }
            COPYRIGHT -> {
                val binding = CopyrightItemBinding.inflate(inflater, parent, false)
                return BindingViewHolder(binding)
            }
            PROGRESS -> {
                val binding = ProgressItemBinding.inflate(inflater, parent, false)
                return BindingViewHolder(binding)
            }
            TALL_EMPTY_LINE -> {
                // The taller 116dp spacer is used only in the no-result error layout.
                return createSpacerViewHolder(parent, 116f)
            }
            AD -> {
                val binding = TranslationAdItemBinding.inflate(inflater, parent, false)
                return BindingViewHolder(binding)
            }
        }
        // An unknown view type falls back to a default empty line instead of throwing.
        run {
            val binding = EmptyLineBinding.inflate(inflater, parent, false)
            return BindingViewHolder(binding)
        }
    }

    /**
     * Reuses the empty-line layout and overrides its height in pixels; 56dp at density 3.0 gives
     * 168 px.
     */
    private fun createSpacerViewHolder(parent: ViewGroup, heightDp: Float): BindingViewHolder {
        val binding = EmptyLineBinding.inflate(inflater, parent, false)
        val metrics: DisplayMetrics = inflater.context.resources.displayMetrics
        binding.root.layoutParams.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            heightDp,
            metrics
        ).toInt()
        return BindingViewHolder(binding)
    }

    /**
     * Returns null when the row at this position is not an example sentence; a position outside
     * the list throws IndexOutOfBoundsException.
     */
    fun getExampleSentence(position: Int): TranslationResult.ExampleSentence? {
        val exampleSentenceItem = items[position] as? ExampleSentenceItem
        return exampleSentenceItem?.example
    }

    /**
     * Only the rows are cleared and result stays set, so a later showErrorState leaves the list
     * empty rather than showing the ad layout.
     */
    fun clearItems() {
        items.clear()
    }

    fun getConstituent(position: Int): TranslationResult.Constituent? {
        val item = items[position] as? BilingualTranslationItem
        return item?.constituent
    }

    /**
     * View type codes must stay distinct, and each needs a branch in onCreateViewHolder;
     * addLoadingItem compares against PROGRESS and TALL_EMPTY_LINE directly.
     */
    companion object {
        private const val EMPTY_LINE = 1
        private const val SUGGESTED_ORIGINAL_TEXT = 4
        private const val EXPLANATION_SENTENCES = 5
        private const val TRANSLATED_TEXTS = 6
        private const val EXAMPLE_SENTENCE_HEADER = 7
        private const val EXAMPLE_SENTENCE = 8
        private const val EXAMPLE_SENTENCE_AD = 9
        private const val EXAMPLE_SENTENCE_MORE = 10
        private const val BILINGUAL_TRANSLATION_HEADER = 11
        private const val BILINGUAL_TRANSLATION = 12
        private const val COPYRIGHT = 13
        private const val JAPANESE_PRONUNCIATION = 14
        // Taller spacer shown above the ad while there is no result
        private const val TALL_EMPTY_LINE = 15
        private const val PROGRESS = 2
        private const val AD = 20
    }

    /**
     * Returns null unless the row at this position is the suggested original text.
     */
    fun getSuggestedOriginalText(position: Int): String? {
        val suggestedOriginalTextItem = items[position] as? SuggestedOriginalTextItem
        return suggestedOriginalTextItem?.text
    }
}
