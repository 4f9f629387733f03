/*
 * Keeps translation history in one SQLite table and wraps each synchronous result in an
 * already-completed Single. Every save gives its row the highest position, and reads page downward
 * through positions below a bound the caller gives, 20 rows at a time. save and updatePositions
 * run in transactions on the single connection opened at construction.
 */
package history

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import io.reactivex.Single

class SqliteHistoryRepository(context: Context) : HistoryRepository {
  private val dbHelper = HistoryDatabaseHelper(context)
  /**
   * Opened at construction and shared by every method until close.
   */
  private val db = dbHelper.writableDatabase

  companion object {
    fun createTable(db: SQLiteDatabase) {
      db.execSQL(
        "create table history(_id integer primary key autoincrement,original_text text,translated_text text,lang_pair text,position integer)")
    }
  }

  /**
   * Returns the first row matching both text and language pair, or null.
   */
  private fun findByTextAndLang(database: SQLiteDatabase, originalText: String,
                                langPair: String): HistoryEntry? {
    val cursor = database.query("history", null, "original_text=? AND lang_pair=?",
        arrayOf(originalText, langPair), null, null, null, "1")
    val list = readEntries(cursor)
    cursor.close()
    return if (list.isEmpty()) {
      null
    } else list[0]
  }

  /**
   * Highest stored position; save adds 1 to put the entry on top.
   */
  private fun maxPosition(database: SQLiteDatabase): Int {
    val cursor = database.query("history", arrayOf("max(position)"), null, null, null, null,
        null)
    if (!cursor.moveToFirst()) {
      cursor.close()
      return 0
    }
    val position = cursor.getInt(0)
    cursor.close()
    return position
  }

  /**
   * Builds entries from every row, with flagged false; an empty cursor gives an empty list, and
   * callers close the cursor.
   */
  private fun readEntries(cursor: Cursor): List<HistoryEntry> {
    if (!cursor.moveToFirst()) {
      return emptyList()
    }
    val list = ArrayList<HistoryEntry>()
    val idIndex = cursor.getColumnIndex("_id")
    val originalTextIndex = cursor.getColumnIndex("original_text")
    val translatedTextIndex = cursor.getColumnIndex("translated_text")
    val langPairIndex = cursor.getColumnIndex("lang_pair")
    val positionIndex = cursor.getColumnIndex("position")
    do {
      val id = cursor.getInt(idIndex)
      val originalText = cursor.getString(originalTextIndex)
      val translatedText = cursor.getString(translatedTextIndex)
      val langPair = cursor.getString(langPairIndex)
      val position = cursor.getInt(positionIndex)
      list.add(
        HistoryEntry(id, originalText!!, translatedText!!, langPair!!, position, false))
    } while (cursor.moveToNext())
    return list
  }

  /**
   * Upserts keyed on original text plus language pair, keeping an existing row's id but rewriting
   * its translation and position; returns the same entry object, now with id and position set.
   */
  override fun save(history: HistoryEntry): Single<HistoryEntry> {
    db.beginTransaction()
    return try {
      // Example: stored positions 3, 7 and 5 give 8, even when the matched row already held 7.
      history.position = maxPosition(db) + 1
      val existing = findByTextAndLang(db, history.getOriginalText(), history.getLangPair())
      if (existing == null) {
        val values = ContentValues()
        values.put("original_text", history.getOriginalText())
        values.put("translated_text", history.getTranslatedText())
        values.put("lang_pair", history.getLangPair())
        values.put("position", history.position)
        history.setId(db.insert("history", null, values).toInt())
      } else {
        val values = ContentValues()
        values.put("original_text", history.getOriginalText())
        values.put("translated_text", history.getTranslatedText())
        values.put("lang_pair", history.getLangPair())
        values.put("position", history.position)
        val selectionArgs = arrayOf(existing.getId().toString())
        db.update("history", values, "_id=?", selectionArgs)
        history.setId(existing.getId())
      }
      // Without this mark, endTransaction rolls the writes back, as happens when an SQLException
      // is caught.
      db.setTransactionSuccessful()
      Single.just(history)
    } catch (e: SQLException) {
      Single.error<HistoryEntry>(e)
    } finally {
      db.endTransaction()
    }
  }

  /**
   * Deletes every row and reports true; an SQLException here is thrown rather than turned into an
   * error Single.
   */
  override fun clearAll(): Single<Boolean> {
    db.delete("history", null, null)
    return Single.just(true)
  }

  /**
   * Up to 20 rows strictly below position, highest first. Example: positions 1 to 30 and argument
   * 25 give 24 down to 5.
   */
  override fun loadPage(position: Int): Single<List<HistoryEntry>> {
    val selectionArgs = arrayOf(position.toString())
    val cursor = db.query("history", null, "position < ?", selectionArgs, null, null,
        "position desc", "20")
    val list = readEntries(cursor)
    cursor.close()
    return Single.just(list)
  }

  override fun close() {
    db.close()
  }

  /**
   * Matches by id only, so the entry must carry the id set by save.
   */
  override fun delete(history: HistoryEntry): Single<Boolean> {
    val selectionArgs = arrayOf(history.getId().toString())
    db.delete("history", "_id=?", selectionArgs)
    return Single.just(true)
  }

  /**
   * Writes every position in one transaction, so a reorder is stored whole or not at all; an empty
   * list returns true at once.
   */
  override fun updatePositions(list: List<HistoryEntry>): Single<Boolean> {
    if (list.isEmpty()) {
      return Single.just(true)
    }
    db.beginTransaction()
    return try {
      val iterator = list.iterator()
      while (iterator.hasNext()) {
        val selectionArgs = arrayOfNulls<String>(1)
        val entry = iterator.next()
        val values = ContentValues()
        values.put("position", entry.position)
        selectionArgs[0] = entry.getId().toString()
        db.update("history", values, "_id=?", selectionArgs)
      }
      db.setTransactionSuccessful()
      Single.just(true)
    } catch (e: SQLException) {
      Single.error<Boolean>(e)
    } finally {
      db.endTransaction()
    }
  }

  /**
   * Matches query as a substring of either text, with LIKE wildcards added around the bound value;
   * paging follows loadPage.
   */
  override fun search(query: String, position: Int): Single<List<HistoryEntry>> {
    val selectionArgs = arrayOf(query, query, position.toString())
    val cursor = db.query("history", null,
        "((original_text LIKE '%' || ? || '%') " + "or (translated_text LIKE '%' || ? || '%')) " + "and position < ?",
        selectionArgs, null, null, "position desc", "20")
    val list = readEntries(cursor)
    cursor.close()
    return Single.just(list)
  }
}
