package app.history

import history.HistoryEntry
import history.SqliteHistoryRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import torvarix.WeakRef

@RunWith(RobolectricTestRunner::class)
class HistoryServiceImplTest {
    @Test
    fun deleteRemovesTheEntryAndCallsBack() {
        val repository = SqliteHistoryRepository(RuntimeEnvironment.getApplication())
        val kept = repository.save(HistoryEntry(0, "cat", "猫", "EJ", 0, false)).blockingGet()
        val deleted = repository.save(HistoryEntry(0, "dog", "犬", "EJ", 0, false)).blockingGet()
        val removed = mutableListOf<Int>()
        val callback = object : HistoryService.Callback {
            override fun onItemRemoved(position: Int) { removed.add(position) }
        }

        HistoryServiceImpl(repository).delete(deleted, 0, WeakRef(callback))

        assertEquals(listOf(0), removed)
        assertEquals(listOf(kept.getId()), repository.loadPage(Int.MAX_VALUE).blockingGet().map { it.getId() })
    }
}
