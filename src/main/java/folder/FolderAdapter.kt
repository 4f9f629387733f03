/*
 * Adapts folders for a sortable list that can switch between the full folder list and search
 * results. items holds the rows on screen. folders keeps the full list while a search is shown,
 * restored by showFolders. canSort follows the row count whenever the full list is shown and is
 * pushed into every bound row. Row, more and edit taps and indicator touches all reach the
 * listeners with the row's root view, so the listener can find the row.
 */
package folder

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.ui.BindingViewHolder
import app.ui.ItemClickListener
import app.ui.SortableAdapter
import app.ui.SortableAdapter.Item
import app.ui.SortableAdapter.SortableItem
import databinding.EmptyLineBinding
import databinding.FolderItemBinding
import favorites.Folder

class FolderAdapter(
    private val context: Context,
    private val itemClickListener: ItemClickListener,
    private val sortListener: View.OnTouchListener
) : SortableAdapter(context) {
    private val folders = mutableListOf<Item>()
    private val searchResults = mutableListOf<Item>()

    private var selectable = false

    /**
     * Bound to each row's editable flag. addFolder, showFolders and setFolders outside a search
     * reset it to itemCount > 1, so a single folder gives false. setCanSort overrides it only
     * until the next such reset.
     */
    private var canSort = true
    private var showingSearchResults = false

    companion object {
        private const val FOLDER_ITEM_TYPE = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        if (viewType == FOLDER_ITEM_TYPE) {
            val b = FolderItemBinding.inflate(inflater, parent, false)
            b.container.setOnClickListener { view -> onItemClick(b, view) }
            b.indicator.setOnTouchListener { view, event -> onSortTouch(b, view, event) }
            b.moreButton.setOnClickListener { view -> onSecondaryClick(b, view) }
            // Row, more and edit taps all go to itemClickListener; the view argument tells which
            // one was tapped.
            b.editButton.setOnClickListener { view -> onTertiaryClick(b, view) }
            return BindingViewHolder(b)
        }

        return BindingViewHolder(EmptyLineBinding.inflate(inflater, parent, false))
    }

    private fun onItemClick(b: FolderItemBinding, view: View) {
        itemClickListener.onItemClick(b.root, view)
    }

    private fun onSortTouch(b: FolderItemBinding, view: View, event: MotionEvent): Boolean {
        return sortListener.onTouch(b.root, event)
    }

    private fun onSecondaryClick(b: FolderItemBinding, view: View) {
        itemClickListener.onItemClick(b.root, view)
    }

    private fun onTertiaryClick(b: FolderItemBinding, view: View) {
        itemClickListener.onItemClick(b.root, view)
    }

    fun setCanSort(canSort: Boolean) {
        this.canSort = canSort
    }

    fun addFolder(folder: Folder) {
        // Appends to the rows shown only; outside a search, a later setSearchResults saves items
        // including this row into folders.
        items.add(FolderItem(folder))
        canSort = itemCount > 1
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    fun setFolders(result: List<Folder>) {
        this.folders.clear()
        result.forEach { this.folders.add(FolderItem(it)) }

        if (!showingSearchResults) {
            this.items.clear()
            this.items.addAll(this.folders)
            canSort = itemCount > 1
        }
    }

    fun setSearchResults(result: List<Folder>) {
        // Rows added, removed or moved since the full list was set live only in items; they are
        // kept so that leaving the search shows them.
        if (!showingSearchResults) {
            this.folders.clear()
            this.folders.addAll(items)
        }
        // canSort is left as it was, so rows keep the value from before the search.
        showingSearchResults = true
        this.searchResults.clear()
        result.forEach { this.searchResults.add(FolderItem(it)) }

        items.clear()
        items.addAll(this.searchResults)
    }

    fun showFolders() {
        // Brings back the list saved when the search began, or the later one from setFolders.
        showingSearchResults = false
        this.items.clear()
        this.items.addAll(this.folders)
        canSort = itemCount > 1
    }

    fun getCanSort(): Boolean {
        return canSort
    }

    fun getSelectedFolders(): List<Folder> {
        // Only the rows currently shown are checked, so during a search only selected results
        // count.
        return items
            .filterIsInstance<FolderItem>()
            .filter { it.item.selected }
            .map { it.item }
    }

    fun getFolder(i: Int): Folder? {
        // Returns null when row i holds something other than a FolderItem.
        return (items[i] as? FolderItem)?.item
    }

    fun isShowingSearchResults(): Boolean {
        return showingSearchResults
    }

    override fun onBindViewHolder(holder: BindingViewHolder, i: Int) {
        val item = items[i] as? FolderItem ?: return
        holder.binding.let {
            it as FolderItemBinding

            // The binding's selected flag receives the adapter-wide selectable mode. The folder's
            // own selected field is read only by getSelectedFolders here.
            it.selected = selectable
            it.editable = canSort
            it.nameLabel.text = item.item.name
            it.executePendingBindings()
        }
    }

    class FolderItem(item: Folder) : SortableItem<Folder>(FOLDER_ITEM_TYPE, item)
}
