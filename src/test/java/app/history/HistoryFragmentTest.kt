package app.history

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import app.main.MainHostFragment
import app.ui.BindingViewHolder
import databinding.HistoryItemBinding
import history.HistoryEntry
import history.SqliteHistoryRepository
import jp.telnovik.smpapp.translation.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer

/**
 * The history screen hosted beside the "data" fragment, over entries saved before it opens.
 * Pending until HistoryFragment enters the build with MainNavFragment (it opens entries there);
 * passes with both in the build.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryFragmentTest {
    @Before
    fun setUp() {
        // The account check that the shared view model starts goes to the stand-in service.
        StubServer.start()
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun showsSavedEntriesNewestFirstSearchesAndDeletesInEditMode() {
        SqliteHistoryRepository(RuntimeEnvironment.getApplication()).run {
            save(HistoryEntry(0, "cat", "猫", "EJ", 0, false)).blockingGet()
            save(HistoryEntry(0, "dog", "犬", "EJ", 0, false)).blockingGet()
            close()
        }
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val fragment = HistoryFragment.newInstance()
        activity.supportFragmentManager.beginTransaction()
            .add(MainHostFragment(), "data")
            .add(android.R.id.content, fragment)
            .commitNow()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()

        val recycler = fragment.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)
        fun rows() = (0 until recycler.adapter!!.itemCount).map {
            ((recycler.findViewHolderForAdapterPosition(it) as BindingViewHolder).binding as HistoryItemBinding)
        }
        assertEquals(listOf("dog", "cat"), rows().map { it.originalText.text.toString() })

        val toolbar = fragment.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        val searchView = toolbar.menu.findItem(R.id.menu_search).actionView as SearchView
        searchView.setQuery("猫", false)
        looper.idle()
        assertEquals(listOf("cat"), rows().map { it.originalText.text.toString() })
        searchView.setQuery("", false)
        looper.idle()

        // Edit mode shows each row's delete button; a press deletes the entry and removes its row.
        toolbar.menu.performIdentifierAction(R.id.menu_edit, 0)
        looper.idle()
        rows()[0].deleteButton.performClick()
        looper.idle()
        assertEquals(listOf("cat"), rows().map { it.originalText.text.toString() })
        assertEquals(listOf("cat"), SqliteHistoryRepository(RuntimeEnvironment.getApplication())
            .loadPage(Int.MAX_VALUE).blockingGet().map { it.getOriginalText() })
    }
}
