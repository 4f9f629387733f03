/*
 * Walks the settings tab of the started activity through each setting and its sub-screens,
 * checking both what the screen then shows and what SettingsRepositoryImpl loads back. The tab
 * swaps screens inside its child container, so current always returns the screen shown now, and
 * clickRow and click act on that screen. The tall screen size set on the class lets the list lay
 * out rows up to 9 without scrolling.
 */
package app.settings

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.settings2.AboutFragment
import app.settings2.OssFragment
import app.settings3.FolderSelectFragment
import app.settings3.SettingFavoriteFragment
import app.ui.SingleChoiceDialogFragment
import app.ui.speed.SpeedFragment
import favorites.SqliteFavoriteRepository
import jp.telnovik.smpapp.translation.MainActivity
import jp.telnovik.smpapp.translation.R
import jp.telnovik.smpapp.translation.StartedApp
import jp.telnovik.smpapp.translation.StartedApp.idle
import jp.telnovik.smpapp.translation.StartedApp.texts
import jp.telnovik.smpapp.v2.models.settings.SentenceStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** The settings tab from MainActivity: each choice made on its screen and read back from the stored settings. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class SettingsTabTest {
    private lateinit var activity: MainActivity
    private lateinit var tab: SettingsFragment

    private fun open() {
        activity = StartedApp.start()
        tab = StartedApp.tab(activity, R.id.navi_settings, "settings")
    }

    private fun current(): Fragment = tab.childFragmentManager.findFragmentById(R.id.child_container)!!

    /** Taps a row of a list screen: on the settings list 1 folder, 2 style, 3 speed, 7 about, 8 help, 9 inquiry. */
    private fun clickRow(position: Int) {
        val list = current().requireView() as RecyclerView
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.background).performClick()
        idle()
    }

    /** Taps a view that is shown, as a person can. */
    private fun click(id: Int) {
        val view = current().requireView().findViewById<View>(id)
        // Fails if the view is hidden, which performClick alone would not catch.
        assertTrue(view.isShown)
        view.performClick()
        idle()
    }

    /**
     * A new repository reads what the app has stored, apart from the app's own instance.
     */
    private fun stored() = SettingsRepositoryImpl(StartedApp.app).load()

    /**
     * Takes the next started intent off the activity's queue, so each call checks one new launch.
     */
    private fun startedUrl() = shadowOf(activity).nextStartedActivity.let { assertEquals(Intent.ACTION_VIEW, it.action); it.dataString }

    @Test
    fun sentenceStyleIsChosenInTheDialog() {
        open()
        clickRow(2)
        // single fails if the tab holds no style dialog or more than one.
        val dialog = tab.childFragmentManager.fragments.filterIsInstance<SingleChoiceDialogFragment>().single()
        val list = (dialog.dialog as AlertDialog).listView
        list.performItemClick(list.getChildAt(1), 1, 1)
        idle()
        assertEquals(SentenceStyle.Written, stored().style)
        assertTrue("Written" in texts(current().requireView()))
    }

    @Test
    fun speechSpeedIsSavedAndTheScreenCloses() {
        open()
        clickRow(3)
        assertTrue(current() is SpeedFragment)
        // Choosing a level saves it and closes the screen at once, with no confirm step.
        click(R.id.check_3)
        assertEquals(3, stored().speed.level)
        assertTrue(current() is SettingsMainFragment)
    }

    /**
     * A folder is chosen on each save until the switch is turned off; its folder row then shows, and
     * the folder picked there takes the next favourite without a picker.
     */
    @Test
    fun favouritesGoToTheFolderPickedFromTheList() {
        // The folder is made before the start, so the folder list shows it as row 0.
        val words = SqliteFavoriteRepository(StartedApp.app).addFolder("Words").blockingGet()
        open()
        assertTrue("Choose each time" in texts(current().requireView()))
        clickRow(1)
        assertTrue(current() is SettingFavoriteFragment)
        // The folder row stays hidden while each save asks for a folder.
        assertTrue(!current().requireView().findViewById<View>(R.id.folder_row).isShown)
        click(R.id.choose_switch)
        // Turning the switch off stores enabled as false and brings up the folder row.
        assertEquals(false, stored().folderIndex.enabled)

        click(R.id.folder_row)
        assertTrue(current() is FolderSelectFragment)
        clickRow(0)
        assertTrue(current() is SettingFavoriteFragment)
        assertEquals(words.getId(), stored().folderIndex.folderId)

        StartedApp.nav(activity).showTranslation("猫", "JE")
        val rows = activity.findViewById<RecyclerView>(R.id.recycler)
        StartedApp.await { "cat\nkitty" in texts(rows) }
        // Counted before the save, so an equal count afterwards shows that no picker opened.
        val dialogs = ShadowDialog.getShownDialogs().size
        (0 until rows.childCount).firstNotNullOf { rows.getChildAt(it).findViewById<View>(R.id.favorite_button) }.performClick()
        StartedApp.await { ShadowToast.getTextOfLatestToast() != null }
        // The toast names the chosen folder.
        assertEquals("Wordsに追加しました", ShadowToast.getTextOfLatestToast())
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertEquals(listOf("猫"), SqliteFavoriteRepository(StartedApp.app).getFavorites(words).blockingGet().map { it.originalText })
    }

    @Test
    fun aboutShowsVersionAndYearThenTheLicences() {
        open()
        clickRow(7)
        assertTrue(current() is AboutFragment)
        val about = texts(current().requireView())
        // The year is read from the clock, so the check holds in any year.
        assertTrue(about.containsAll(listOf("3.1", "© ${Calendar.getInstance().get(Calendar.YEAR)} Telnovik")))
        click(R.id.oss_item)
        assertTrue(current() is OssFragment)
        assertTrue("AndroidX (Android Jetpack)" in texts(current().requireView()))
    }

    @Test
    fun helpOpensItsPage() {
        open()
        clickRow(8)
        assertEquals("https://help.example/app", startedUrl())
    }

    /** The inquiry screen's rows open the form and the feedback page. */
    @Test
    fun inquiryOpensTheFormAndTheFeedbackPage() {
        open()
        clickRow(9)
        click(R.id.inquiry)
        assertEquals("https://forms.gle/FORM_ID", startedUrl())
        click(R.id.feedback)
        assertEquals("https://help.dictionary.example/feedback", startedUrl())
    }
}
