/*
 * Checks that old-format history, folders and favourites move into the SQLite repositories. The
 * first test writes data through the old list classes, saves version 30 and starts the app, then
 * reads the result both from the tabs' texts and from the repositories. The second test maps saved
 * versions to migration stages. The migrator here shares the application context with the started
 * app, so its stage reads the same saved version.
 */
package app.favorites

import android.content.Context
import androidx.fragment.app.Fragment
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
import jp.telnovik.smpapp.translation.R
import jp.telnovik.smpapp.translation.StartedApp
import jp.telnovik.smpapp.translation.StartedApp.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FavoritesMigratorTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val historyRepository = SqliteHistoryRepository(context)
    private val favoriteRepository = SqliteFavoriteRepository(context)
    private val settingsRepository = SettingsRepositoryImpl(context)
    private val migrator = FavoritesMigrator(VersionStore(context), historyRepository, favoriteRepository,
        settingsRepository, ListsLoader(context))
    /**
     * Names of the preferences file, keys and lists shared by the old storage classes and the
     * migrator.
     */
    private val limits = AppSettings.limits

    /**
     * Writes the version the migrator reads to choose its stage; commit writes synchronously, so
     * the next read sees it.
     */
    private fun saveVersion(version: Long) =
        context.getSharedPreferences(limits.prefsName, Context.MODE_PRIVATE).edit().putLong(limits.versionKey, version).commit()

    /**
     * The old version's data, written through its own storage classes before the start: the start
     * moves it under its progress dialog, and the folders and history tabs show it.
     */
    @Test
    fun oldDataShowsInTheTabsAfterTheStart() {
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
            // The last field of a favourite matches a folder's number: rice and bread carry 1 and
            // end up in Food.
            add(TranslateResultElement("cat\t猫\tEJ\t0"))
            add(TranslateResultElement("rice\tご飯\tEJ\t1"))
            add(TranslateResultElement("bread\tパン\tEJ\t1"))
            save()
        }
        // Position 1 is Food, which the test expects to become the settings' folder.
        context.getSharedPreferences(limits.prefsName, Context.MODE_PRIVATE).edit().putInt(limits.positionKey, 1).commit()
        saveVersion(30)

        val activity = StartedApp.start()
        // Stage 0 means no migration is left to run.
        StartedApp.await { migrator.migrationStage == 0 }
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(texts(progress.window!!.decorView).contains(activity.getString(R.string.migrate_in_progress)))
        // The dialog carried the progress text but is closed once the move has ended.
        assertFalse(progress.isShowing)

        val folders = StartedApp.tab<Fragment>(activity, R.id.navi_folder, "folder")
        // takeLast(2) skips whatever the folder tab shows above its folder rows.
        assertEquals(listOf("Animals", "Food"), texts(folders.requireView()).takeLast(2))
        val history = StartedApp.tab<Fragment>(activity, R.id.navi_history, "history")
        // 犬 was added after cat and shows first under the History title; empty texts are dropped.
        assertEquals(listOf("History", "犬", "dog", "cat", "猫"), texts(history.requireView()).filter { it.isNotEmpty() })
        // The old folder position is the settings' folder now; its favourites moved with it.
        val food = favoriteRepository.getAllFolders().blockingGet().single { it.name == "Food" }
        assertEquals(food.getId(), settingsRepository.load().folderIndex.folderId)
        assertEquals(listOf("rice", "bread"), favoriteRepository.getFavorites(food).blockingGet().map { it.originalText })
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
