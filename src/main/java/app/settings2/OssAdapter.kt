/*
 * Flattens a list of OssItem values into RecyclerView rows: one header, then a name row and a body
 * row for each library. Each Item carries its view type, which getItemViewType returns and
 * onCreateViewHolder uses to pick the binding to inflate. bindItem then casts the holder's binding
 * to the matching type. updateItems only rebuilds the list, so the caller must notify the adapter
 * afterwards.
 */
package app.settings2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.oss.OssItem
import app.ui.BindingViewHolder
import databinding.EmptyLineBinding
import databinding.OssBodyItemBinding
import databinding.OssHeaderItemBinding
import databinding.OssNameItemBinding

class OssAdapter(context: Context) : RecyclerView.Adapter<BindingViewHolder>() {

    // View types: 1 header, 2 library name, 3 library body
    open class Item(val viewType: Int)

    /**
     * A library's name row, view type 2.
     */
    class NameItem(val item: OssItem) : Item(2)

    class BodyItem(val item: OssItem) : Item(3)

    private val inflater = LayoutInflater.from(context)
    /**
     * The list starts with only the header, so one row shows before any data arrives.
     */
    private val items = mutableListOf(Item(1))

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder {
        return when (viewType) {
            1 -> BindingViewHolder(OssHeaderItemBinding.inflate(inflater, parent, false))
            2 -> BindingViewHolder(OssNameItemBinding.inflate(inflater, parent, false))
            3 -> BindingViewHolder(OssBodyItemBinding.inflate(inflater, parent, false))
            else -> BindingViewHolder(EmptyLineBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * Two libraries A and B give five rows: header, name A, body A, name B, body B. An empty list
     * leaves only the header.
     */
    fun updateItems(ossItems: List<OssItem>) {
        items.clear()
        items.add(Item(1))
        for (ossItem in ossItems) {
            items.add(NameItem(ossItem))
            items.add(BodyItem(ossItem))
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * The header sits at position 0, and library k sits at 2k+1 for its name and 2k+2 for its
     * body.
     */
    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun bindItem(holder: BindingViewHolder, position: Int) {
        val item = items[position]
        // A plain header Item matches neither branch, so nothing is bound for it.
        when (item) {
            is NameItem -> {
                // This cast holds only while type 2 inflates OssNameItemBinding in
                // onCreateViewHolder; changing one without the other throws ClassCastException.
                val binding = holder.binding as OssNameItemBinding
                binding.name = item.item.name
                // Applies the new name right away, so the row has its text before RecyclerView
                // measures it.
                binding.executePendingBindings()
            }
            is BodyItem -> {
                val binding = holder.binding as OssBodyItemBinding
                binding.body = item.item.body
                binding.executePendingBindings()
            }
        }
    }

    companion object
}
