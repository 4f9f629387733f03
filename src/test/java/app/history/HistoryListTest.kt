package app.history

import android.os.Looper
import android.view.View
import app.translation2.ObservableLoader
import history.HistoryEntry
import history.PositionPageLoader
import history.SqliteHistoryRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The history list below the screen: the loaders and adapter called the way
 * HistoryFragment calls them.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryListTest {
    private val context = RuntimeEnvironment.getApplication()
    private val repository = SqliteHistoryRepository(context)
    private val adapter = HistoryAdapter(context, View.OnClickListener {}, View.OnClickListener {},
        View.OnTouchListener { _, _ -> true })

    private fun save(vararg texts: String) = texts.forEach {
        repository.save(HistoryEntry(0, it, "t-$it", "JE", 0, false)).blockingGet()
    }

    // A loader delivers on the main thread, as it does under the fragment's LoaderManager.
    private fun load(loader: ObservableLoader<*, HistoryEntry>): List<HistoryEntry> {
        var result: ObservableLoader.Result<List<HistoryEntry>>? = null
        loader.registerListener(0) { _, data -> result = data }
        loader.startLoading()
        shadowOf(Looper.getMainLooper()).idle()
        return result!!.value!!
    }

    private fun shown() = (0 until adapter.itemCount).map { adapter.getItem(it)!!.getOriginalText() }

    @Test
    fun pagesOf20NewestFirstAppendAsTheListScrolls() {
        save(*Array(25) { "text${it + 1}" })
        adapter.replaceResults(load(PositionPageLoader(context, repository, Int.MAX_VALUE)))
        assertEquals(20, adapter.itemCount)
        assertEquals("text25", adapter.getItem(0)!!.getOriginalText())

        adapter.appendItems(load(PositionPageLoader(context, repository, adapter.getNextPosition())))
        assertEquals((25 downTo 1).map { "text$it" }, shown())
        // the page after the oldest is empty, which ends paging
        assertTrue(load(PositionPageLoader(context, repository, adapter.getNextPosition())).isEmpty())
    }
}
