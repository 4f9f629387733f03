/*
 * Runs a translation request, saves the result to history, then checks whether the trimmed input
 * is a favorite, and passes the translation with that flag to the caller's callback. The steps are
 * chained with flatMap on one Single, so each step starts only after the previous one succeeds. A
 * new translate call first disposes the subscription kept from the previous call, so only the
 * latest request reaches its callback. The class also copies text through the clipboard API.
 */
package app.translation

import app.api.TranslationApi
import app.api.TranslationOutcome
import app.clipboard.ClipboardApi
import app.settings.SettingsState
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import favorites.FavoriteRepository
import history.HistoryEntry
import history.HistoryRepository
import jp.telnovik.smpapp.v2.models.settings.SentenceStyle
import jp.telnovik.smpapp.v2.models.translation.TranslationResult

class TranslationPresenter(
    private val api: TranslationApi,
    private val clipboardApi: ClipboardApi,
    private val favoriteRepository: FavoriteRepository,
    private val historyRepository: HistoryRepository
) : ClipboardService {
    private var disposable: Disposable? = null

    override fun copy(text: String) = clipboardApi.copy("lexica", text)

    fun translate(
        languagePair: String,
        originalText: String,
        sentenceStyle: SentenceStyle,
        settings: SettingsState,
        callback: (TranslationOutcome) -> Unit
    ) {
        disposable?.dispose()
        api.fetchTranslation(languagePair, originalText, sentenceStyle)
            .flatMap { result -> buildHistoryRequest(originalText, languagePair, result) }
            .flatMap { result -> buildFavoriteRequest(settings, originalText.trim(), result) }
            .subscribe(object : SingleObserver<Pair<TranslationResult, Boolean>> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onSuccess(value: Pair<TranslationResult, Boolean>) {
                    // Drops the handle once the chain has finished.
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
        // History receives the trimmed input and all translated texts joined by newlines. The
        // zeros and false are fixed values for the remaining fields.
        val entry = HistoryEntry(
            0,
            originalText.trim(),
            result.translatedTexts.joinToString("\n"),
            languagePair,
            0,
            false
        )
        return historyRepository.save(entry).map { result }
    }

    private fun buildFavoriteRequest(
        settings: SettingsState,
        originalText: String,
        result: TranslationResult
    ): Single<Pair<TranslationResult, Boolean>> {
        // When favorites are disabled, the lookup is skipped and the flag is false.
        if (settings.favoriteSettings().isDisabled()) {
            return Single.just(Pair(result, false))
        }
        // The flag is true when the lookup returns a non-empty favorite.
        return favoriteRepository.findFavorite(originalText, settings.favoriteSettings().position()).map { favorite ->
            Pair(result, !favorite.isEmpty)
        }
    }
}
