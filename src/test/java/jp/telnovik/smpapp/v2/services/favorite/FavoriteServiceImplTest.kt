package jp.telnovik.smpapp.v2.services.favorite

import app.favorites.FavoriteService
import app.settings.SettingsRepositoryImpl
import favorites.Favorite
import favorites.Folder
import favorites.SqliteFavoriteRepository
import jp.telnovik.smpapp.v2.models.translation.TranslationResult
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import torvarix.WeakRef

@RunWith(RobolectricTestRunner::class)
class FavoriteServiceImplTest {
    private lateinit var repository: SqliteFavoriteRepository
    private lateinit var settingsRepository: SettingsRepositoryImpl
    private lateinit var service: FavoriteServiceImpl
    private val calls = mutableListOf<String>()

    /** A screen that implements every listener and notes each call back. */
    private val screen = object : FavoriteService.FavoriteSaveView, FavoriteService.FolderChangedListener,
        FavoriteService.FolderEditCanceledListener, FavoriteService.FolderDeletedListener, FavoriteService.Callback {
        override fun onFolderAdded(value: Folder) { calls.add("added ${value.name}") }
        override fun onAlreadyAdded() { calls.add("already") }
        override fun onFavoriteRequested(result: TranslationResult) { calls.add("requested ${result.originalText}") }
        override fun onFolderChanged(folder: Folder) { calls.add("created ${folder.name}") }
        override fun onFolderEditCanceled(folder: Folder) { calls.add("renamed ${folder.name}") }
        override fun onFolderDeleted(position: Int) { calls.add("folder deleted $position") }
        override fun onItemRemoved(index: Int) { calls.add("removed $index") }
    }

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        repository = SqliteFavoriteRepository(context)
        settingsRepository = SettingsRepositoryImpl(context)
        service = FavoriteServiceImpl(repository, settingsRepository)
    }

    private fun result(text: String) = TranslationResult("EJ", text, null, "", listOf("猫", "ネコ"), null, emptyList(),
        TranslationResult.RawExampleSentences(0, 0, 0, 0, 0, emptyList()), null, emptyList(), "")

    private fun favoritesIn(folder: Folder) = repository.getFavorites(folder).blockingGet().map { it.originalText }

    @Test
    fun saveAsksForAFolderOrSavesToTheSettingsFolder() {
        val folder = repository.addFolder("A").blockingGet()
        val settings = settingsRepository.load()
        service.addFavorite(result("cat"), settings, WeakRef(screen))

        settings.folderIndex.folderId = folder.getId()
        settings.folderIndex.enabled = true
        service.addFavorite(result(" cat "), settings, WeakRef(screen))
        service.addFavorite(result("cat"), settings, WeakRef(screen))

        assertEquals(listOf("requested cat", "added A", "already"), calls)
        assertEquals(listOf("cat"), favoritesIn(folder))
        assertEquals("猫\nネコ", repository.getFavorites(folder).blockingGet()[0].translatedText)
    }

    @Test
    fun saveToAChosenFolder() {
        repository.addFolder("A").blockingGet()
        val chosen = repository.addFolder("B").blockingGet()
        service.addFavoriteToFolder(result("dog"), chosen, settingsRepository.load(), WeakRef(screen))

        assertEquals(listOf("added B"), calls)
        assertEquals(listOf("dog"), favoritesIn(chosen))
    }

    @Test
    fun createAndRenameFolder() {
        service.createFolder("New", WeakRef(screen))
        val folder = repository.getAllFolders().blockingGet().single()
        service.renameFolder(folder, "Renamed", WeakRef(screen))

        assertEquals(listOf("created New", "renamed Renamed"), calls)
        assertEquals("Renamed", repository.getFolder(folder.getId()).blockingGet().name)
    }

    @Test
    fun deletingTheSettingsFolderMovesTheSettingsToTheFirstFolderLeft() {
        val deleted = repository.addFolder("A").blockingGet()
        val left = repository.addFolder("B").blockingGet()
        repository.addFavorite(Favorite(0, "cat", "猫", "EJ", deleted.getId(), 0, false)).blockingGet()
        val settings = settingsRepository.load()
        settings.folderIndex.folderId = deleted.getId()
        settingsRepository.save(settings)

        service.deleteFolder(deleted, settings, 0, WeakRef(screen))

        assertEquals(listOf("folder deleted 0"), calls)
        assertEquals(listOf("B"), repository.getAllFolders().blockingGet().map { it.name })
        assertEquals(left.getId(), settingsRepository.load().folderIndex.folderId)
    }

    @Test
    fun deleteFavorite() {
        val folder = repository.addFolder("A").blockingGet()
        val favorite = repository.addFavorite(Favorite(0, "cat", "猫", "EJ", folder.getId(), 0, false)).blockingGet()

        service.toggle(favorite, 3, WeakRef(screen))

        assertEquals(listOf("removed 3"), calls)
        assertEquals(emptyList<String>(), favoritesIn(folder))
    }
}
