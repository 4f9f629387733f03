/*
 * Defines the favourite and folder operations. Each one reports its outcome through a callback
 * reference, and each nested listener is what the screen behind that reference implements for one
 * kind of outcome. The settings object decides the target folder for addFavorite, and the index
 * arguments name the list rows involved.
 */
package app.favorites

import app.settings.SettingsState
import favorites.Favorite
import favorites.Folder
import jp.telnovik.smpapp.v2.models.translation.TranslationResult
import torvarix.CallbackRef

/**
 * Favourites and their folders. Each call ends in the repository and then calls back the screen
 * behind the reference, through the listener below that the screen implements.
 */
interface FavoriteService {
    /** Saves to the settings' folder, or asks the screen for a folder when there is none. */
    fun addFavorite(result: TranslationResult, settings: SettingsState, callback: CallbackRef<*>)

    fun addFavoriteToFolder(result: TranslationResult, folder: Folder, settings: SettingsState, callback: CallbackRef<*>)

    fun createFolder(name: String, callback: CallbackRef<*>)

    fun renameFolder(folder: Folder, name: String, callback: CallbackRef<*>)

    /** Deleting the settings' folder moves the settings to the first folder left. */
    fun deleteFolder(folder: Folder, settings: SettingsState, index: Int, callback: CallbackRef<*>)

    /** Deletes a favourite from its folder. */
    fun deleteFavorite(favorite: Favorite, index: Int, callback: CallbackRef<*>)

    /**
     * The three calls are the outcomes of a save: added to a folder, already kept, or a folder
     * still to be chosen for this result.
     */
    interface FavoriteSaveView {
        fun onFavoriteAdded(value: Folder)
        fun onAlreadyAdded()
        fun onFavoriteRequested(result: TranslationResult)
    }

    /**
     * Each folder listener carries one outcome: the new folder, the renamed folder, or the list
     * position that was removed.
     */
    interface FolderCreatedListener {
        fun onFolderCreated(folder: Folder)
    }

    interface FolderRenamedListener {
        fun onFolderRenamed(folder: Folder)
    }

    interface FolderDeletedListener {
        fun onFolderDeleted(position: Int)
    }

    interface Callback {
        fun onItemRemoved(index: Int)
    }
}
