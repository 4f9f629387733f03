/*
 * Shows the open-source license list in a vertical RecyclerView inside the settings parent. The
 * view model is scoped to the activity, so its repository outlives this fragment. onCreateView
 * builds the adapter first. onActivityCreated then starts observing the repository, and each
 * emitted list replaces the adapter's rows and refreshes them all.
 */
package app.settings2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.oss.OssItem
import app.settings.SettingsFragment
import databinding.RecyclerFragmentBinding
import jp.telnovik.smpapp.translation.R

class OssFragment : Fragment() {

    private lateinit var binding: RecyclerFragmentBinding
    private val viewModel by activityViewModels<OssViewModel>()
    /**
     * Kept across view recreation, so one adapter is built per fragment instance.
     */
    private var adapter: OssAdapter? = null

    private fun onOssItemsChanged(list: List<OssItem>) {
        adapter?.updateItems(list)
        // updateItems does not notify on its own, so a full refresh is needed.
        adapter?.notifyDataSetChanged()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws if the fragment is not hosted by a SettingsFragment.
        val parent = parentFragment as SettingsFragment
        parent.binding.toolbar.title = getString(R.string.oss)
        // Registered against the view's lifecycle owner rather than the fragment's own.
        viewModel.getRepository().observe(viewLifecycleOwner, this::onOssItemsChanged)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = RecyclerFragmentBinding.inflate(inflater, container, false)

        // context!! throws if the fragment is not attached.
        binding.recycler.layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)

        if (adapter == null) {
            adapter = OssAdapter(context!!)
        }
        binding.recycler.adapter = adapter

        return binding.root
    }

    companion object {

        fun newInstance(): OssFragment = OssFragment()
    }
}
