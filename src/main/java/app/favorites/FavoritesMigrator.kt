package app.favorites

import app.lists.ListsState
import app.lists.V1Repository
import app.version.AppInfoApi
import c9.a_2
import favorites.Favorite
import favorites.FavoriteRepository
import favorites.Folder
import history.HistoryEntry
import history.HistoryRepository
import m8.h_2
import p8.b_2
import settings.SettingsRepository
import settings.SharedPrefs
import ta.o_2
import torvarix.CallbackRef

class FavoritesMigrator(
    private val appInfoAPI: AppInfoApi,
    private val historyRepository: HistoryRepository,
    private val favoriteRepository: FavoriteRepository,
    private val settingsRepository: SettingsRepository,
    private val v1Repository: V1Repository
) : FolderMigrator {
    override fun createFolder(newFolderName: String, callback: CallbackRef) {
        (callback.get() as FolderMigrator.MigrationCallback?)?.showProgress()
        // Steps run in this order because insertFavorites and updateSettingsFolderIndex read
        // folder ids that ensureFolderIndexes puts into it.cache. Any exception ends the chain in
        // FolderListObserver.onError.
        v1Repository.load()
            .m(a_2.b())
            .i(a_2.a())
            .h(::insertHistory)
            .h{ ensureFolderIndexes(newFolderName, it) }
            .h(::insertFavorites)
            .h(::updateSettingsFolderIndex)
            .h(::refreshAppInfo)
            .a(FolderListObserver(callback))
    }

    /**
     * A version of 0 gives stage 1, versions up to 30 (negative ones included) give stage 2, and
     * anything above 30 gives 0.
     */
    override fun getMigrationStage(): Int {
        val version = appInfoAPI.getVersion()
        return when {
            version == 0 -> 1
            version <= 30 -> 2
            else -> 0
        }
    }

    override fun loadFolder(name: String, callback: CallbackRef) {
        favoriteRepository.findFolder(name)
            .m(a_2.b())
            .h(::saveSettingsFolder)
            .h(::refreshAppInfoAfterSave)
            .a(FolderSingleObserver(callback))
    }

    private fun insertHistory(it: ListsState): ListsState {
        // Clearing first means a rerun replaces history instead of adding duplicates.
        historyRepository.deleteAll().b()
        for (list in it.historyList) {
            val entry = HistoryEntry(
                0,
                list.originalText,
                list.translatedText,
                list.langPair!!.toString(),
                0,
                false
            )
            historyRepository.insert(entry).b()
        }
        return it
    }

    private fun ensureFolderIndexes(newFolderName: String, it: ListsState): ListsState {
        favoriteRepository.ensureTable().b()

        // With no folder records, the folder named newFolderName is stored under the current
        // position, so favorites at that index still get a folder id.
        if (it.folderList.size == 0) {
            val folder = favoriteRepository.findFolder(newFolderName).b()
            it.cache[it.position] = folder.id
        }
        for (folderRecord in it.folderList) {
            val folder = favoriteRepository.findFolder(folderRecord.folderName).b()
            it.cache[folderRecord.folderIndex] = folder.id
        }
        return it
    }

    private fun insertFavorites(it: ListsState): ListsState {
        // Cleared for the same reason as history, so a rerun does not duplicate favorites.
        favoriteRepository.clearFavorites().b()
        for ((folderIndex, favoriteList1) in it.favoriteList.folderIndexToElementListMap) {
            // Throws if ensureFolderIndexes stored no id for this folder index, which fails the
            // whole migration.
            val folderId = it.cache[folderIndex]!!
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
                favoriteRepository.insert(favoriteEntry)
            }
        }
        return it
    }

    private fun updateSettingsFolderIndex(it: ListsState): ListsState {
        val settings = settingsRepository.load()
        // No folder id for the current position: fall back to one of the cached folder ids
        if (it.cache[it.position] == null) {
            val reversedList: List<Int> = o_2.Q(it.cache.values, 1)
            settings.folderIndexSetting.setIndex(reversedList[0])
        } else {
            settings.folderIndexSetting.setIndex(it.cache[it.position]!!)
        }
        settingsRepository.save(settings)
        return it
    }

    private fun saveSettingsFolder(it: Folder): Folder {
        val sharedPrefs: SharedPrefs = settingsRepository.load()
        sharedPrefs.folderIndexSetting.setIndex(it.id)
        settingsRepository.save(sharedPrefs)
        return it
    }

    private fun refreshAppInfo(it: ListsState): ListsState {
        appInfoAPI.refresh()
        return it
    }

    private fun refreshAppInfoAfterSave(it: Folder): Folder {
        appInfoAPI.refresh()
        return it
    }


    private class FolderListObserver(private val callback: CallbackRef): h_2<ListsState> {

        override fun a(d: b_2) {
        }

        override fun onSuccess(t: ListsState) {
            onFolderListLoaded(t)
        }

        /**
         * On failure the progress is hidden but onMigrationDone is not called.
         */
        override fun onError(e: Throwable) {
            (callback.get() as FolderMigrator.MigrationCallback?)?.hideProgress()
        }

        private fun onFolderListLoaded(t: ListsState) {
            (callback.get() as FolderMigrator.MigrationCallback?)?.let {
                it.hideProgress()
                it.onMigrationDone()
            }
        }

    }

    private class FolderSingleObserver(private val callback: CallbackRef): h_2<Folder> {

        override fun a(d: b_2) {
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
            (callback.get() as FolderMigrator.FolderLoadView?)?.onFolderLoaded()
        }

    }
}
