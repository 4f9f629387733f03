/*
 * Defines two translation directions with labels; findByName returns the exactly matching
 * constant, or null otherwise.
 */
package jp.telnovik.smpapp.translation

enum class LanguagePair(private val label: String) {
    JE("日本語 → 英語"),
    EJ("英語 → 日本語");

    companion object {
        fun findByName(nameValue: String): LanguagePair? =
            try {
                LanguagePair.valueOf(nameValue)
            } catch (e: RuntimeException) {
                null
            }
    }
}
