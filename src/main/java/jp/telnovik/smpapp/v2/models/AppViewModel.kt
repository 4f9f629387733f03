/*
 * Holds state shared by the screens that use this model: repositories, a translator, and LiveData
 * for folders, settings, account and the latest translation. Load methods read from a repository
 * or the account API and publish the result to LiveData. Rx results are moved to the main thread
 * before values are set, while postValue is used where the calling thread can vary. Folder edits
 * change the list that loadFolders already published, and saveSettings needs settings from
 * loadSettings. awaitEffectiveness rechecks the account status in the background and reloads the
 * account only when updateStatus reports true.
 */
package jp.telnovik.smpapp.v2.models

import accountstate.AccountStateHolder
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import favorite.FavoriteFolder
import favorite.FavoriteRepositoryImpl
import history.HistoryRepositoryImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import jp.telnovik.smpapp.mokelab.JsonApiClient
import jp.telnovik.smpapp.v2.models.account.AccountAPIImpl
import jp.telnovik.smpapp.v2.models.account.AccountState
import jp.telnovik.smpapp.v2.models.settings.SentenceStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import settings.SettingsRepositoryImpl
import settings.TranslationSettings
import speech.SpeechService
import store.LocalStore
import translation.TranslationCache
import translation.TranslationData
import translator.Translator

class AppViewModel(application: Application) : AndroidViewModel(application) {

    private val folderRepository: FavoriteRepositoryImpl = FavoriteRepositoryImpl(application)
    private val translationRepository: HistoryRepositoryImpl = HistoryRepositoryImpl(application)
    private val settingsRepository: SettingsRepositoryImpl = SettingsRepositoryImpl(application)
    /**
     * This API gets its own OkHttpClient, separate from any client built elsewhere.
     */
    private val accountAPI: AccountAPIImpl = AccountAPIImpl(
        apiClient = JsonApiClient(
            client = OkHttpClient()
        )
    )

    val localStore: LocalStore = LocalStore(application = application)

    private val translationCache: TranslationCache = TranslationCache()
    private val speechService: SpeechService = SpeechService(application = application)

    /**
     * The translator gets the cache, speech service and both repositories built above, so
     * translations share their storage with this model.
     */
    val translator: Translator = Translator(
        translationCache = translationCache,
        speechService = speechService,
        folderRepository = folderRepository,
        translationRepository = translationRepository
    )

    /**
     * Starts as null until the first translation callback posts a result.
     */
    val translationResult: MutableLiveData<TranslationData?> =
        MutableLiveData(null)

    val folders: MutableLiveData<List<FavoriteFolder>> = MutableLiveData()

    val settings: MutableLiveData<TranslationSettings> = MutableLiveData()
    val account: MutableLiveData<AccountState?> = MutableLiveData()

    val effectiveness: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * The repository Single is observed on the main thread, so setting folders.value directly is
     * allowed; errors leave folders unchanged.
     */
    fun loadFolders() {
        folderRepository.loadFolders()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<FavoriteFolder>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(value: List<FavoriteFolder>) {
                    folders.value = value
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    /**
     * Returns without change while folders is still null, that is, before loadFolders has
     * delivered a list.
     */
    fun addFolder(folder: FavoriteFolder) {
        // The current list is changed in place and set again to notify observers
        val items: MutableList<FavoriteFolder> = (this.folders.value ?: return) as MutableList<FavoriteFolder>

        items.add(folder)

        this.folders.value = items
    }

    /**
     * Like addFolder, this does nothing before folders are loaded, and removing a folder that is
     * not in the list still re-sets the same list and notifies observers.
     */
    fun removeFolder(folder: FavoriteFolder) {
        val items: MutableList<FavoriteFolder> = (this.folders.value ?: return) as MutableList<FavoriteFolder>

        items.remove(folder)

        this.folders.value = items
    }

    /**
     * postValue lets this run on any thread; observers get the settings later on the main thread.
     */
    fun loadSettings() {
        settings.postValue(
            settingsRepository.load()
        )
    }

    fun loadAccount() {
        accountAPI.fetchAccountState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<AccountState> {
                override fun onSubscribe(d: Disposable) {
                }

                // Success updates both this LiveData and the global AccountStateHolder so other
                // code sees the same state.
                override fun onSuccess(result: AccountState) {
                    account.value = result
                    AccountStateHolder.update(result)
                }

                // A failure clears the global holder but keeps the last value in account.
                override fun onError(e: Throwable) {
                    AccountStateHolder.update(null)
                }
            })
    }

    fun translate(
        languagePair: String,
        originalText: String,
        sentenceStyle: SentenceStyle,
        settings: TranslationSettings
    ) {
        // The callback may arrive on another thread, so the result is posted rather than set.
        this.translator.translate(
            languagePair, originalText, sentenceStyle, settings
        ) { translationData ->
            translationResult.postValue(translationData)
        }
    }

    fun saveSettings() {
        // Nothing is saved if settings have not been loaded yet.
        val settings: TranslationSettings = settings.value ?: return

        settingsRepository.save(
            settings = settings
        )
    }

    /**
     * Runs on the Default dispatcher and is cancelled with viewModelScope. loadAccount is safe to
     * call from here because it observes its result on the main thread.
     */
    fun awaitEffectiveness() {
        // Re-check the account status after a short delay
        viewModelScope.launch(context = Dispatchers.Default) {
            // The check waits 1000 ms before calling updateStatus.
            delay(1000L)

            val updated: Boolean = accountAPI.updateStatus()

            if (updated) {
                loadAccount()
            }
        }
    }
}
