/*
 * Holds the translation screen's state as LiveData and fills it from the repositories: settings
 * load synchronously, folders through an RxJava Single, account status in a coroutine, and
 * translations through a presenter whose callback publishes the outcome. The favorite and history
 * repositories, pending requests and local store are created here and shared with that presenter.
 * reload runs the three loads in turn; folder edits change the loaded list in place and reassign
 * it so observers see the change.
 */
package app.translation2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.AccountStatus
import app.account.AuthRepository
import app.account.AuthResult
import app.translation.TranslationPresenter
import app.api.TranslationOutcome
import favorites.Folder
import favorites.SqliteFavoriteRepository
import history.SqliteHistoryRepository
import jp.telnovik.smpapp.v2.models.settings.SentenceStyle
import app.settings.SettingsRepositoryImpl
import app.settings.SettingsState
import ads.AdsManager
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch

class TranslationViewModel(application: Application) : AndroidViewModel(application) {
    private val favoriteRepository: SqliteFavoriteRepository =
        SqliteFavoriteRepository(application)
    private val historyRepository: SqliteHistoryRepository =
        SqliteHistoryRepository(application)
    private val settingsRepository: SettingsRepositoryImpl =
        SettingsRepositoryImpl(application)

    val dataStore = DataStore(application)
    val translationResult = MutableLiveData<TranslationOutcome?>(null)
    val folders = MutableLiveData<List<Folder>>()
    val settingsLiveData = MutableLiveData<SettingsState>()
    val accountStatus = MutableLiveData<AccountStatus>()
    val loading = MutableLiveData(false)

    private val pendingRequests: PendingRequests = PendingRequests()
    private val localStore: LocalStore = LocalStore(application)
    val translator: TranslationPresenter = TranslationPresenter(
        pendingRequests,
        localStore,
        favoriteRepository,
        historyRepository
    )

    private val authRepository = AuthRepository()


    /**
     * Does nothing until loadFolders has set a list. The held list must be a MutableList for the
     * cast, and setting the same instance again is what notifies observers.
     */
    fun addFolder(folder: Folder) {
        folders.value?.let {
            (it as MutableList).add(folder)
            folders.value = it
        }
    }

    fun removeFolder(folder: Folder) {
        folders.value?.let {
            (it as MutableList).remove(folder)
            folders.value = it
        }
    }

    fun loadFolders() {
        // Results arrive on the main thread, so the value can be set directly; an error leaves
        // folders unchanged.
        favoriteRepository.getAllFolders()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<Folder>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(t: List<Folder>) {
                    folders.value = t
                }

                override fun onError(e: Throwable) {
                }

            })
    }

    fun loadSettings() {
        settingsLiveData.value = settingsRepository.load()
    }

    /** Loads settings and folders again, then checks the account. */
    fun reload() {
        loadSettings()
        loadFolders()
        updateAccountStatus()
    }

    fun updateAccountStatus(isDebug: Boolean = false) {
        viewModelScope.launch {
            // Runs in viewModelScope, so the check is cancelled when the ViewModel is cleared; a
            // failed check also turns ads off.
            when (val result = authRepository.awaitCheck(isDebug)) {
                is AuthResult.AuthSuccess<*> -> {
                    val status =
                        result.data as AccountStatus
                    accountStatus.value = status
                    // A premium plan turns ads off.
                    AdsManager.enabled = !status.isPremium()
                }
                is AuthResult.AuthFailure -> {
                    AdsManager.enabled = false
                }
            }
        }
    }


    /**
     * Saves nothing if settings were never loaded.
     */
    fun saveSettings() {
        settingsLiveData.value?.let {
            settingsRepository.save(it)
        }
    }

    fun translate(
        languagePair: String,
        originalText: String,
        sentenceStyle: SentenceStyle,
        settings: SettingsState
    ) {
        // The presenter calls back with the outcome, which becomes the new translationResult.
        translator.translate(languagePair, originalText, sentenceStyle, settings) {
            publishTranslation(this, it)
        }
    }

    private fun publishTranslation(viewModel: TranslationViewModel, translationData: TranslationOutcome) {
        // LiveData value is set directly here, so this must run on the main thread.
        viewModel.translationResult.value = translationData
    }

}
