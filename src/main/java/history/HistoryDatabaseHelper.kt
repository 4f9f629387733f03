/*
 * Creates and opens the history.v2.db SQLite file at schema version 1 for SqliteHistoryRepository.
 */
package history

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class HistoryDatabaseHelper(context: Context) : SQLiteOpenHelper(context, "history.v2.db", null,
    VERSION) {

  companion object {
    private const val VERSION = 1
  }

  /**
   * Runs only when the file is first created; the table definition lives in
   * SqliteHistoryRepository.
   */
  override fun onCreate(db: SQLiteDatabase) {
    SqliteHistoryRepository.createTable(db)
  }

  override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

  }
}
