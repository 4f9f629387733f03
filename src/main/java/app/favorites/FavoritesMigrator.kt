/*
 * Moves stored lists into the history and favorites repositories and records the chosen folder in
 * settings. migrate loads a ListsState and passes that same object through a chain of steps:
 * history is replaced, folders are recreated with their new ids kept in state.cache, favorites are
 * re-added under those ids, the settings folder id is set, and the current app version is saved.
 * migrationStage picks the path from the saved version, and createFirstFolder is the shorter path
 * that adds one folder, stores it in settings and saves the version. Results reach the caller
 * through the object held by a CallbackRef, cast to the matching FolderMigrator callback type.
 */
package app.favorites

import app.lists.ListsState
import app.lists.V1Repository
import app.settings.SettingsRepository
import app.settings.SettingsState
import app.storage.FolderRecord
import app.storage.TranslateResultElement
import app.version.AppInfoApi
import favorites.Favorite
import favorites.FavoriteRepository
import favorites.Folder
import history.HistoryEntry
import history.HistoryRepository
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import torvarix.CallbackRef

internal class FavoritesMigrator(
    private val appInfoAPI: AppInfoApi,
    private val historyRepository: HistoryRepository,
    private val favoriteRepository: FavoriteRepository,
    private val settingsRepository: SettingsRepository,
    private val v1Repository: V1Repository
) : FolderMigrator {
    override fun migrate(newFolderName: String, callback: CallbackRef<*>) {
        (callback.get() as FolderMigrator.MigrationCallback?)?.showMigrationProgress()
        // Steps run in this order because insertFavorites and updateSettingsFolderIndex read
        // folder ids that ensureFolderIndexes puts into state.cache. Any exception ends the chain in
        // MigrationObserver.onError.
        // The files are read on the io thread; the steps and the callbacks run on the main thread.
        v1Repository.load()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .map(::insertHistory)
            .map{ ensureFolderIndexes(newFolderName, it) }
            .map(::insertFavorites)
            .map(::updateSettingsFolderIndex)
            .map(::refreshAppInfo)
            .subscribe(MigrationObserver(callback))
    }

    /**
     * A saved version of 0 gives 1, any other value up to 30 (negatives included) gives 2, and 31
     * or more gives 0.
     */
    override val migrationStage: Int get() {
        val version = appInfoAPI.getSavedVersion()
        return when {
            version == 0 -> 1
            version <= 30 -> 2
            else -> 0
        }
    }

    /**
     * No subscribeOn is applied here, unlike migrate; saveSettingsFolder and
     * refreshAppInfoAfterSave run on the main thread after the folder is added.
     */
    override fun createFirstFolder(name: String, callback: CallbackRef<*>) {
        favoriteRepository.addFolder(name)
            .observeOn(AndroidSchedulers.mainThread())
            .map(::saveSettingsFolder)
            .map(::refreshAppInfoAfterSave)
            .subscribe(FirstFolderObserver(callback))
    }

    private fun insertHistory(state: ListsState): ListsState {
        // Clearing first means a repeated run replaces history instead of adding to it;
        // blockingGet makes each write finish before the next one starts.
        historyRepository.clearAll().blockingGet()
        // Only TranslateResultElement items are copied; other elements in historyList are skipped.
        for (element in state.historyList.filterIsInstance<TranslateResultElement>()) {
            // A null langPair throws here and stops the migration.
            val entry = HistoryEntry(
                0,
                element.originalText,
                element.translatedText,
                element.langPair!!.toString(),
                0,
                false
            )
            historyRepository.save(entry).blockingGet()
        }
        return state
    }

    private fun ensureFolderIndexes(newFolderName: String, state: ListsState): ListsState {
        // Existing folders are deleted so the ids cached below are the only folders left.
        favoriteRepository.deleteAllFolders().blockingGet()

        // With no stored folders, one folder named newFolderName is made and keyed by
        // state.position, so updateSettingsFolderIndex finds it there.
        if (state.folderList.size == 0) {
            val folder = favoriteRepository.addFolder(newFolderName).blockingGet()
            state.cache[state.position] = folder.getId()
        }
        for (folderRecord in state.folderList.filterIsInstance<FolderRecord>()) {
            val folder = favoriteRepository.addFolder(folderRecord.folderName).blockingGet()
            // Keys are the old folder indexes, so favorites and the saved position can be mapped
            // to the new ids.
            state.cache[folderRecord.folderIndex] = folder.getId()
        }
        return state
    }

    private fun insertFavorites(state: ListsState): ListsState {
        favoriteRepository.deleteAllFavorites().blockingGet()
        for ((folderIndex, translations) in state.favoriteList.folderIndexToElementListMap) {
            // Each favorite's folder index needs an entry written by ensureFolderIndexes; the
            // cached value is cast to Int.
            val folderId = state.cache[folderIndex]!! as Int
            for (translation in translations) {
                val favoriteEntry = Favorite(
                    0,
                    translation.originalText,
                    translation.translatedText,
                    translation.langPair!!.toString(),
                    folderId,
                    0,
                    false
                )
                favoriteRepository.addFavorite(favoriteEntry).blockingGet()
            }
        }
        return state
    }

    private fun updateSettingsFolderIndex(state: ListsState): ListsState {
        val settings = settingsRepository.load()
        // No folder id for the current position: fall back to one of the cached folder ids
        if (state.cache[state.position] == null) {
            // take(1) yields at most one id, so this branch needs the cache to hold at least one
            // entry.
            val firstIds = state.cache.values.take(1)
            settings.folderIndex.folderId = firstIds[0] as Int
        } else {
            settings.folderIndex.folderId = state.cache[state.position]!! as Int
        }
        settingsRepository.save(settings)
        return state
    }

    private fun saveSettingsFolder(folder: Folder): Folder {
        val settings: SettingsState = settingsRepository.load()
        // Points settings at the folder just created.
        settings.folderIndex.folderId = folder.getId()
        settingsRepository.save(settings)
        return folder
    }

    private fun refreshAppInfo(state: ListsState): ListsState {
        // Because this step runs last, the saved version only changes after every earlier step has
        // succeeded.
        appInfoAPI.saveCurrentVersion()
        return state
    }

    private fun refreshAppInfoAfterSave(folder: Folder): Folder {
        appInfoAPI.saveCurrentVersion()
        return folder
    }


    private class MigrationObserver(private val callback: CallbackRef<*>): SingleObserver<ListsState> {

        /**
         * The Disposable is not kept, so this subscription cannot be cancelled from here.
         */
        override fun onSubscribe(d: Disposable) {
        }

        override fun onSuccess(t: ListsState) {
            onMigrated(t)
        }

        /**
         * On failure the progress is hidden but onMigrationFinished is not called.
         */
        override fun onError(e: Throwable) {
            (callback.get() as FolderMigrator.MigrationCallback?)?.dismissProgressDialog()
        }

        /**
         * If callback.get() returns null, neither call is made.
         */
        private fun onMigrated(t: ListsState) {
            (callback.get() as FolderMigrator.MigrationCallback?)?.let {
                it.dismissProgressDialog()
                it.onMigrationFinished()
            }
        }

    }

    private class FirstFolderObserver(private val callback: CallbackRef<*>): SingleObserver<Folder> {

        override fun onSubscribe(d: Disposable) {
        }

        override fun onSuccess(t: Folder) {
            onFirstFolderCreated(t)
        }

        /**
         * A failed insert never reaches onFirstFolderCreated.
         */
        override fun onError(e: Throwable) {
        }

        /**
         * Nothing is called when the reference holds no object.
         */
        private fun onFirstFolderCreated(t: Folder) {
            (callback.get() as FolderMigrator.FirstFolderView?)?.onFirstFolderCreated()
        }

    }
}
