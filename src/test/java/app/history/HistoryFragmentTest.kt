/*
 * Exercises the history tab in the started app: order and search, deletion and drag reordering in
 * edit mode, the refresh after a new translation, and opening an entry in the translate tab. open
 * saves entries straight into the SQLite repository before the activity starts, so the tab's first
 * load shows them. shown reads the rows on screen and stored reads the repository, so each change
 * is checked on both sides.
 */
package app.history

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.BindingViewHolder
import databinding.HistoryItemBinding
import history.HistoryEntry
import history.SqliteHistoryRepository
import jp.telnovik.smpapp.translation.MainActivity
import jp.telnovik.smpapp.translation.R
import jp.telnovik.smpapp.translation.StartedApp
import jp.telnovik.smpapp.translation.StartedApp.app
import jp.telnovik.smpapp.translation.StartedApp.await
import jp.telnovik.smpapp.translation.StartedApp.idle
import jp.telnovik.smpapp.translation.StartedApp.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The history tab of the started app, over entries saved before the start or made in the translate tab. */
@RunWith(RobolectricTestRunner::class)
class HistoryFragmentTest {
    private lateinit var activity: MainActivity
    private lateinit var history: HistoryFragment

    private fun open(vararg saved: String) {
        SqliteHistoryRepository(app).run {
            // blockingGet waits for each save, so the entries are stored in argument order.
            saved.forEach { save(HistoryEntry(0, it, "t-$it", "EJ", 0, false)).blockingGet() }
            close()
        }
        activity = StartedApp.start()
        history = StartedApp.tab(activity, R.id.navi_history, "history")
    }

    private fun recycler() = history.requireView().findViewById<RecyclerView>(R.id.recycler)

    /**
     * Every position needs a bound view holder, which holds only while all rows fit on screen.
     */
    private fun rows() = (0 until recycler().adapter!!.itemCount).map {
        ((recycler().findViewHolderForAdapterPosition(it) as BindingViewHolder).binding as HistoryItemBinding)
    }

    private fun shown() = rows().map { it.originalText.text.toString() }

    /**
     * Int.MAX_VALUE as the page size loads every entry at once.
     */
    private fun stored() = SqliteHistoryRepository(app).loadPage(Int.MAX_VALUE).blockingGet().map { it.getOriginalText() }

    private fun editMode() {
        history.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
            .menu.performIdentifierAction(R.id.menu_edit, 0)
        idle()
    }

    @Test
    fun showsSavedEntriesNewestFirstSearchesAndDeletesInEditMode() {
        open("cat", "dog")
        // dog was saved last, so it shows first.
        assertEquals(listOf("dog", "cat"), shown())

        val toolbar = history.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        val searchView = toolbar.menu.findItem(R.id.menu_search).actionView as SearchView
        // The search matches inside the text: "at" keeps cat and drops dog.
        searchView.setQuery("at", false)
        idle()
        assertEquals(listOf("cat"), shown())
        // Clears the search so the later steps see every row again.
        searchView.setQuery("", false)
        idle()

        // Edit mode shows each row's delete button; a press deletes the entry and removes its row.
        editMode()
        // Row 0 is dog, the newest, so only cat remains.
        rows()[0].deleteButton.performClick()
        idle()
        assertEquals(listOf("cat"), shown())
        assertEquals(listOf("cat"), stored())
    }

    /** The history tab, made before, shows a translation made since when the user comes back to it. */
    @Test
    fun aNewTranslationShowsWhenTheTabIsShownAgain() {
        open()
        val translation = StartedApp.tab<Fragment>(activity, R.id.navi_translation, "translation").requireView()
        translation.findViewById<EditText>(R.id.input_text).setText("猫")
        translation.findViewById<View>(R.id.je_button).performClick()
        await { "cat\nkitty" in texts(translation.findViewById(R.id.recycler)) }
        // The same fragment instance comes back, so the new entry shows that the tab refreshes
        // when shown rather than being rebuilt.
        assertTrue(StartedApp.tab<HistoryFragment>(activity, R.id.navi_history, "history") === history)
        assertEquals(listOf("猫"), shown())
    }

    /** Dragging the top row's handle below the next row saves the new order. */
    @Test
    fun reorderByDraggingInEditMode() {
        open("a", "b", "c")
        editMode()
        val row = rows()[0].root
        // The touch lands just inside the actions view, where the drag handle is.
        val x = rows()[0].actionsView.left + 1f
        val h = row.height.toFloat()
        val t = SystemClock.uptimeMillis()
        recycler().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h / 2, 0))
        // Ten moves of h/8 take the finger from half a row down to 1.75 rows down; idle after each
        // lets the drag helper follow step by step.
        for (step in 1..10) {
            recycler().dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, h / 2 + h * step / 8, 0))
            idle()
        }
        recycler().dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, h * 1.75f, 0))
        idle()
        assertEquals(listOf("b", "c", "a"), shown())
        assertEquals(listOf("b", "c", "a"), stored())
    }

    /** Tapping an entry shows the translate tab, which translates the entry's text again. */
    @Test
    fun anEntryOpensInTheTranslateTab() {
        open("dog")
        rows()[0].root.findViewById<View>(R.id.background).performClick()
        idle()
        val translation = StartedApp.nav(activity).childFragmentManager.findFragmentByTag("translation")!!
        // The translate tab takes over by hiding the history fragment, not by removing it.
        assertTrue(translation.isVisible && history.isHidden)
        await { "犬" in texts(translation.requireView().findViewById(R.id.recycler)) }
        assertEquals("dog", translation.requireView().findViewById<EditText>(R.id.input_text).text.toString())
    }
}
