package app.api

import jp.telnovik.smpapp.v2.models.translation.TranslationResult

/**
 * A translation as the screen shows it: the service's result and whether the text is already kept
 * as a favourite.
 */
data class TranslationOutcome(val result: TranslationResult, val favorited: Boolean)
