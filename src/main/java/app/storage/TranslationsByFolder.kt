/*
 * Loads translations through an inner file-backed store and groups them into lists keyed by
 * folderIndex, so callers can test whether a folder has entries and fetch them. The map is rebuilt
 * from the store on every refresh.
 */
package app.storage

import android.content.Context

internal class TranslationsByFolder(context: Context, fileName: String) {
    @Suppress("UNCHECKED_CAST")
    internal inner class TranslationStore(
        context: Context,
        fileName: String,
        clz: Class<TranslateResultElement>
    ) : FileBackedRecordList(context, fileName, clz as Class<TsvRecord>) {
        override fun removeAt(index: Int): TranslateResultElement
            = super.removeAt(index) as TranslateResultElement
    }

    internal val store = TranslationStore(
        context, fileName,
        TranslateResultElement::class.java
    )

    internal var folderIndexToElementListMap: MutableMap<Int, List<TranslateResultElement>> = HashMap()

    /**
     * The store's constructor has already read the file, so only the grouping is built here.
     */
    init {
        refresh(false)
    }

    operator fun contains(folderIndex: Int): Boolean {
        return folderIndexToElementListMap.containsKey(folderIndex)
    }

    @JvmOverloads
    fun refresh(reload: Boolean = true) {
        if (reload) store.refresh()
        folderIndexToElementListMap.clear()
        store.forEach {
            val translation = it as TranslateResultElement
            // Example: elements in folders 2, 2 and 5 give two keys, 2 holding two elements and 5
            // holding one, in file order.
            if (!folderIndexToElementListMap.containsKey(translation.folderIndex))
                folderIndexToElementListMap[translation.folderIndex] = ArrayList()
            (folderIndexToElementListMap[translation.folderIndex] as MutableList<TranslateResultElement>).add(translation)
        }
    }
}
