package app.api

import io.reactivex.Single
import jp.telnovik.smpapp.v2.models.translation.TranslationResult
import jp.telnovik.smpapp.v2.models.settings.SentenceStyle

/**
 * The translation web service: one request per text, answered with the whole result.
 */
interface TranslationApi {
    /**
     * languagePair is "JE" or "EJ"; the style picks the spoken or written form where the service
     * has both.
     */
    fun fetchTranslation(
        languagePair: String,
        originalText: String,
        style: SentenceStyle
    ): Single<TranslationResult>
}
