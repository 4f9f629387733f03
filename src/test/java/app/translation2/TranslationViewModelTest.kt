/*
 * Checks TranslationViewModel against the stub server; settings are loaded in setUp. The translate
 * helper starts a translation and runs the main looper until translationResult gets a new value.
 */
package app.translation2

import android.os.Looper
import favorites.Favorite
import favorites.SqliteFavoriteRepository
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class TranslationViewModelTest {
    private lateinit var viewModel: TranslationViewModel

    @Before
    fun setUp() {
        StubServer.start()
        viewModel = TranslationViewModel(RuntimeEnvironment.getApplication())
        viewModel.loadSettings()
    }

    /** The answer comes on the main thread, so the main looper runs until a result is published or time is up. */
    private fun translate(languagePair: String, text: String) {
        val settings = viewModel.settingsLiveData.value!!
        // Cleared first so the loop below waits for this call's answer, not an earlier one. If ten
        // seconds pass, the value stays null and the test's !! fails.
        viewModel.translationResult.value = null
        viewModel.translate(languagePair, text, settings.mode(), settings)
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.translationResult.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun textKeptInTheSettingsFolderComesBackFavorited() {
        val repository = SqliteFavoriteRepository(RuntimeEnvironment.getApplication())
        val folder = repository.addFolder("words").blockingGet()
        repository.addFavorite(Favorite(0, "犬", "dog", "JE", folder.getId(), 0, false)).blockingGet()
        // Changes the settings object held in the LiveData in place, so the translate helper
        // passes these values. The folder is set while enabled is false, and the padded " 犬 " is
        // still expected to match the stored "犬".
        viewModel.settingsLiveData.value!!.favoriteSettings().apply { folderId = folder.getId(); enabled = false }
        translate("JE", " 犬 ")
        assertEquals(true, viewModel.translationResult.value!!.favorited)
    }
}
