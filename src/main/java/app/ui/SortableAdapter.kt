/*
 * Base RecyclerView adapter for a list of typed rows, some of which wrap Reorderable objects with
 * a stored position and a selected flag. Subclasses fill items. moveItem reorders them during a
 * drag and renumbers the Reorderable rows, and resetDragState clears the flags it set. None of
 * these methods notify the adapter's observers.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.translation2.Reorderable

abstract class SortableAdapter(context: Context): RecyclerView.Adapter<BindingViewHolder>() {
    abstract class Item(val viewType: Int)
    abstract class SortableItem<T : Reorderable>(viewType: Int, val item: T) : Item(viewType)

    protected val inflater = LayoutInflater.from(context)
    protected val items: MutableList<Item> = mutableListOf()

    override fun getItemViewType(position: Int): Int = items[position].viewType

    // Shifts the items in between by one and hands the stored positions along to them
    fun moveItem(fromPosition: Int, toPosition: Int) {

        if(fromPosition == toPosition)  {
            return
        }

        // Moving down: rows after fromPosition shift up one place, each takes over the position of
        // the row above, and the moved row gets the last one. For example, moving index 0 in A(1),
        // B(2), C(3) to index 2 gives B(1), C(2), A(3).
        if (fromPosition < toPosition) {
            val item = items[fromPosition]
            var position = if (item is SortableItem<*>) {
                item.item.position
            } else -1
            for (i in fromPosition..toPosition-1) {
                items[i] = items[i + 1]
                val rowPosition = if (items[i] is SortableItem<*>) {
                    (items[i] as SortableItem<*>).item.position
                } else -1
                // A position is handed along only when both values are above zero, so rows with
                // position 0 and non-sortable rows (-1) keep their own and are skipped.
                if(position > 0 && rowPosition > 0) {
                    (items[i] as SortableItem<*>).item.position = position
                    (items[i] as SortableItem<*>).item.selected = true
                    position = rowPosition
                }
            }
            items[toPosition] = item
            if (item is SortableItem<*>) {
                item.item.position = position
                item.item.selected = true
            }

        }
        else {
            // Moving up mirrors the branch above, shifting rows down one place.
            val item = items[fromPosition]
            var position = if (item is SortableItem<*>) {
                item.item.position
            } else -1
            for (i in fromPosition downTo toPosition+1) {
                items[i] = items[i - 1]
                val rowPosition = if((items[i] is SortableItem<*>)) {
                    (items[i] as SortableItem<*>).item.position
                } else -1
                if(position > 0 && rowPosition > 0) {
                    (items[i] as SortableItem<*>).item.position = position
                    (items[i] as SortableItem<*>).item.selected = true
                    position = rowPosition
                }

            }
            items[toPosition] = item
            if (item is SortableItem<*>) {
                item.item.position = position
                item.item.selected = true
            }

        }


    }

    override fun getItemCount(): Int = items.size

    fun resetDragState() {
        for (item in items) {
            if(item is SortableItem<*>) {
                item.item.selected = false
            }
        }
    }

    /**
     * Positions stored in the remaining rows are not renumbered.
     */
    fun removeItem(position: Int) {
        items.removeAt(position)
    }
}
