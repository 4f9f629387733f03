/*
 * Lets the user pick one folder from AppViewModel's folder list and returns its id to the fragment
 * that opened the picker. The create method stores the target fragment, the request code and an
 * "id" argument. onCreateView hands that id to the adapter, and onActivityCreated subscribes to
 * the folders. Tapping a row sends RESULT_OK with the folder's id to the target's onActivityResult
 * and pops the back stack.
 */
package jp.telnovik.smpapp.v2.pages.settings.favorite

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

import favorite.FavoriteFolder

import jp.telnovik.smpapp.v2.models.AppViewModel

import folder.FolderAdapter

import databinding.ListFragmentBinding

class SelectFolderFragment : Fragment() {

  private lateinit var binding: ListFragmentBinding

  private val viewModel by activityViewModels<AppViewModel>()

  private var adapter: FolderAdapter? = null

  private val listObserver = Observer<List<FavoriteFolder>> {
    submitList(it)
  }

  private val clickListener = View.OnClickListener { view ->
    val position = binding.recyclerView.getChildAdapterPosition(view)
    val folder = adapter?.getItem(position)
    // A tap that maps to no adapter item does nothing.
    if (folder != null) {
      val data = Intent()
      data.putExtra("id", folder.id)
      targetFragment?.onActivityResult(
        targetRequestCode,
        Activity.RESULT_OK,
        data
      )

      // Pops even when no target fragment is set, so the picker closes whether or not a result was
      // delivered.
      fragmentManager?.popBackStack()
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // The observer removes itself after the first list, so each recreated view registers it again
    // and gets the current list.
    viewModel.folders.observe(viewLifecycleOwner, listObserver)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = ListFragmentBinding.inflate(inflater, container, false)
    binding.recyclerView.layoutManager = LinearLayoutManager(
      context!!,
      LinearLayoutManager.VERTICAL,
      false
    )
    if (adapter == null) {
      // Needs the arguments that create sets; without them the non-null assertion throws.
      val id = arguments!!.getInt("id")
      adapter = FolderAdapter(context!!, id, clickListener)
    }
    binding.recyclerView.adapter = adapter
    return binding.root
  }

  private fun submitList(list: List<FavoriteFolder>) {
    // Only the first delivered list is used
    viewModel.folders.removeObserver(listObserver)
    adapter?.submitList(list)
    adapter?.notifyDataSetChanged()
  }

  companion object FACTORY {
    fun create(target: Fragment, requestCode: Int, id: Int): SelectFolderFragment {
      val fragment = SelectFolderFragment()
      fragment.setTargetFragment(target, requestCode)

      val args = Bundle()
      args.putInt("id", id)
      fragment.arguments = args
      return fragment
    }
  }
}
