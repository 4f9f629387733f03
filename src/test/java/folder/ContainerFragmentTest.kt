/*
 * Drives the folders tab of a started MainActivity through its views: taps, menu actions, search
 * queries, dialogs and synthetic drags, each followed by idle() or await() so the main looper
 * settles. Where order or contents change, the screen check is paired with a read of
 * SqliteFavoriteRepository, proving the change was saved and not only shown. The helpers read
 * whatever list is in child_container, so they follow the host from the folder list into a
 * folder's favourites and back.
 */
package folder

import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import favorites.Favorite
import favorites.SqliteFavoriteRepository
import jp.telnovik.smpapp.translation.MainActivity
import jp.telnovik.smpapp.translation.R
import jp.telnovik.smpapp.translation.StartedApp
import jp.telnovik.smpapp.translation.StartedApp.await
import jp.telnovik.smpapp.translation.StartedApp.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The folders tab from MainActivity: folders and their favourites made, changed and opened on its screens. */
@RunWith(RobolectricTestRunner::class)
class ContainerFragmentTest {
    private val repository = SqliteFavoriteRepository(StartedApp.app)
    private lateinit var activity: MainActivity
    private lateinit var host: ContainerFragment

    /** Folders kept before this start; the first start itself adds "Folder" (FolderMigrator stage 1). */
    @Before
    fun setUp() {
        // Added in this order, so the loaded list reads Work, Home, Folder.
        repository.addFolder("Work").blockingGet()
        repository.addFolder("Home").blockingGet()
        activity = StartedApp.start()
        host = StartedApp.tab(activity, R.id.navi_folder, "folder")
    }

    /** The list (or a folder's favourites) in child_container. */
    private fun recycler(): RecyclerView =
        host.childFragmentManager.findFragmentById(R.id.child_container)!!.requireView().findViewById(R.id.recycler)

    /**
     * Only laid-out children are reachable here, so index 0 is the top row shown.
     */
    private fun row(i: Int): View = recycler().getChildAt(i)

    private fun texts(id: Int) = (0 until recycler().childCount).map { row(it).findViewById<TextView>(id).text.toString() }

    private fun folders() = texts(R.id.label_text)

    private fun tap(i: Int, id: Int) {
        row(i).findViewById<View>(id).performClick()
        idle()
    }

    /**
     * last() is the newest dialog fragment the host has added.
     */
    private fun dialog() = host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().dialog as AlertDialog

    private fun confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun editMode() {
        host.binding.toolbar.menu.performIdentifierAction(R.id.menu_edit, 0)
        idle()
    }

    private fun search(): SearchView =
        (host.binding.toolbar.menu.findItem(R.id.menu_search).actionView as SearchView).also { it.isIconified = false }

    /** Drags the first row by its [handle] down past the second row and lets go. */
    private fun dragFirstRowDown(handle: Int) {
        // x is one pixel inside the handle's left edge and y is the row's middle, so the down
        // event lands on the handle.
        val x = row(0).findViewById<View>(handle).left + 1f
        val y = row(0).height / 2f
        val h = row(0).height.toFloat()
        val t = SystemClock.uptimeMillis()
        recycler().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (step in 1..10) {
            // Each step moves down an eighth of a row height and then runs the looper. After 10
            // steps the pointer is at 0.5h + 1.25h = 1.75h from the top, past the middle of the
            // second row.
            recycler().dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y + h * step / 8, 0))
            idle()
        }
        // Released where the last move ended, so the drop happens at the swapped position.
        recycler().dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + h * 1.25f, 0))
        idle()
    }

    /** The add button offers the next free "FolderN"; a folder made after the list loaded stays once a search closes. */
    @Test
    fun createSearchRenameDeleteFolders() {
        assertEquals(listOf("Work", "Home", "Folder"), folders())
        assertEquals("Folders", host.binding.toolbar.title)

        host.requireView().findViewById<View>(R.id.fab).performClick()
        idle()
        // "Folder" is already taken, so the suggested name is Folder1.
        assertEquals("Folder1", dialog().findViewById<EditText>(R.id.edit)!!.text.toString())
        confirm()
        assertEquals(listOf("Work", "Home", "Folder", "Folder1"), folders())

        val search = search()
        search.setQuery("or", false)
        // Only "Work" contains "or"; Home, Folder and Folder1 do not.
        await { folders() == listOf("Work") }
        search.setQuery("", false)
        search.isIconified = true
        idle()
        assertEquals(listOf("Work", "Home", "Folder", "Folder1"), folders())

        editMode()
        // Row 0 is Work, renamed to Office; row 1 is Home, which is then deleted.
        tap(0, R.id.edit_button)
        dialog().findViewById<EditText>(R.id.edit)!!.setText("Office")
        confirm()
        tap(1, R.id.delete_button)
        confirm()
        assertEquals(listOf("Office", "Folder", "Folder1"), folders())
        // The same order read back from the repository shows the rename and the delete were saved.
        assertEquals(listOf("Office", "Folder", "Folder1"), repository.getAllFolders().blockingGet().map { it.name })
    }

    @Test
    fun reorderFoldersByDraggingInEditMode() {
        editMode()
        // One row down: Work and Home trade places, in the list and in the stored order.
        dragFirstRowDown(R.id.indicator)
        assertEquals(listOf("Home", "Work", "Folder"), folders())
        assertEquals(listOf("Home", "Work", "Folder"), repository.getAllFolders().blockingGet().map { it.name })
    }

    /** A folder's favourites: translations shown ";"-joined, searched, deleted and reordered; back returns to the folders. */
    @Test
    fun openAFolderThenSearchDeleteAndReorderFavourites() {
        // Index 0 of the stored folders is Work, the top row tapped below.
        val work = repository.getAllFolders().blockingGet()[0]
        listOf("cat" to "猫\nネコ", "dog" to "犬", "book" to "本").forEach { (text, translated) ->
            repository.addFavorite(Favorite(0, text, translated, "EJ", work.getId(), 0, false)).blockingGet()
        }
        tap(0, R.id.background)
        await { texts(R.id.original_text) == listOf("cat", "dog", "book") }
        assertEquals("Work", host.binding.toolbar.title)
        // The stored "猫\nネコ" is shown with its line break turned into ";".
        assertEquals("猫;ネコ", texts(R.id.translated_text)[0])

        val search = search()
        // "犬" appears only in dog's translation, so the filter also searches translated text.
        search.setQuery("犬", false)
        await { texts(R.id.original_text) == listOf("dog") }
        // A search cleared before its result arrives leaves every favourite shown.
        search.setQuery("cat", false)
        search.setQuery("", false)
        idle()
        assertEquals(listOf("cat", "dog", "book"), texts(R.id.original_text))
        search.isIconified = true
        idle()

        editMode()
        // Deletes cat, the first row; the drag then swaps dog and book.
        tap(0, R.id.delete_button)
        confirm()
        assertEquals(listOf("dog", "book"), texts(R.id.original_text))
        dragFirstRowDown(R.id.drag_handle)
        assertEquals(listOf("book", "dog"), texts(R.id.original_text))
        assertEquals(listOf("book", "dog"), repository.getFavorites(work).blockingGet().map { it.originalText })

        activity.onBackPressed()
        idle()
        // Back pops the favourites page, and the folder list shows again unchanged.
        assertEquals(listOf("Work", "Home", "Folder"), folders())
    }

    /**
     * Tapping a favourite shows the translate tab, alone, with its text translated (MainNavFragment.showTranslation);
     * the settings tab was visited first, so the folders tab is not the one added last.
     */
    @Test
    fun aFavouriteOpensTranslatedInTheTranslateTab() {
        val work = repository.getAllFolders().blockingGet()[0]
        repository.addFavorite(Favorite(0, "猫", "cat\nkitty", "JE", work.getId(), 0, false)).blockingGet()
        StartedApp.tab<Fragment>(activity, R.id.navi_settings, "settings")
        StartedApp.tab<Fragment>(activity, R.id.navi_folder, "folder")
        // The first tap opens Work; once its one favourite is listed, the second tap opens that
        // favourite.
        tap(0, R.id.background)
        await { recycler().childCount == 1 }
        tap(0, R.id.background)

        val translation = StartedApp.nav(activity).childFragmentManager.findFragmentByTag("translation") as Fragment
        // Among the nav fragment's children only the translation fragment is visible; the folder
        // and settings tabs are hidden.
        assertEquals(listOf(translation), StartedApp.nav(activity).childFragmentManager.fragments.filter { it.isVisible })
        await { "cat\nkitty" in StartedApp.texts(translation.requireView()) }
        assertEquals(R.id.navi_translation, StartedApp.nav(activity).binding.bottomNavigation.selectedItemId)
    }
}
