/*
 * Shows history entries in a sortable list, using a history row for view type 1 and an empty line
 * for any other type. Search keeps a saved copy of the list: enterSearchMode copies the visible
 * items into unfilteredItems, showFilteredResults replaces the visible items and sets filtering,
 * and showUnfiltered restores the copy. While filtering, replaceResults writes into the saved copy
 * instead of the visible list.
 */
package app.history

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.account.AccountStatus
import app.ui.BindingViewHolder
import app.ui.SortableAdapter
import databinding.EmptyLineBinding
import databinding.HistoryItemBinding
import history.HistoryEntry

class HistoryAdapter(
  private val context: Context,
  private val listener: View.OnClickListener,
  private val deleteListener: View.OnClickListener,
  private val sortListener: View.OnTouchListener,
) : SortableAdapter(context) {
  companion object {
    const val VIEW_TYPE_HISTORY_ITEM = 1
  }

  class HistoryItem(item: HistoryEntry) : SortableAdapter.SortableItem<HistoryEntry>(VIEW_TYPE_HISTORY_ITEM, item)

  private var searched = false
  private var accountStatus: AccountStatus? = null
  private var editMode = false

  private var filtering: Boolean = false
  private val unfilteredItems = mutableListOf<SortableAdapter.Item>()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
    if (viewType == VIEW_TYPE_HISTORY_ITEM) {
      return HistoryItemBinding.inflate(inflater, parent, false).apply {
        // Listeners always receive the row's root view.
        backgroundView.setOnClickListener { listener.onClick(root) }
        // The lambda returns what sortListener returns, so that listener decides whether the touch
        // on the actions area is consumed.
        actionsView.setOnTouchListener { _, event -> sortListener.onTouch(root, event) }
        deleteButton.setOnClickListener { deleteListener.onClick(root) }
      }.run {
        BindingViewHolder(this)
      }
    } else return EmptyLineBinding.inflate(inflater, parent, false).run {
      BindingViewHolder(this)
    }
  }

  override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
    val sortableItem = items[position]
    if (sortableItem is HistoryItem) {
      val item = sortableItem.item
      // Limit 0 puts no cap on the split, so "a\nb\nc" is shown as "a;b;c".
      val translatedText = Regex("\n").split(item.getTranslatedText(), 0).joinToString(";")
      (holder.binding as HistoryItemBinding).apply {
        // editMode is read only when a row binds, so rows already bound keep their old checked
        // state until they are bound again.
        isChecked = editMode
        originalText.text = item.getOriginalText()
        this.translatedText.text = translatedText
        executePendingBindings()
      }
    }
  }

  fun setAccountStatus(accountStatus: AccountStatus?) {
    this.accountStatus = accountStatus
  }

  fun setEditMode(editMode: Boolean) {
    this.editMode = editMode
  }

  fun replaceResults(result: List<HistoryEntry>) {
    searched = true
    // While a filter is shown, new results go to the saved list, so showUnfiltered brings them
    // back later and the visible filtered rows stay as they are.
    val destination = if (filtering) unfilteredItems else items
    destination.clear()
    destination.addAll(result.map { HistoryItem(it) })
  }

  fun showFilteredResults(result: List<HistoryEntry>) {
    filtering = true
    items.clear()
    items.addAll(result.map { HistoryItem(it) })
  }

  /**
   * Call this before showFilteredResults, or showUnfiltered restores an old or empty copy.
   */
  fun enterSearchMode() {
    unfilteredItems.clear()
    unfilteredItems.addAll(items)
  }

  fun appendItems(result: List<HistoryEntry>) {
    items.addAll(result.map { HistoryItem(it) })
  }

  fun showUnfiltered() {
    filtering = false
    items.clear()
    items.addAll(unfilteredItems)
  }

  /**
   * Selection comes from each entry's own flag, not from the row's checked state.
   */
  fun getSelected(): List<HistoryEntry> = items.filterIsInstance<HistoryItem>()
    .filter { it.item.isFlagged() }
    .map { it.item }

  /**
   * Becomes true after the first replaceResults and is never reset here.
   */
  fun isLocked(): Boolean = searched
  fun getItem(position: Int): HistoryEntry? = (items.getOrNull(position) as? HistoryItem)?.item
  /**
   * Returns the position field of the last history row, so a list ending in entries at positions 4
   * and 5 and then an empty line gives 5. With no history rows it returns Int.MAX_VALUE.
   */
  fun getNextPosition(): Int = items.reversed().firstOrNull { it is HistoryItem }?.let { (it as HistoryItem).item.position }
    ?: Int.MAX_VALUE

  fun isSearchMode(): Boolean = filtering
}
