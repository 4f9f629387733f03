package app.settings3

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.o_2
import androidx.lifecycle.d0_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.translation2.TranslationViewModel
import databinding.RecyclerFragmentBinding
import favorites.Folder

class FolderSelectFragment : o_2() {
    companion object {
        fun newInstance(target: o_2, reqCode: Int, folderId: Int): FolderSelectFragment {
            val fragment = FolderSelectFragment()
            fragment.c2(target, reqCode)

            val args = Bundle()
            // This uses the same "id" key that the result intent uses for the chosen folder.
            args.putInt("id", folderId)
            fragment.U1(args)

            return fragment
        }
    }

    private lateinit var binding: RecyclerFragmentBinding
    private var adapter: FolderListAdapter? = null
    
    /**
     * The view model is shared with the activity, so the folder list outlives this fragment.
     */
    private val viewModel: TranslationViewModel by activityViewModels()

    private val itemsObserver = d0_2<List<Folder>> { updateItems(it) }
    private val itemClickListener = View.OnClickListener { view ->
        val position = binding.recycler.f0(view)
        // Clicks that arrive before the adapter exists are ignored.
        val folder = adapter?.getItem(position) ?: return@OnClickListener
        val intent = Intent().apply { putExtra("id", folder.id) }
        // The picked folder's id goes back under "id" with RESULT_OK.
        n0()?.H0(p0(), Activity.RESULT_OK, intent)
        Q()?.b1()
    }

    // Only the first delivered list is used; the observer is removed right away
    private fun updateItems(items: List<Folder>) {
        viewModel.getFolders().m(itemsObserver)
        adapter?.setItems(items)
        adapter?.notifyDataSetChanged()
    }

    override fun G0(savedInstanceState: Bundle?) {
        super.G0(savedInstanceState)
        viewModel.getFolders().h(r0(), itemsObserver)
    }

    override fun Q0(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerFragmentBinding.inflate(inflater, container, false)
        binding.recycler.setLayoutManager(LinearLayoutManager(I()!!, RecyclerView.VERTICAL, false))

        // The adapter survives view recreation, so the selected id is read from the arguments only
        // once.
        if (adapter == null) {
            // !! requires arguments, so this fragment must be built through newInstance.
            val id = G()!!.getInt("id")
            adapter = FolderListAdapter(I()!!, id, itemClickListener)
        }

        binding.recycler.setAdapter(adapter)
        return binding.n()
    }
}
