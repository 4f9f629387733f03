package favorites

import android.database.SQLException
import org.robolectric.RuntimeEnvironment
import jp.telnovik.smpapp.v2.models.favorite.FolderNotFoundException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SqliteFavoriteRepositoryTest {
    private val repository = SqliteFavoriteRepository(RuntimeEnvironment.getApplication())

    private fun favorite(text: String, folder: Folder) =
        Favorite(0, text, "t-$text", "JE", folder.getId(), 0, false)

    @Test
    fun foldersCreateRenameReorderDelete() {
        assertEquals("Folder1", repository.nextFolderName("Folder").blockingGet())
        val first = repository.addFolder("Folder1").blockingGet()
        repository.addFolder("FolderX").blockingGet()
        assertEquals("Folder2", repository.nextFolderName("Folder").blockingGet())
        val second = repository.addFolder("Folder2").blockingGet()
        assertEquals(first.position + 2, second.position)

        repository.renameFolder(first, "Work").blockingGet()
        assertEquals("Work", repository.getFolder(first.getId()).blockingGet().name)
        assertEquals(listOf("Work"), repository.searchFolders("or").blockingGet().map { it.name })

        first.position = 9
        repository.reorderFolders(listOf(first)).blockingGet()
        assertEquals(listOf("FolderX", "Folder2", "Work"), repository.getAllFolders().blockingGet().map { it.name })
        repository.deleteFolder(first).blockingGet()
        assertEquals(2, repository.getAllFolders().blockingGet().size)
    }

    @Test(expected = FolderNotFoundException::class)
    fun aMissingFolderThrows() {
        repository.getFolder(42)
    }

    @Test
    fun favoritesAddFindSearchReorderDelete() {
        val folder = repository.addFolder("f").blockingGet()
        val a = repository.addFavorite(favorite("apple", folder)).blockingGet()
        val b = repository.addFavorite(favorite("banana", folder)).blockingGet()
        assertEquals(a.position + 1, b.position)
        assertFalse(repository.findFavorite("apple", folder.getId()).blockingGet().isEmpty)
        assertTrue(repository.findFavorite("apple", folder.getId() + 1).blockingGet().isEmpty)
        assertEquals(listOf("banana"), repository.searchFavorites(folder, "t-b").blockingGet().map { it.originalText })

        a.position = 3
        b.position = 1
        repository.reorderFavorites(folder, listOf(a, b)).blockingGet()
        assertEquals(listOf("banana", "apple"), repository.getFavorites(folder).blockingGet().map { it.originalText })
        repository.deleteFavorite(b).blockingGet()
        assertEquals(listOf("apple"), repository.getFavorites(folder).blockingGet().map { it.originalText })
        repository.deleteFolder(folder).blockingGet()
        assertTrue(repository.findFavorite("apple", folder.getId()).blockingGet().isEmpty)
    }

    @Test
    fun theSameTextTwiceInAFolderIsAnError() {
        val folder = repository.addFolder("f").blockingGet()
        repository.addFavorite(favorite("apple", folder)).blockingGet()
        val error = repository.addFavorite(favorite("apple", folder)).test().errors()
        assertTrue(error.single() is SQLException)
    }
}
