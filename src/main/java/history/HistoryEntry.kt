package history

import app.translation2.Reorderable

/**
 * The repository assigns id and position on save. isFlagged is not stored, so entries read back
 * start unflagged.
 */
class HistoryEntry(
  private var id: Int,
  private val originalText: String,
  private val translatedText: String,
  private val langPair: String,
  private var position: Int,
  private var isFlagged: Boolean
) : Reorderable {
  override fun setPosition(position: Int) {
    this.position = position
  }

  override fun setFlagged(flagged: Boolean) {
    isFlagged = flagged
  }

  fun isFlagged() = isFlagged

  fun getId() = id

  fun getLangPair() = langPair

  fun getOriginalText() = originalText

  fun getTranslatedText() = translatedText

  override fun getPosition() = position

  fun setId(id: Int) {
    this.id = id
  }
}
