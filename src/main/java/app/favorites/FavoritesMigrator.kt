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
    override fun createFolder(newFolderName: String, callback: CallbackRef<*>) {
        (callback.get() as FolderMigrator.MigrationCallback?)?.showMigrationProgress()
        // Steps run in this order because insertFavorites and updateSettingsFolderIndex read
        // folder ids that ensureFolderIndexes puts into it.cache. Any exception ends the chain in
        // FolderListObserver.onError.
        // The files are read on the io thread; the steps and the callbacks run on the main thread.
        v1Repository.load()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .map(::insertHistory)
            .map{ ensureFolderIndexes(newFolderName, it) }
            .map(::insertFavorites)
            .map(::updateSettingsFolderIndex)
            .map(::refreshAppInfo)
            .subscribe(FolderListObserver(callback))
    }

    /**
     * A version of 0 gives stage 1, versions up to 30 (negative ones included) give stage 2, and
     * anything above 30 gives 0.
     */
    override val migrationStage: Int get() {
        val version = appInfoAPI.getSavedVersion()
        return when {
            version == 0 -> 1
            version <= 30 -> 2
            else -> 0
        }
    }

    override fun loadFolder(name: String, callback: CallbackRef<*>) {
        favoriteRepository.addFolder(name)
            .observeOn(AndroidSchedulers.mainThread())
            .map(::saveSettingsFolder)
            .map(::refreshAppInfoAfterSave)
            .subscribe(FolderSingleObserver(callback))
    }

    private fun insertHistory(it: ListsState): ListsState {
        // Clearing first means a rerun replaces history instead of adding duplicates.
        historyRepository.clearAll().blockingGet()
        for (list in it.historyList.filterIsInstance<TranslateResultElement>()) {
            val entry = HistoryEntry(
                0,
                list.originalText,
                list.translatedText,
                list.langPair!!.toString(),
                0,
                false
            )
            historyRepository.save(entry).blockingGet()
        }
        return it
    }

    private fun ensureFolderIndexes(newFolderName: String, it: ListsState): ListsState {
        favoriteRepository.deleteAllFolders().blockingGet()

        // With no folder records, the folder named newFolderName is stored under the current
        // position, so favorites at that index still get a folder id.
        if (it.folderList.size == 0) {
            val folder = favoriteRepository.addFolder(newFolderName).blockingGet()
            it.cache[it.position] = folder.getId()
        }
        for (folderRecord in it.folderList.filterIsInstance<FolderRecord>()) {
            val folder = favoriteRepository.addFolder(folderRecord.folderName).blockingGet()
            it.cache[folderRecord.folderIndex] = folder.getId()
        }
        return it
    }

    private fun insertFavorites(it: ListsState): ListsState {
        // Cleared for the same reason as history, so a rerun does not duplicate favorites.
        favoriteRepository.deleteAllFavorites().blockingGet()
        for ((folderIndex, favoriteList1) in it.favoriteList.folderIndexToElementListMap) {
            // Throws if ensureFolderIndexes stored no id for this folder index, which fails the
            // whole migration.
            val folderId = it.cache[folderIndex]!! as Int
            for (translation in favoriteList1) {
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
        return it
    }

    private fun updateSettingsFolderIndex(it: ListsState): ListsState {
        val settings = settingsRepository.load()
        // No folder id for the current position: fall back to one of the cached folder ids
        if (it.cache[it.position] == null) {
            val reversedList = it.cache.values.take(1)
            settings.folderIndex.folderId = reversedList[0] as Int
        } else {
            settings.folderIndex.folderId = it.cache[it.position]!! as Int
        }
        settingsRepository.save(settings)
        return it
    }

    private fun saveSettingsFolder(it: Folder): Folder {
        val sharedPrefs: SettingsState = settingsRepository.load()
        sharedPrefs.folderIndex.folderId = it.getId()
        settingsRepository.save(sharedPrefs)
        return it
    }

    private fun refreshAppInfo(it: ListsState): ListsState {
        appInfoAPI.saveCurrentVersion()
        return it
    }

    private fun refreshAppInfoAfterSave(it: Folder): Folder {
        appInfoAPI.saveCurrentVersion()
        return it
    }


    private class FolderListObserver(private val callback: CallbackRef<*>): SingleObserver<ListsState> {

        override fun onSubscribe(d: Disposable) {
        }

        override fun onSuccess(t: ListsState) {
            onFolderListLoaded(t)
        }

        /**
         * On failure the progress is hidden but onRestartMigration is not called.
         */
        override fun onError(e: Throwable) {
            (callback.get() as FolderMigrator.MigrationCallback?)?.dismissProgressDialog()
        }

        private fun onFolderListLoaded(t: ListsState) {
            (callback.get() as FolderMigrator.MigrationCallback?)?.let {
                it.dismissProgressDialog()
                it.onRestartMigration()
            }
        }

    }

    private class FolderSingleObserver(private val callback: CallbackRef<*>): SingleObserver<Folder> {

        override fun onSubscribe(d: Disposable) {
        }

        override fun onSuccess(t: Folder) {
            onFolderLoaded(t)
        }

        /**
         * A failed lookup never reaches onFolderLoaded.
         */
        override fun onError(e: Throwable) {
        }

        private fun onFolderLoaded(t: Folder) {
            (callback.get() as FolderMigrator.FolderLoadView?)?.onStartMigration()
        }

    }
}
