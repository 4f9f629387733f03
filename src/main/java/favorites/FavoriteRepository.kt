/*
 * Asynchronous storage for favorite folders and the translations saved in them: every operation
 * returns an RxJava Single, so each call yields one value or one error. Deletions and reorders
 * report their outcome as a Boolean. reorderFavorites takes the folder whose entries are being
 * reordered along with their new order.
 */
package favorites

import io.reactivex.Single

interface FavoriteRepository {
    fun addFolder(name: String): Single<Folder>

    fun renameFolder(folder: Folder, name: String): Single<Folder>

    fun getFolder(id: Int): Single<Folder>

    fun deleteFolder(folder: Folder): Single<Boolean>

    fun deleteAllFolders(): Single<Boolean>

    fun addFavorite(favorite: Favorite): Single<Favorite>

    fun searchFolders(query: String): Single<List<Folder>>

    fun getFavorites(folder: Folder): Single<List<Favorite>>

    fun findFavorite(text: String, folderId: Int): Single<Favorite>

    fun getAllFolders(): Single<List<Folder>>

    fun searchFavorites(folder: Folder, query: String): Single<List<Favorite>>

    fun deleteFavorite(favorite: Favorite): Single<Boolean>

    fun deleteAllFavorites(): Single<Boolean>

    fun nextFolderName(prefix: String): Single<String>

    fun reorderFolders(folders: List<Folder>): Single<Boolean>

    fun reorderFavorites(folder: Folder, favorites: List<Favorite>): Single<Boolean>
}
