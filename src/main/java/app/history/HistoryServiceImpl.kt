/*
 * Calls onItemRemoved only after the repository delete succeeds, and only if the reference still
 * resolves to a screen.
 */
package app.history

import history.HistoryEntry
import history.HistoryRepository
import torvarix.CallbackRef

class HistoryServiceImpl(private val repository: HistoryRepository) : HistoryService {
    override fun delete(entry: HistoryEntry, position: Int, callback: CallbackRef<out HistoryService.Callback>) {
        // A failed delete keeps the row, so the screen is not told.
        repository.delete(entry)
            .subscribe({ callback.get()?.onItemRemoved(position) }, { })
    }
}
