/*
 * Checks SqliteHistoryRepository's paging, re-saving and search on the Robolectric database.
 * save() stores an entry and waits for the saved copy; that copy's position feeds the later calls.
 */
package history

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SqliteHistoryRepositoryTest {
    private val repository = SqliteHistoryRepository(RuntimeEnvironment.getApplication())

    private fun save(text: String, translated: String = "t-$text") =
        repository.save(HistoryEntry(0, text, translated, "JE", 0, false)).blockingGet()

    private fun texts(list: List<HistoryEntry>) = list.map { it.getOriginalText() }

    @Test
    fun savePagesNewestFirstAndResavingMovesToTop() {
        (1..25).forEach { save("text$it") }
        // Int.MAX_VALUE starts from the top: the 20 newest come back, text25 down to text6.
        val first = repository.loadPage(Int.MAX_VALUE).blockingGet()
        assertEquals(20, first.size)
        assertEquals("text25", first[0].getOriginalText())
        // The last row's position is the cursor and that row is not repeated, so the next page
        // starts at text5.
        val second = repository.loadPage(first.last().position).blockingGet()
        assertEquals(listOf("text5", "text4", "text3", "text2", "text1"), texts(second))

        // the same text and pair again: one row, moved to the top with the new translation
        val again = save("text3", "new")
        assertEquals(second[2].getId(), again.getId())
        val top = repository.loadPage(Int.MAX_VALUE).blockingGet()[0]
        assertEquals("text3" to "new", top.getOriginalText() to top.getTranslatedText())
    }

    @Test
    fun searchMatchesEitherTextBelowThePosition() {
        save("apple", "ringo")
        save("banana", "banana-t")
        val cherry = save("cherry", "sakuranbo")
        assertEquals(listOf("apple"), texts(repository.search("ring", Int.MAX_VALUE).blockingGet()))
        // Cherry's "sakuranbo" also contains "a", but the row at the cursor position and newer
        // ones are left out.
        assertEquals(listOf("banana", "apple"), texts(repository.search("a", cherry.position).blockingGet()))
    }
}
