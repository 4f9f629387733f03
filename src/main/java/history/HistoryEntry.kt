/*
 * Holds one saved translation with its database id and list position; the Reorderable selected
 * property reads and writes the same isFlagged field.
 */
package history

import app.translation2.Reorderable

class HistoryEntry(
  private var id: Int,
  private val originalText: String,
  private val translatedText: String,
  private val langPair: String,
  override var position: Int,
  private var isFlagged: Boolean
) : Reorderable {
  override var selected: Boolean
    get() = isFlagged
    set(flagged) {
      isFlagged = flagged
    }

  fun isFlagged() = isFlagged

  fun getId() = id

  fun getLangPair() = langPair

  fun getOriginalText() = originalText

  fun getTranslatedText() = translatedText

  /**
   * Set after an insert, or when save matches an existing row.
   */
  fun setId(id: Int) {
    this.id = id
  }
}
