/*
 * Opens the favourites SQLite database at version 1 and builds its tables through
 * SqliteFavoriteRepository.createTables when the file is first created; onUpgrade makes no
 * changes.
 */
package favorites

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class FavoriteDatabaseHelper(context: Context) : SQLiteOpenHelper(
        context, DATABASE_NAME, null, 1) {


    override fun onCreate(db: SQLiteDatabase) {
        SqliteFavoriteRepository.createTables(db)
    }

    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {

        private val DATABASE_NAME = "favorite.v2.db"

    }

}
