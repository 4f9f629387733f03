/*
 * Fixes the record class to FolderRecord and narrows removeAt so callers get a FolderRecord
 * without casting.
 */
package app.storage

import android.content.Context

@Suppress("UNCHECKED_CAST")
internal class FolderList(context: Context, fileName: String)
    : FileBackedRecordList(context, fileName, FolderRecord::class.java as Class<TsvRecord>) {
    override fun removeAt(index: Int): FolderRecord
        = super.removeAt(index) as FolderRecord

    companion object
}
