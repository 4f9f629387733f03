/*
 * Binds the TSV file list to TranslateResultElement, loading each line of the given file as one
 * history entry when constructed.
 */
package jp.telnovik.smpapp.viewer.storage

import app.storage.TranslateResultElement
import android.content.Context

/**
 * 翻訳の履歴リスト<br></br>
 *
 */
internal class TranslateResultHistoryList(context: Context, fileName: String) :
    AbstractTsvAccessorList<TranslateResultElement>(context, fileName, TranslateResultElement::class.java) {
    companion object {
        private const val serialVersionUID = 1L
    }
}
