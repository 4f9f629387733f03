/*
 * Runs the repository against the Robolectric application's database. favorite() uses "t-" plus
 * the text as the translation, so two calls with the same text and folder make identical rows.
 */
package favorites

import android.database.SQLException
import org.robolectric.RuntimeEnvironment
import jp.telnovik.smpapp.v2.models.favorite.FolderNotFoundException
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The repository's error paths: a folder that does not exist, a favourite already there. */
@RunWith(RobolectricTestRunner::class)
class SqliteFavoriteRepositoryTest {
    private val repository = SqliteFavoriteRepository(RuntimeEnvironment.getApplication())

    private fun favorite(text: String, folder: Folder) =
        Favorite(0, text, "t-$text", "JE", folder.getId(), 0, false)

    @Test(expected = FolderNotFoundException::class)
    fun aMissingFolderThrows() {
        repository.getFolder(42)
    }

    @Test
    fun theSameTextTwiceInAFolderIsAnError() {
        val folder = repository.addFolder("f").blockingGet()
        repository.addFavorite(favorite("apple", folder)).blockingGet()
        // test() subscribes and collects the error without throwing, so single() also proves
        // exactly one error was emitted.
        val error = repository.addFavorite(favorite("apple", folder)).test().errors()
        assertTrue(error.single() is SQLException)
    }
}
