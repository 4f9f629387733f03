/*
 * Bundles the three loaded lists and the saved position, plus an untyped mutable map for caching
 * values.
 */
package app.lists

import app.storage.FolderList
import app.storage.TranslationList
import app.storage.TranslationsByFolder

internal class ListsState(
    val historyList: TranslationList,
    val folderList: FolderList,
    val favoriteList: TranslationsByFolder,
    val position: Int
) {
    val cache = mutableMapOf<Any, Any>()
}
