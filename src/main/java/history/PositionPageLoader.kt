/*
 * Loader that fetches one page of history entries with positions below startPosition, highest
 * first.
 */
package history

import android.content.Context
import app.translation2.ObservableLoader

class PositionPageLoader(context: Context, repo: HistoryRepository, private val startPosition: Int) : ObservableLoader<HistoryRepository, HistoryEntry>(context, repo) {
  override fun getSource() = argument.loadPage(startPosition)
}
