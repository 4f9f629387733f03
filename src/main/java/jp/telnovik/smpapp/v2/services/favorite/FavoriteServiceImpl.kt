/*
 * Favorite and folder operations are built as RxJava Singles from FavoriteRepository and
 * subscribed right away, each with an observer that reports the outcome to the view held by the
 * CallbackRef. Adding a favorite either hands the translation to the view, when the settings
 * select all folders, or saves it straight to a folder. Saving runs a lookup by trimmed text and
 * folder id, then an insert, then a reload of the folder that the view receives. Deleting the
 * folder the settings name as default also rewrites and saves those settings before the view hears
 * of it.
 */
package jp.telnovik.smpapp.v2.services.favorite

import app.favorites.FavoriteService
import favorites.Favorite
import favorites.Folder
import favorites.FavoriteRepository
import jp.telnovik.smpapp.v2.models.translation.TranslationResult
import app.settings.SettingsRepository
import app.settings.SettingsState
import io.reactivex.Single
import torvarix.CallbackRef

class FavoriteServiceImpl(
    private val favoriteRepository: FavoriteRepository,
    private val settingsRepository: SettingsRepository
) : FavoriteService {
    override fun deleteFavorite(favorite: Favorite, index: Int, callback: CallbackRef<*>) {
        favoriteRepository.deleteFavorite(favorite)
            .subscribe(FavoriteDeletedObserver(callback, index))
    }

    override fun addFavorite(result: TranslationResult, settings: SettingsState, callback: CallbackRef<*>) {
        val folderId = settings.favoriteSettings().folderId

        // With all folders selected nothing is saved here; the view gets the result through
        // onFavoriteRequested, and a null view drops it.
        if (settings.favoriteSettings().isAllFolders) {
            (callback.get() as FavoriteService.FavoriteSaveView?)?.onFavoriteRequested(result)
        } else {
            // addFavoriteToFolder reads only the id of this placeholder folder, so its name and
            // other fields are never used.
            addFavoriteToFolder(result, Folder(folderId, "", 0, false), settings, callback)
        }
    }

    override fun createFolder(name: String, callback: CallbackRef<*>) {
        favoriteRepository.addFolder(name)
            .subscribe(FolderCreatedObserver(callback))
    }

    override fun renameFolder(folder: Folder, name: String, callback: CallbackRef<*>) {
        favoriteRepository.renameFolder(folder, name)
            .subscribe(FolderRenameObserver(callback))
    }

    override fun addFavoriteToFolder(
        result: TranslationResult,
        folder: Folder,
        settings: SettingsState,
        callback: CallbackRef<*>
    ) {
        val folderId = folder.getId()
        val text = result.originalText.trim()

        // A non-empty match for the same trimmed text in this folder throws
        // AlreadyExistsException, which ends the chain so TranslationSaveObserver can call
        // onAlreadyAdded instead of adding a second copy.
        favoriteRepository.findFavorite(text, folderId)
            .map { favorite ->
                when {
                    !favorite.isEmpty -> throw AlreadyExistsException()
                    else -> Favorite(
                        0,
                        text,
                        when {
                            // Several translations are stored as one string, one per line: the
                            // list "dog", "hound" is saved as those two words on two lines.
                            result.translatedTexts.isEmpty() -> ""
                            else -> result.translatedTexts.joinToString("\n")
                        },
                        result.languagePair,
                        folderId,
                        0,
                        false
                    )
                }
            }
            .flatMap { favorite -> favoriteRepository.addFavorite(favorite) }
            .flatMap { favoriteRepository.getFolder(folderId) }
            .subscribe(TranslationSaveObserver(callback))
    }

    override fun deleteFolder(
        folder: Folder,
        settings: SettingsState,
        index: Int,
        callback: CallbackRef<*>
    ) {
        // Both branches end in true whatever deleteFolder emitted, so FolderDeletedObserver gets
        // true in onSuccess once the delete and any settings update complete.
        favoriteRepository.deleteFolder(folder).flatMap { bool ->
            when {
                // Deleting the default folder makes the first folder returned after the delete the
                // new default (0, no folder, when none is left), and saves the settings before the
                // view is told.
                folder.getId() == settings.favoriteSettings().folderId -> {
                    favoriteRepository.getAllFolders().map { list ->
                        settings.favoriteSettings().folderId = list.firstOrNull()?.getId() ?: 0
                        settingsRepository.save(settings)

                        true
                    }
                }
                else -> Single.just(true)
            }
        }
            .subscribe(FolderDeletedObserver(callback, index))
    }

    /**
     * Thrown inside map to turn a duplicate into an error signal rather than a saved record.
     */
    class AlreadyExistsException : Exception()
}
