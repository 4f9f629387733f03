/*
 * Adapts favorites for a sortable list that can switch between the full list and search results.
 * The rows on screen are always the SortableAdapter's items. favorites keeps the full list while a
 * search is shown, and showingSearchResults decides whether setFavorites replaces items or only
 * that saved copy. Row taps, delete taps and drag-handle touches are forwarded with the row's root
 * view, so a listener can find the row's position.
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
import databinding.FavoriteItemBinding
import favorites.Favorite

class FavoriteAdapter(
    private val context: Context,
    private val listener: ItemClickListener,
    private val sortListener: View.OnTouchListener
) : SortableAdapter(context) {
    /**
     * Holds the full list as last set, or as saved from items when a search began, and
     * showFavorites shows it again.
     */
    private val favorites = mutableListOf<Item>()
    private val searchResults = mutableListOf<Item>()

    private var selectable: Boolean = false
    /**
     * This is true from setSearchResults until showFavorites. While it is true, a setFavorites
     * update changes only the saved list and appears once the search ends.
     */
    private var showingSearchResults = false

    companion object {
        private const val FAVORITE_ITEM_TYPE = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        // Any other view type gets an empty-line row, which onBindViewHolder leaves unbound.
        if (viewType == FAVORITE_ITEM_TYPE) {
            val b = FavoriteItemBinding.inflate(inflater, parent, false)
            b.container.setOnClickListener { view -> onItemClick(b, view) }
            // The drag handle's touches reach sortListener with the row root as
            // the view.
            b.dragHandle.setOnTouchListener { view, event -> onSortTouch(b, view, event) }
            // Delete reports to the same listener as a row tap; the view argument (deleteButton or
            // container) is what tells them apart.
            b.deleteButton.setOnClickListener { view -> onSecondaryClick(b, view) }
            return BindingViewHolder(b)
        }

        return BindingViewHolder(EmptyLineBinding.inflate(inflater, parent, false))
    }

    private fun onItemClick(b: FavoriteItemBinding, view: View) {
        listener.onItemClick(b.root, view)
    }

    private fun onSortTouch(b: FavoriteItemBinding, view: View, event: MotionEvent): Boolean {
        return sortListener.onTouch(b.root, event)
    }

    private fun onSecondaryClick(b: FavoriteItemBinding, view: View) {
        listener.onItemClick(b.root, view)
    }

    fun setSelectable(selectable: Boolean) {
        // This is read only in onBindViewHolder, so rows already bound keep the old mode until
        // they are bound again.
        this.selectable = selectable
    }

    fun setFavorites(result: List<Favorite>) {
        this.favorites.clear()
        result.forEach { this.favorites.add(FavoriteItem(it)) }

        if (!showingSearchResults) {
            this.items.clear()
            this.items.addAll(this.favorites)
        }
    }

    fun setSearchResults(result: List<Favorite>) {
        // Rows added, removed or moved since the full list was set live only in items; they are
        // kept so that leaving the search shows them.
        if (!showingSearchResults) {
            this.favorites.clear()
            this.favorites.addAll(items)
        }
        showingSearchResults = true
        this.searchResults.clear()
        result.forEach { this.searchResults.add(FavoriteItem(it)) }

        items.clear()
        items.addAll(this.searchResults)
    }

    /**
     * Restores whichever came later: the list saved when the search began or the list from the
     * last setFavorites.
     */
    fun showFavorites() {
        showingSearchResults = false
        items.clear()
        items.addAll(favorites)
    }

    fun getSelectedFavorites(): List<Favorite> {
        // Only the rows currently shown are checked, so during a search only selected search
        // results are returned.
        return items
            .filterIsInstance<FavoriteItem>()
            .filter { it.item.selected }
            .map { it.item }
    }

    fun getFavorite(i: Int): Favorite? {
        // Returns null when row i holds something other than a FavoriteItem.
        return (items[i] as? FavoriteItem)?.item
    }

    fun getShowingSearchResults(): Boolean {
        return showingSearchResults
    }

    override fun onBindViewHolder(holder: BindingViewHolder, i: Int) {
        val item = items[i] as? FavoriteItem ?: return
        // Each line of the translation becomes a ;-separated part, so "cat\nkitty" shows as
        // "cat;kitty".
        val translation = item.item.translatedText
            .split(Regex("\n"))
            .joinToString(";")

        (holder.binding as FavoriteItemBinding).let {
            it.selectable = selectable
            it.title.text = item.item.originalText
            it.subtitle.text = translation
            it.executePendingBindings()
        }
    }

    class FavoriteItem(item: Favorite) : SortableItem<Favorite>(FAVORITE_ITEM_TYPE, item)
}
