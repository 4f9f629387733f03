/*
 * Holds one translation response and answers display questions about it. The audio and list checks
 * treat a null URL and an empty URL the same way. ExampleSentence wraps one raw example. It picks
 * the source and target text by whether languagePair is "JE". It also builds and caches an audio
 * URL from the lowercase MD5 hex of the English sentence.
 */
package jp.telnovik.smpapp.v2.models.translation

import androidx.annotation.Keep
import app.network.ServiceUrls
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

@Keep
data class TranslationResult(
    val languagePair: String,

    val originalText: String,

    val originalTextTTSURL: String?,

    val suggestedOriginalText: String,

    val translatedTexts: List<String>,

    val translatedTextsTTSURL: String?,

    val explanationTexts: List<String>,

    val exampleSentences: RawExampleSentences,

    val exampleSentenceListURL: String?,

    val constituents: List<Constituent>,

    val japanesePronunciation: String,
) {
    fun hasOriginalTextAudio(): Boolean {
        // Null and "" both give length 0, so either one means no audio.
        return (originalTextTTSURL?.length ?: 0) > 0
    }

    fun countExampleSentences(): Int {
        return exampleSentences.elementList.size
    }

    fun exampleSentence(index: Int): ExampleSentence {
        // Throws when index is outside 0 until countExampleSentences(). The pair "JE" makes
        // Japanese the source side, and any other pair makes English the source.
        return ExampleSentence(exampleSentences.elementList[index], languagePair == "JE")
    }

    fun hasExampleSentenceListURL(): Boolean {
        return (exampleSentenceListURL?.length ?: 0) > 0
    }

    fun hasExampleSentences(): Boolean {
        return exampleSentences.elementList.isNotEmpty()
    }

    class ExampleSentence(private val sentence: RawExampleSentence, private val fromJapanese: Boolean) {
        var audioUrl: String? = null
            private set

        val sourceName: String
            get() = sentence.srcName

        fun hasAudio(): Boolean {
            // Once the URL is built it is cached, so later calls skip the hashing.
            if (audioUrl != null) return true
            if (!sentence.audioExists) return false
            // Audio files are addressed by the MD5 hash of the English sentence
            val hash = md5Hex(sentence.sentencesEn) ?: return false
            // toHexByte emits uppercase digits, for example 0x0A becomes "0A", and lowercasing
            // turns it into "0a".
            val lowerHash = hash.lowercase()
            // ServiceUrls' local base, where set, stands in for the audio host.
            audioUrl = "${System.getProperty(ServiceUrls.LOCAL_BASE_PROPERTY) ?: "https://cdn.dictionary-app.example"}/e8/audio/${lowerHash}.mp3?groupId=${sentence.groupId}"
            return true
        }

        val sourceText: String
            get() = if (fromJapanese) {
                sentence.sentencesJa
            } else {
                sentence.sentencesEn
            }

        val targetText: String
            get() = if (fromJapanese) {
                sentence.sentencesEn
            } else {
                sentence.sentencesJa
            }

        private fun md5Hex(text: String): String? {
            // Kotlin encodes the string as UTF-8. The 16-byte digest becomes 32 hex characters.
            val data = text.toByteArray()
            try {
                val digest = MessageDigest.getInstance("MD5").digest(data)
                return digest.joinToString("", transform = { it.toHexByte() })
            } catch (ex: NoSuchAlgorithmException) {
                // Returning null makes hasAudio report false and leaves audioUrl unset, so the
                // next call tries again.
                return null
            }
        }

        /**
         * For a negative Byte, %02X formats the value plus 256, so -1 becomes "FF". A small value
         * is padded, so 5 becomes "05".
         */
        private fun Byte.toHexByte(): CharSequence = String.format("%02X", this)
    }

    @Keep
    data class Constituent(
        val srcMidashigo: String,

        val phoneticSymbol: String,

        val description: String,

        val audioUrl: String,

        val url: String,
    )

    @Keep
    data class RawExampleSentences(
        val totalHits: Int,

        val offset: Int,

        val limit: Int,

        val totalPages: Int,

        val unsafeCount: Int,

        val elementList: List<RawExampleSentence>,
    )

    @Keep
    data class RawExampleSentence(
        val sentencesEn: String,

        val sentencesJa: String,

        val docId: String,

        val groupId: String,

        val srcName: String,

        val audioExists: Boolean,
    )
}
