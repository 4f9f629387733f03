package app.translation

import app.api.TranslationApi
import app.api.TranslationOutcome
import app.clipboard.ClipboardApi
import app.disposables.Disposable
import app.model.SentenceStyle
import app.model.SettingsState
import app.reactive.Single
import app.reactive.SingleObserver
import app.result.ResultPair
import favorites.FavoriteRepository
import history.HistoryEntry
import history.HistoryRepository
import jp.telnovik.smpapp.v2.models.translation.TranslationResult

class TranslationPresenter(
    private val api: TranslationApi,
    private val clipboardApi: ClipboardApi,
    private val favoriteRepository: FavoriteRepository,
    private val historyRepository: HistoryRepository
) : ClipboardService {
    private var disposable: Disposable? = null

    /**
     * Copied text is labelled "lexica" on the clipboard.
     */
    override fun copyText(item: String) = clipboardApi.copy("lexica", item)

    fun translate(
        languagePair: String,
        originalText: String,
        sentenceStyle: SentenceStyle,
        settings: SettingsState,
        callback: (TranslationOutcome) -> Unit
    ) {
        // Cancels any earlier request so only the latest translation reaches the callback.
        disposable?.dispose()
        // The history entry is written before the favorite lookup, so a failed history write means
        // no favorite lookup and no callback.
        api.fetchTranslation(languagePair, originalText, sentenceStyle)
            .flatMap { result -> buildHistoryRequest(originalText, languagePair, result) }
            .flatMap { result -> buildFavoriteRequest(settings, originalText, result) }
            .subscribe(object : SingleObserver<ResultPair> {
                override fun onSubscribe(d: Disposable) {
                    // Kept so the next translate call can cancel this chain.
                    disposable = d
                }

                override fun onSuccess(value: ResultPair) {
                    // Cleared because the chain has finished and needs no cancelling.
                    disposable = null
                    callback(TranslationOutcome(value.first, value.second))
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    private fun buildHistoryRequest(
        originalText: String,
        languagePair: String,
        result: TranslationResult
    ): Single<TranslationResult> {
        // Multiple translated texts are stored as one newline-separated string.
        val entry = HistoryEntry(
            0,
            originalText.trim(),
            result.translatedTexts.joinToString("\n"),
            languagePair,
            0,
            false
        )
        // map passes the translation through unchanged once the history write succeeds.
        return historyRepository.add(entry).map { result }
    }

    private fun buildFavoriteRequest(
        settings: SettingsState,
        originalText: String,
        result: TranslationResult
    ): Single<ResultPair> {
        // When favorites are disabled the repository is not queried and the flag is false.
        if (settings.favoriteSettings().isDisabled()) {
            return Single.just(ResultPair(result, false))
        }
        return favoriteRepository.findFavorite(originalText, settings.favoriteSettings().position()).map { favorite ->
            ResultPair(result, !favorite.isEmpty())
        }
    }
}
