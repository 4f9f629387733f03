package app.settings

import jp.telnovik.smpapp.v2.models.settings.SentenceStyle
import jp.telnovik.smpapp.v2.models.settings.TermsState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsRepositoryImplTest {
    @Test
    fun settingsSurviveAReload() {
        val context = RuntimeEnvironment.getApplication()
        val settings = SettingsRepositoryImpl(context).load()
        settings.termsStatus = TermsState.AGREE
        settings.style = SentenceStyle.Written
        settings.updateSpeed(SpeedSelection(3))
        settings.folderIndex.folderId = 7
        settings.folderIndex.enabled = true
        SettingsRepositoryImpl(context).save(settings)

        val loaded = SettingsRepositoryImpl(context).load()
        assertEquals(TermsState.AGREE, loaded.termsStatus)
        assertEquals(SentenceStyle.Written, loaded.mode())
        assertEquals(3, loaded.speed.level)
        assertEquals(7, loaded.favoriteSettings().position())
        assertEquals(false, loaded.folderIndex.isAllFolders)
    }
}
