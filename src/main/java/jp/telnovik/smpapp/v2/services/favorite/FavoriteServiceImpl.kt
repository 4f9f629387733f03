package jp.telnovik.smpapp.v2.services.favorite

import favorites.Favorite
import favorites.FavoriteFolder
import favorites.FavoriteRepository
import jp.telnovik.smpapp.v2.models.translation.TranslationResult
import preferences.SettingsRepository
import preferences.TranslationSettings
import reactive.Single
import views.ViewRef

class FavoriteServiceImpl(
    private val favoriteRepository: FavoriteRepository,
    private val settingsRepository: SettingsRepository
) : FavoriteService {
    override fun deleteFavorite(favorite: Favorite, index: Int, callback: ViewRef) {
        favoriteRepository.deleteFavorite(favorite)
            .subscribe(AddFavoriteObserver(callback, index))
    }

    override fun saveFavorite(result: TranslationResult, settings: TranslationSettings, callback: ViewRef) {
        val folderId = settings.favoriteSettings().defaultFolderId()

        // When the settings ask for a folder, the view chooses one and nothing is saved here;
        // otherwise the default folder id is used.
        if (settings.favoriteSettings().shouldAskFolder()) {
            (callback.get() as FavoriteService.FavoriteSaveView?)?.showFolderSelection(result)
        } else {
            // saveFavoriteToFolder reads only the id of this placeholder folder, so its name and
            // other fields are never used.
            saveFavoriteToFolder(result, FavoriteFolder(folderId, "", 0, false), settings, callback)
        }
    }

    override fun createFolder(name: String, callback: ViewRef) {
        favoriteRepository.createFolder(name)
            .subscribe(FolderNameObserver(callback))
    }

    override fun renameFolder(folder: FavoriteFolder, name: String, callback: ViewRef) {
        favoriteRepository.renameFolder(folder, name)
            .subscribe(FolderRenameObserver(callback))
    }

    override fun saveFavoriteToFolder(
        result: TranslationResult,
        folder: FavoriteFolder,
        settings: TranslationSettings,
        callback: ViewRef
    ) {
        val folderId = folder.id
        // The trimmed text is both the lookup key and the stored text, so "cat " and "cat" count
        // as the same entry.
        val text = result.originalText.trim()

        favoriteRepository.findFavorite(text, folderId)
            .map { favorite ->
                when {
                    // A non-empty lookup result means the text is already in this folder; throwing
                    // ends the chain and reaches TranslationSaveObserver.onError.
                    !favorite.isEmpty() -> throw AlreadyExistsException()
                    else -> Favorite(
                        0,
                        text,
                        when {
                            // Several translations become one newline-joined string, e.g. ["a",
                            // "b"] is stored as "a\nb".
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
            .flatMap { favorite -> favoriteRepository.insertFavorite(favorite) }
            .flatMap { favoriteRepository.findFolder(folderId) }
            .subscribe(TranslationSaveObserver(callback))
    }

    override fun deleteFolder(
        folder: FavoriteFolder,
        settings: TranslationSettings,
        index: Int,
        callback: ViewRef
    ) {
        favoriteRepository.deleteFolder(folder).flatMap { bool ->
            when {
                // Deleting the default folder makes the first folder returned after the delete the
                // new default, and saves the settings before the view is told.
                folder.id == settings.favoriteSettings().defaultFolderId() -> {
                    favoriteRepository.findAllFolders().map { list ->
                        settings.favoriteSettings().setDefaultFolderId(list[0].id)
                        settingsRepository.save(settings)

                        true
                    }
                }
                else -> Single.just(true)
            }
        }
            .subscribe(SettingsApplyObserver(callback, index))
    }

    /**
     * Marks a duplicate favorite; TranslationSaveObserver checks for this type.
     */
    class AlreadyExistsException : Exception()
}
