/*
 * Holds one saved translation with its language pair, owning folder, list position and selection
 * flag; id -1 marks the single shared value that empty returns.
 */
package favorites

import app.translation2.Reorderable

class Favorite(var favoriteId: Int, val originalText: String, val translatedText: String,
               val langPair: String, val folderId: Int, override var position: Int,
               override var selected: Boolean) : Reorderable {

    val isEmpty: Boolean
        get() = favoriteId == -1

    companion object {
        private val EMPTY = Favorite(-1, "", "", "", 0, 0, false)

        val empty: Favorite
            get() {
                return EMPTY
            }
    }
}
