/*
 * Parses a translation line of exactly four tab-separated fields: the original text, capped at the
 * configured length, then the translated text, the language pair name and the folder index.
 */
package app.storage

import app.core.AppSettings
import jp.telnovik.smpapp.translation.LanguagePair as LangPair
import util.IntParser

internal open class TranslateResultElement(line: String) : TsvRecord() {
    val originalText: String
    val translatedText: String
    val langPair: LangPair?
    val folderIndex: Int

    init {
        val fields = splitFields(line)
        if (fields.size == 4) {
            originalText = if (fields[0].length > AppSettings.limits.maxOriginalTextLength)
                fields[0].substring(0, AppSettings.limits.maxOriginalTextLength)
                else fields[0]
            translatedText = fields[1]
            langPair = LangPair.findByName(fields[2])
            folderIndex = IntParser.parse(
                fields[3],
                -1
            )
        } else {
            originalText = ""
            translatedText = ""
            langPair = LangPair.EJ
            folderIndex = -1
        }
    }

    /**
     * The key leaves out folderIndex, so the same translation filed in two folders compares equal.
     */
    override fun computeKey(): String {
        return joinFields(originalText, translatedText, langPair!!.toString())
    }

    override fun buildTsvText(): String {
        return joinFields(originalText, translatedText, langPair!!.toString(), folderIndex.toString())
    }
}
