/*
 * Calls FavoriteServiceImpl.deleteFolder on real repositories with no activity started, so the
 * only folders are A and B. The settings point at A first. After each delete the test reads back
 * the folders, the saved settings and the positions the listener was given.
 */
package jp.telnovik.smpapp.v2.services.favorite

import app.favorites.FavoriteService
import app.settings.SettingsRepositoryImpl
import favorites.Favorite
import favorites.SqliteFavoriteRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import torvarix.WeakRef

/** The rule no screen test takes: deleting the settings' folder moves the settings on, or off the last folder. */
@RunWith(RobolectricTestRunner::class)
class FavoriteServiceImplTest {
    @Test
    fun deletingTheSettingsFolderMovesTheSettingsToTheFirstFolderLeft() {
        val context = RuntimeEnvironment.getApplication()
        val repository = SqliteFavoriteRepository(context)
        val settingsRepository = SettingsRepositoryImpl(context)
        val deleted = repository.addFolder("A").blockingGet()
        val left = repository.addFolder("B").blockingGet()
        repository.addFavorite(Favorite(0, "cat", "猫", "EJ", deleted.getId(), 0, false)).blockingGet()
        val settings = settingsRepository.load()
        settings.folderIndex.folderId = deleted.getId()
        settingsRepository.save(settings)
        val calls = mutableListOf<Int>()

        // Held in a local so the WeakRef's target stays reachable while the call runs.
        val screen = object : FavoriteService.FolderDeletedListener {
            override fun onFolderDeleted(position: Int) { calls.add(position) }
        }
        // Position 0 is passed in, and the listener is expected to get that same 0 back.
        FavoriteServiceImpl(repository, settingsRepository).deleteFolder(deleted, settings, 0, WeakRef(screen))

        assertEquals(listOf(0), calls)
        assertEquals(listOf("B"), repository.getAllFolders().blockingGet().map { it.name })
        assertEquals(left.getId(), settingsRepository.load().folderIndex.folderId)
        // its favourites go with it
        assertTrue(repository.findFavorite("cat", deleted.getId()).blockingGet().isEmpty)

        // The last folder, now the settings', goes too: the screen is told and the settings keep no folder.
        FavoriteServiceImpl(repository, settingsRepository).deleteFolder(left, settingsRepository.load(), 0, WeakRef(screen))
        assertEquals(listOf(0, 0), calls)
        // 0 is what the settings hold once no folder is left.
        assertEquals(0, settingsRepository.load().folderIndex.folderId)
    }
}
