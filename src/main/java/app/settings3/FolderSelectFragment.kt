/*
 * Folder picker that lists the activity-scoped view model's folders and preselects the folder id
 * given in its arguments. A tap sends the chosen folder id back to the target fragment and pops
 * this fragment off the back stack. Create it through newInstance, because onCreateView reads the
 * "id" argument with !!.
 */
package app.settings3

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.translation2.TranslationViewModel
import databinding.RecyclerFragmentBinding
import favorites.Folder

class FolderSelectFragment : Fragment() {
    companion object {
        /**
         * reqCode comes back unchanged as the request code of the target's onActivityResult, and
         * folderId becomes the preselected folder.
         */
        fun newInstance(target: Fragment, reqCode: Int, folderId: Int): FolderSelectFragment {
            val fragment = FolderSelectFragment()
            fragment.setTargetFragment(target, reqCode)

            val args = Bundle()
            args.putInt("id", folderId)
            fragment.arguments = args

            return fragment
        }
    }

    private lateinit var binding: RecyclerFragmentBinding
    /**
     * Kept across view recreation, e.g. on return from the back stack, so the adapter and its
     * loaded items are reused instead of rebuilt.
     */
    private var adapter: FolderListAdapter? = null
    
    private val viewModel: TranslationViewModel by activityViewModels()

    private val itemsObserver = Observer<List<Folder>> { updateItems(it) }
    private val itemClickListener = View.OnClickListener { view ->
        val position = binding.recycler.getChildAdapterPosition(view)
        val folder = adapter?.getItem(position) ?: return@OnClickListener
        val intent = Intent().apply { putExtra("id", folder.getId()) }
        // The result arrives as RESULT_OK with the chosen folder's id under the "id" extra.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        fragmentManager?.popBackStack()
    }

    // Only the first delivered list is used; the observer is removed right away
    private fun updateItems(items: List<Folder>) {
        viewModel.folders.removeObserver(itemsObserver)
        adapter?.setItems(items)
        adapter?.notifyDataSetChanged()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so the adapter already exists when the first folder list
        // arrives. Tying the observer to viewLifecycleOwner drops it when the view is destroyed.
        viewModel.folders.observe(viewLifecycleOwner, itemsObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerFragmentBinding.inflate(inflater, container, false)
        binding.recycler.setLayoutManager(LinearLayoutManager(context!!, RecyclerView.VERTICAL, false))

        // A selection passed as argument is read only once, when the adapter is first built.
        if (adapter == null) {
            val id = arguments!!.getInt("id")
            adapter = FolderListAdapter(context!!, id, itemClickListener)
        }

        binding.recycler.setAdapter(adapter)
        return binding.root
    }
}
