/*
 * Declares the Single-based operations on stored history entries: save, delete, paging, search,
 * reordering, clearing and closing.
 */
package history

import io.reactivex.Single

interface HistoryRepository {
  fun save(history: HistoryEntry): Single<HistoryEntry>

  fun clearAll(): Single<Boolean>

  fun loadPage(position: Int): Single<List<HistoryEntry>>

  fun close()

  fun delete(history: HistoryEntry): Single<Boolean>

  fun updatePositions(list: List<HistoryEntry>): Single<Boolean>

  fun search(query: String, position: Int): Single<List<HistoryEntry>>
}
