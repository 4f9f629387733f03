/*
 * Binds the TSV file list to FolderRecord, so each line of the given file loads as one folder
 * record.
 */
package jp.telnovik.smpapp.viewer.storage

import app.storage.FolderRecord as TranslateFolder
import android.content.Context

/**
 * 翻訳結果を保存するフォルダのリスト
 */
internal class TranslateFolderList(context: Context, fileName: String) :
    AbstractTsvAccessorList<TranslateFolder>(context, fileName, TranslateFolder::class.java) {
    companion object {
        private const val serialVersionUID = 1L
    }
}
