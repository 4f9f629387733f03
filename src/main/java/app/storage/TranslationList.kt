/*
 * Holds TranslateResultElement records from one file. The unchecked cast lets the element class
 * fill the base's Class<TsvRecord> parameter.
 */
package app.storage

import android.content.Context

@Suppress("UNCHECKED_CAST")
internal class TranslationList(context: Context, fileName: String)
    : FileBackedRecordList(context, fileName, TranslateResultElement::class.java as Class<TsvRecord>) {
    override fun removeAt(index: Int): TranslateResultElement
        = super.removeAt(index) as TranslateResultElement

    companion object
}
