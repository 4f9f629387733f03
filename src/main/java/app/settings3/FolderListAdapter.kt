/*
 * Adapter that shows folders as rows and marks the one whose id equals selectedId. setItems only
 * swaps the backing list, so the caller must notify the adapter afterwards. Both the radio button
 * and the row report clicks with the row's root view, which lets a listener map the click back to
 * an adapter position.
 */
package app.settings3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.BindingViewHolder
import databinding.SelectFolderItemBinding
import favorites.Folder

class FolderListAdapter(
    context: Context,
    private val selectedId: Int,
    private val listener: View.OnClickListener
) : RecyclerView.Adapter<BindingViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    private val items = mutableListOf<Folder>()

    fun setItems(items: List<Folder>) {
        this.items.clear()
        this.items.addAll(items)
    }

    fun getItem(position: Int): Folder {
        return items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val folder = getItem(position)
        // The cast holds because onCreateViewHolder builds every holder from this binding type.
        val binding = holder.binding as SelectFolderItemBinding
        binding.setFolder(folder)
        binding.setSelected(folder.getId() == selectedId)
        // Applies the new folder at once, so a recycled row never shows the previous folder for a
        // frame.
        binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = SelectFolderItemBinding.inflate(inflater, parent, false).also {
            // The root, not the radio button, is passed on because only the root is a direct child
            // of the RecyclerView and can be resolved by getChildAdapterPosition.
            it.radioButton.setOnClickListener { v ->
                listener.onClick(it.getRoot())
            }
            it.root.setOnClickListener { v ->
                listener.onClick(it.getRoot())
            }
        }
        return BindingViewHolder(binding)
    }
}
