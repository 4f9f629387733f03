/*
 * Deletes history entries and reports the removed row, so the list can drop it.
 */
package app.history

import history.HistoryEntry
import torvarix.CallbackRef

interface HistoryService {
    /** Deletes the entry, then tells the screen which row to remove. */
    fun delete(entry: HistoryEntry, position: Int, callback: CallbackRef<out Callback>)

    interface Callback {
        fun onItemRemoved(position: Int)
    }
}
