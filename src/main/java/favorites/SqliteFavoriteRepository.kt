/*
 * Stores folders and favourites in two SQLite tables over one writable connection opened at
 * construction. Each operation does its database work at once on the calling thread and wraps the
 * outcome in an already-built Single, so a later subscription runs no query. New rows go after the
 * last one by taking the highest position plus one: across the whole table for folders, and within
 * one folder for favourites. Reorder calls write back positions that the caller has already set.
 * Inserts and reorders run in transactions and turn SQLException into a Single error, while the
 * other calls let exceptions escape directly.
 */
package favorites

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import app.translation2.InsertException
import jp.telnovik.smpapp.v2.models.favorite.FolderNotFoundException
import io.reactivex.Single

class SqliteFavoriteRepository(context: Context) : FavoriteRepository {

    private val helper: FavoriteDatabaseHelper = FavoriteDatabaseHelper(context)
    /**
     * Opening the writable database here creates the file and runs the helper's onCreate on first
     * use; every method below shares this one connection.
     */
    private val db: SQLiteDatabase = helper.writableDatabase

    /**
     * Appends a folder after the current last one: if the highest position is 4, the new folder
     * gets 5, and its id comes from the autoincrement insert.
     */
    override fun addFolder(name: String): Single<Folder> {
        // The max-position read and the insert share one transaction, so a failure leaves nothing
        // written.
        db.beginTransaction()
        try {
            val position = queryMaxFolderPosition(db) + 1
            val values = ContentValues()
            values.put("name", name)
            values.put("position", position)
            val id = db.insert("folder", null, values)
            // insert reports failure by returning -1 rather than throwing; throwing here skips
            // setTransactionSuccessful, so endTransaction rolls back.
            if (id == -1L) throw InsertException()
            db.setTransactionSuccessful()
            return Single.just(Folder(id.toInt(), name, position, false))
        } catch (e: SQLException) {
            return Single.error(e)
        } finally {
            db.endTransaction()
        }

    }

    /**
     * Reads the highest folder position from the aggregate row, or 0 when the cursor has no row.
     */
    private fun queryMaxFolderPosition(database: SQLiteDatabase): Int {
        val cursor = database.query("folder", arrayOf("max(position)"), null, null, null, null, null)
        if (!cursor.moveToFirst()) {
            cursor.close()
            return 0
        }
        val position = cursor.getInt(0)
        cursor.close()
        return position
    }

    /**
     * Same as the folder version but limited to one folder_id, so each folder numbers its
     * favourites on its own.
     */
    private fun queryMaxFavoritePosition(database: SQLiteDatabase, folderId: Int): Int {
        val cursor = database.query("favorite", arrayOf("max(position)"),
            "folder_id=?", arrayOf(folderId.toString()), null, null, null)
        if (!cursor.moveToFirst()) {
            cursor.close()
            return 0
        }
        val position = cursor.getInt(0)
        cursor.close()
        return position
    }

    /**
     * Updates the row by id and then changes the caller's Folder in place, returning that same
     * object.
     */
    override fun renameFolder(folder: Folder, name: String): Single<Folder> {
        val values = ContentValues()
        values.put("name", name)
        db.update("folder", values, "_id=?", arrayOf(folder.getId().toString()))
        folder.name = name
        return Single.just(folder)
    }

    override fun getFolder(id: Int): Single<Folder> {
        val cursor = db.query("folder", null, "_id=?",
                arrayOf(id.toString()), null, null, null)
        val folders = readFolders(cursor)
        cursor.close()
        if (!folders.isEmpty())
            return Single.just(folders[0])
        // A missing folder is thrown, not returned as a Single error.
        throw FolderNotFoundException()
    }

    override fun deleteFolder(folder: Folder): Single<Boolean> {
        db.delete("folder", "_id=?",
                arrayOf(folder.getId().toString()))
        // The folder's favourites go with it.
        db.delete("favorite", "folder_id=?", arrayOf(folder.getId().toString()))
        return Single.just(true)
    }

    override fun deleteAllFolders(): Single<Boolean> {
        db.delete("folder", null, null)
        return Single.just(true)
    }

    /**
     * Sets position and then favoriteId on the caller's object, so the passed Favorite itself
     * becomes the stored one.
     */
    override fun addFavorite(favorite: Favorite): Single<Favorite> {
        db.beginTransaction()
        try {
            // Only favourites in the same folder count: a folder whose highest position is 2 gives
            // the new favourite 3.
            favorite.position = queryMaxFavoritePosition(db, favorite.folderId) + 1
            val values = ContentValues()
            values.put("original_text", favorite.originalText)
            values.put("translated_text", favorite.translatedText)
            values.put("lang_pair", favorite.langPair)
            values.put("folder_id", favorite.folderId)
            values.put("position", favorite.position)
            val id = db.insert("favorite", null, values)
            // A second favourite with the same original text in the same folder breaks
            // unique(original_text, folder_id), so insert returns -1 and the transaction rolls
            // back.
            if (id == -1L) throw InsertException()
            favorite.favoriteId = id.toInt()
            db.setTransactionSuccessful()
            return Single.just(favorite)
        } catch (e: SQLException) {
            return Single.error(e)
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Substring match on name, with the query bound as a parameter rather than joined into the
     * SQL; SQLite's LIKE ignores ASCII case, so "wo" finds "Work".
     */
    override fun searchFolders(query: String): Single<List<Folder>> {
        val cursor = db.query("folder", null, "name LIKE '%' || ? || '%'", arrayOf(query),
            null, null, "position asc")
        val folders = readFolders(cursor)
        cursor.close()
        return Single.just(folders)
    }

    override fun getFavorites(folder: Folder): Single<List<Favorite>> {
        val cursor = db.query("favorite", null, "folder_id=?",
            arrayOf(folder.getId().toString()), null, null, "position asc")
        val favorites = readFavorites(cursor)
        cursor.close()
        return Single.just(favorites)
    }

    /**
     * Reports only whether the folder already holds this exact original text; the limit "1" stops
     * at the first matching row.
     */
    override fun findFavorite(text: String, folderId: Int): Single<Favorite> {
        val cursor = db.query("favorite", null, "original_text=? and folder_id=?", arrayOf(text, folderId.toString()),
                null, null, null, "1")
        if (!cursor.moveToFirst()) {
            cursor.close()
            // The shared empty instance, whose id of -1 makes isEmpty true.
            return Single.just(Favorite.empty)
        }
        cursor.close()
        // A match carries none of the row's columns; callers can rely only on isEmpty being false.
        return Single.just(Favorite(1, "", "", "", 0, 0, false))
    }

    override fun getAllFolders(): Single<List<Folder>> {
        val cursor = db.query("folder", null, null, null, null, null, "position asc")
        val folders = readFolders(cursor)
        cursor.close()
        return Single.just(folders)
    }

    /**
     * Matches either text column as a substring inside the given folder; the query is bound twice,
     * once for each LIKE.
     */
    override fun searchFavorites(folder: Folder, query: String): Single<List<Favorite>> {
        val cursor = db.query("favorite", null,
            "folder_id=? AND ((original_text LIKE '%' || ? || '%') OR (translated_text LIKE '%' || ? || '%'))",
            arrayOf(folder.getId().toString(), query, query), null, null, "position asc")
        val favorites = readFavorites(cursor)
        cursor.close()
        return Single.just(favorites)
    }

    override fun deleteFavorite(favorite: Favorite): Single<Boolean> {
        db.delete("favorite", "_id=?",
                arrayOf(favorite.favoriteId.toString()))
        return Single.just(true)
    }

    override fun deleteAllFavorites(): Single<Boolean> {
        db.delete("favorite", null, null)
        return Single.just(true)
    }

    /**
     * Builds the next numbered name after the highest existing suffix: prefix "Folder" with
     * "Folder1", "Folder3" and "Folder x" gives suffixes 1, 3 and 0, so the result is "Folder4".
     */
    override fun nextFolderName(prefix: String): Single<String> {
        val cursor = db.query("folder", null, "name LIKE ? || '%'", arrayOf(prefix), null, null, null)
        val folders = readFolders(cursor)
        cursor.close()
        // When no name starts with the prefix, numbering starts at 1.
        if (folders.isEmpty()) {
            return Single.just(prefix + "1")
        }
        // The LIKE prefix match means each name is at least as long as the prefix, so substring
        // stays in range; a suffix that is not an integer counts as 0.
        val nums = folders.map { it.name.substring(prefix.length) }
                .map {
                    try {
                        it.toInt()
                    } catch (_: NumberFormatException) {
                        0
                    }
                }
        // folders is non-empty here, so nums has at least one element and maxOrNull is not null.
        return Single.just(prefix + (nums.maxOrNull()!! + 1).toString())
    }

    /**
     * Writes each folder's position exactly as it is set on the object; the order of the list
     * itself is not used.
     */
    override fun reorderFolders(folders: List<Folder>): Single<Boolean> {
        // An empty list counts as success, and no transaction is opened.
        if (folders.isEmpty()) return Single.just(true)
        db.beginTransaction()
        // All updates commit together, or none of them do if any update fails.
        try {
            for (folder in folders) {
                val values = ContentValues()
                values.put("position", folder.position)
                db.update("folder", values, "_id=?", arrayOf(folder.getId().toString()))
            }
            db.setTransactionSuccessful()
            return Single.just(true)
        } catch (e: SQLException) {
            return Single.error(e)
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Like reorderFolders: each favourite's own position is written to its row by id, inside one
     * transaction.
     */
    override fun reorderFavorites(folder: Folder, favorites: List<Favorite>): Single<Boolean> {
        if (favorites.isEmpty()) return Single.just(true)
        db.beginTransaction()
        try {
            for (favorite in favorites) {
                val values = ContentValues()
                values.put("position", favorite.position)
                db.update("favorite", values, "_id=?", arrayOf(favorite.favoriteId.toString()))
            }
            db.setTransactionSuccessful()
            return Single.just(true)
        } catch (e: SQLException) {
            return Single.error(e)
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Maps every cursor row to an unselected Folder; an empty cursor yields an empty list.
     */
    private fun readFolders(cursor: Cursor): List<Folder> {
        if (!cursor.moveToFirst()) return emptyList()
        // Column indexes are looked up by name once before the loop, so the column order of the
        // query does not matter.
        val idIndex = cursor.getColumnIndex("_id")
        val nameIndex = cursor.getColumnIndex("name")
        val positionIndex = cursor.getColumnIndex("position")
        val folders = ArrayList<Folder>()
        do {
            val id = cursor.getInt(idIndex)
            val name = cursor.getString(nameIndex)
            val position = cursor.getInt(positionIndex)
            folders.add(Folder(id, name, position, false))
        } while (cursor.moveToNext())
        return folders
    }

    /**
     * Same mapping for favourites: every row becomes a Favorite with selected set to false.
     */
    private fun readFavorites(cursor: Cursor): List<Favorite> {
        if (!cursor.moveToFirst()) return emptyList()
        val idIndex = cursor.getColumnIndex("_id")
        val originalTextIndex = cursor.getColumnIndex("original_text")
        val translatedTextIndex = cursor.getColumnIndex("translated_text")
        val langPairIndex = cursor.getColumnIndex("lang_pair")
        val folderIdIndex = cursor.getColumnIndex("folder_id")
        val positionIndex = cursor.getColumnIndex("position")
        val favorites = ArrayList<Favorite>()
        do {
            val id = cursor.getInt(idIndex)
            val originalText = cursor.getString(originalTextIndex)
            val translatedText = cursor.getString(translatedTextIndex)
            val langPair = cursor.getString(langPairIndex)
            val folderId = cursor.getInt(folderIdIndex)
            val position = cursor.getInt(positionIndex)
            favorites.add(Favorite(id, originalText, translatedText, langPair, folderId, position, false))
        } while (cursor.moveToNext())
        return favorites
    }

    companion object {
        /**
         * Called from the helper's onCreate when the database file is created. The unique pair
         * lets the database itself refuse duplicate original text within one folder.
         */
        fun createTables(db: SQLiteDatabase) {
            db.execSQL("create table folder" +
                    "(_id integer primary key autoincrement," +
                    "name text," +
                    "position integer)")
            db.execSQL("create table favorite" +
                    "(_id integer primary key autoincrement," +
                    "original_text text," +
                    "translated_text text," +
                    "lang_pair text," +
                    "folder_id integer," +
                    "position integer," +
                    "unique(original_text,folder_id))")
        }
    }
}
