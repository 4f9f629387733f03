/*
 * Loader that fetches one page of history entries matching query, limited to positions below the
 * given position.
 */
package history

import android.content.Context
import app.translation2.ObservableLoader

class HistorySearchLoader(context: Context, repo: HistoryRepository, val query: String,
                     private val position: Int) : ObservableLoader<HistoryRepository, HistoryEntry>(
  context, repo) {

  override fun getSource() = argument.search(query, position)
}
