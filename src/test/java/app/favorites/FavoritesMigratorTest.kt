package app.favorites

import android.content.Context
import app.core.AppSettings
import app.lists.ListsLoader
import app.settings.SettingsRepositoryImpl
import app.storage.FolderList
import app.storage.FolderRecord
import app.storage.TranslateResultElement
import app.storage.TranslationList
import app.version.VersionStore
import favorites.SqliteFavoriteRepository
import history.SqliteHistoryRepository
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import torvarix.WeakRef

@RunWith(RobolectricTestRunner::class)
class FavoritesMigratorTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val historyRepository = SqliteHistoryRepository(context)
    private val favoriteRepository = SqliteFavoriteRepository(context)
    private val settingsRepository = SettingsRepositoryImpl(context)
    private val migrator = FavoritesMigrator(VersionStore(context), historyRepository, favoriteRepository,
        settingsRepository, ListsLoader(context))
    private val limits = AppSettings.limits

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private fun saveVersion(version: Long) =
        context.getSharedPreferences(limits.prefsName, Context.MODE_PRIVATE).edit().putLong(limits.versionKey, version).commit()

    @Test
    fun oldListsEndInSqliteAndTheSettingsFolder() {
        // The old version's files, written through its own storage classes, and its folder position.
        TranslationList(context, limits.historyName).apply {
            add(TranslateResultElement("cat\t猫\tEJ\t-1"))
            add(TranslateResultElement("犬\tdog\tJE\t-1"))
            save()
        }
        FolderList(context, limits.folderName).apply {
            add(FolderRecord("Animals\t0"))
            add(FolderRecord("Food\t1"))
            save()
        }
        TranslationList(context, limits.favoriteName).apply {
            add(TranslateResultElement("cat\t猫\tEJ\t0"))
            add(TranslateResultElement("rice\tご飯\tEJ\t1"))
            add(TranslateResultElement("bread\tパン\tEJ\t1"))
            save()
        }
        context.getSharedPreferences(limits.prefsName, Context.MODE_PRIVATE).edit().putInt(limits.positionKey, 1).commit()
        saveVersion(30)
        val calls = mutableListOf<String>()
        val view = object : FolderMigrator.MigrationCallback {
            override fun showMigrationProgress() { calls.add("show") }
            override fun dismissProgressDialog() { calls.add("hide") }
            override fun onRestartMigration() { calls.add("done") }
        }

        migrator.createFolder("Folder", WeakRef(view))

        assertEquals(listOf("show", "hide", "done"), calls)
        assertEquals(listOf("犬 dog JE", "cat 猫 EJ"), historyRepository.loadPage(Int.MAX_VALUE).blockingGet()
            .map { "${it.getOriginalText()} ${it.getTranslatedText()} ${it.getLangPair()}" })
        val folders = favoriteRepository.getAllFolders().blockingGet()
        assertEquals(listOf("Animals", "Food"), folders.map { it.name })
        assertEquals(listOf(listOf("cat"), listOf("rice", "bread")),
            folders.map { folder -> favoriteRepository.getFavorites(folder).blockingGet().map { it.originalText } })
        assertEquals(folders[1].getId(), settingsRepository.load().folderIndex.folderId)
    }

    @Test
    fun stageFollowsTheSavedVersion() {
        assertEquals(1, migrator.migrationStage)
        saveVersion(30)
        assertEquals(2, migrator.migrationStage)
        saveVersion(31)
        assertEquals(0, migrator.migrationStage)
    }
}
