package app.settings

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.main.MainHostFragment
import app.settings3.FolderSelectFragment
import app.settings3.SettingFavoriteFragment
import app.ui.SingleChoiceDialogFragment
import app.ui.speed.SpeedFragment
import favorites.SqliteFavoriteRepository
import jp.telnovik.smpapp.translation.R
import jp.telnovik.smpapp.v2.models.settings.SentenceStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer

/**
 * The settings tab hosted as the app hosts it (the "data" fragment beside it); each choice is made
 * on its screen and read back from the stored settings.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTabTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var tab: SettingsFragment

    @Before
    fun setUp() {
        StubServer.start()
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
    }

    private fun open() {
        tab = SettingsFragment.newInstance()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        controller.setup()
        controller.get().supportFragmentManager.beginTransaction()
            .add(MainHostFragment(), "data")
            .add(android.R.id.content, tab)
            .commitNow()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun current(): Fragment = tab.childFragmentManager.findFragmentById(R.id.child_container)!!

    /** Clicks a row of the settings list: after an empty line, 1 folder, 2 style, 3 speed. */
    private fun clickRow(position: Int) {
        val list = current().requireView() as RecyclerView
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.background).performClick()
        idle()
    }

    private fun stored() = SettingsRepositoryImpl(app).load()

    @Test
    fun sentenceStyleIsChosenInTheDialog() {
        open()
        clickRow(2)
        val dialog = tab.childFragmentManager.fragments.filterIsInstance<SingleChoiceDialogFragment>().single()
        val list = (dialog.dialog as androidx.appcompat.app.AlertDialog).listView
        list.performItemClick(list.getChildAt(1), 1, 1)
        idle()
        assertEquals(SentenceStyle.Written, stored().style)
    }

    @Test
    fun speechSpeedIsSavedAndTheScreenCloses() {
        open()
        clickRow(3)
        val speed = current() as SpeedFragment
        speed.requireView().findViewById<View>(R.id.check_3).performClick()
        idle()
        assertEquals(3, stored().speed.level)
        assertTrue(current() is SettingsFragment2)
    }

    @Test
    fun favouritesGoToTheFolderPickedFromTheList() {
        val repository = SqliteFavoriteRepository(app)
        repository.addFolder("first").blockingGet()
        val second = repository.addFolder("second").blockingGet()
        open()
        clickRow(1)
        val favorite = current() as SettingFavoriteFragment
        favorite.requireView().findViewById<View>(R.id.choose_switch).performClick()
        idle()
        assertEquals(true, stored().folderIndex.enabled)

        favorite.requireView().findViewById<View>(R.id.folder_row).performClick()
        idle()
        val picker = current() as FolderSelectFragment
        val list = picker.requireView() as RecyclerView
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.background).performClick()
        idle()
        assertTrue(current() is SettingFavoriteFragment)
        assertEquals(second.getId(), stored().folderIndex.folderId)
    }
}
