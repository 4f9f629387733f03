/*
 * Builds the app's repositories and the services layered on them in onCreate, and exposes them as
 * public lateinit fields for other fragments to read. Repositories are created first from the
 * context, and services are then constructed from those repository fields, so reading any field
 * before onCreate throws. After the activity is created, it asks the activity-scoped view model to
 * load folders, settings and account status. On destroy, it closes the history repository.
 */
package app.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.audio.AudioApi
import app.audio.AudioApiImpl
import app.audio.AudioService
import app.audio.AudioServiceImpl
import app.config.ConfigHolder
import app.favorites.FavoriteService
import app.favorites.FavoritesMigrator
import app.favorites.FolderMigrator
import app.history.HistoryService
import app.history.HistoryServiceImpl
import app.lists.ListsLoader
import app.lists.V1Repository
import app.settings.SettingsRepository
import app.settings.SettingsRepositoryImpl
import app.translation2.TranslationViewModel
import app.version.AppInfoApi
import app.version.VersionStore
import favorites.FavoriteRepository
import favorites.SqliteFavoriteRepository
import history.HistoryRepository
import history.SqliteHistoryRepository
import jp.telnovik.smpapp.v2.services.favorite.FavoriteServiceImpl

/**
 * 各種リポジトリとサービスを生成・保持するフラグメント。
 */
class MainHostFragment : Fragment() {

    companion object {
        /**
         * ホストフラグメントのインスタンスを取得。
         */
        fun newInstance() = MainHostFragment()
    }

    /**
     * 履歴を扱うサービス。
     */
    lateinit var historyService: HistoryService

    /**
     * お気に入りを扱うサービス。
     */
    lateinit var favoriteService: FavoriteService

    /**
     * 音声を扱うサービス。
     */
    lateinit var audioService: AudioService

    /**
     * データを変換するサービス。
     */
    lateinit var migrationService: FolderMigrator

    /**
     * This one settings repository is passed to both the favorite service and the migrator, so
     * they share the same settings store.
     */
    lateinit var settingsRepository: SettingsRepository

    lateinit var historyRepository: HistoryRepository

    lateinit var favoriteRepository: FavoriteRepository

    lateinit var audioAPI: AudioApi

    /**
     * Of the services built here, only the migrator receives this repository.
     */
    internal lateinit var v1Repository: V1Repository

    lateinit var appInfoAPI: AppInfoApi

    /**
     * Scoped to the activity, so this is the same view model instance that MainNavFragment gets
     * through activityViewModels.
     */
    private val viewModel by activityViewModels<TranslationViewModel>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.loadFolders()
        viewModel.loadSettings()
        viewModel.updateAccountStatus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This throws if the fragment is not attached. onCreate runs after attachment in the
        // fragment lifecycle.
        val context = context!!

        settingsRepository = SettingsRepositoryImpl(context)
        historyRepository = SqliteHistoryRepository(context)
        favoriteRepository = SqliteFavoriteRepository(context)
        audioAPI = AudioApiImpl(context, ConfigHolder.httpClient)
        v1Repository = ListsLoader(context)
        appInfoAPI = VersionStore(context)

        // These must come after the repository assignments above, because each service takes those
        // fields as constructor arguments.
        historyService = HistoryServiceImpl(historyRepository)
        favoriteService = FavoriteServiceImpl(favoriteRepository, settingsRepository)
        audioService = AudioServiceImpl(audioAPI)
        migrationService = FavoritesMigrator(
            appInfoAPI,
            historyRepository,
            favoriteRepository,
            settingsRepository,
            v1Repository
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the history repository is released here.
        historyRepository.close()
    }

}
