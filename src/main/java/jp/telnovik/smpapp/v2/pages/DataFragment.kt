/*
 * Builds the data layer for its activity. On creation it asks the activity-scoped AppViewModel to
 * load folders, settings and account. Once the activity exists, it builds the APIs, repositories
 * and services and exposes them through public lateinit fields. Each service is built after the
 * repositories and APIs it takes, and one OkHttpClient is shared by the account and audio APIs.
 * The history repository is closed when the fragment is destroyed.
 */
package jp.telnovik.smpapp.v2.pages

import accountapi.AccountAPI
import accountservice.AccountService
import accountservice.AccountServiceImpl
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import appinfoapi.AppInfoAPI
import appinfoapi.AppInfoAPIImpl
import audioapi.AudioAPI
import audioapi.AudioAPIImpl
import audioservice.AudioService
import audioservice.AudioServiceImpl
import favorite.FavoriteRepository
import favorite.FavoriteRepositoryImpl
import history.HistoryRepository
import history.HistoryRepositoryImpl
import historyservice.HistoryService
import historyservice.HistoryServiceImpl
import jp.telnovik.smpapp.mokelab.JsonApiClient
import jp.telnovik.smpapp.v2.models.AppViewModel
import jp.telnovik.smpapp.v2.models.account.AccountAPIImpl
import jp.telnovik.smpapp.v2.services.favorite.FavoriteService
import jp.telnovik.smpapp.v2.services.favorite.FavoriteServiceImpl
import migration.MigrationService
import migration.MigrationServiceImpl
import okhttp3.OkHttpClient
import settings.SettingsRepository
import settings.SettingsRepositoryImpl
import v1.V1Repository
import v1.V1RepositoryImpl

class DataFragment : Fragment() {

    companion object {

        fun newInstance(): DataFragment {
            return DataFragment()
        }
    }

    /**
     * Scoped to the activity, so other fragments of that activity get this same model and the data
     * loaded here.
     */
    private val appViewModel: AppViewModel by activityViewModels()

    /**
     * These fields are set only in onActivityCreated; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var accountAPI: AccountAPI
    lateinit var settingsRepository: SettingsRepository
    lateinit var audioAPI: AudioAPI
    lateinit var historyRepository: HistoryRepository
    lateinit var favoriteRepository: FavoriteRepository
    lateinit var appInfoAPI: AppInfoAPI

    lateinit var historyService: HistoryService
    lateinit var favoriteService: FavoriteService
    lateinit var audioService: AudioService
    lateinit var accountService: AccountService
    lateinit var migrationService: MigrationService

    lateinit var v1Repository: V1Repository

    /**
     * The loads start here, before onActivityCreated, and rely only on the view model's own
     * repositories, not the instances built below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        appViewModel.loadFolders()
        appViewModel.loadSettings()
        appViewModel.loadAccount()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The fragment is attached at this point, so a context is present.
        val context = context!!

        // A single client is passed to both AccountAPIImpl and AudioAPIImpl.
        val httpClient: OkHttpClient = OkHttpClient()

        this.accountAPI = AccountAPIImpl(
            apiClient = JsonApiClient(
                client = httpClient
            )
        )

        this.settingsRepository = SettingsRepositoryImpl(
            context = context
        )

        this.historyRepository = HistoryRepositoryImpl(
            context = context
        )

        this.favoriteRepository = FavoriteRepositoryImpl(
            context = context
        )

        this.audioAPI = AudioAPIImpl(context, httpClient)

        this.v1Repository = V1RepositoryImpl(context)

        this.appInfoAPI = AppInfoAPIImpl(context)

        // The services below take the repositories and APIs assigned above, so these assignments
        // must come first.
        this.historyService = HistoryServiceImpl(
            repository = this.historyRepository
        )
        this.favoriteService = FavoriteServiceImpl(
            repository = this.favoriteRepository,
            settingsRepository = this.settingsRepository
        )
        this.audioService = AudioServiceImpl(
            api = this.audioAPI
        )
        this.accountService = AccountServiceImpl(api = this.accountAPI)
        // Migration needs the app-info API, the v1 repository and all three current repositories,
        // so it is built last.
        this.migrationService = MigrationServiceImpl(
            api = this.appInfoAPI,
            historyRepository = this.historyRepository,
            favoriteRepository = this.favoriteRepository,
            settingsRepository = this.settingsRepository,
            v1Repository = this.v1Repository
        )
    }

    /**
     * Only the history repository is closed; the other repositories and APIs are left as they are.
     */
    override fun onDestroy() {
        super.onDestroy()

        this.historyRepository.close()
    }
}
