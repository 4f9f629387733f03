/*
 * Shows the list that the activity-scoped LicenseViewModel publishes, as a vertical RecyclerView
 * inside a SettingsFragment parent. onCreateView inflates the layout and attaches one adapter that
 * is kept for the fragment's lifetime. onActivityCreated then sets the parent toolbar title and
 * pushes each emitted list into that adapter, which relies on the view already existing.
 */
package jp.telnovik.smpapp.v2.pages.settings.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager

import jp.telnovik.smpapp.R
import jp.telnovik.smpapp.v2.pages.settings.SettingsFragment

import license.LicenseAdapter
import license.LicenseViewModel

import databinding.ListFragmentBinding

class OSSFragment : Fragment() {

  companion object {
    fun create(): OSSFragment {
      return OSSFragment()
    }
  }

  private val viewModel by activityViewModels<LicenseViewModel>()

  private lateinit var binding: ListFragmentBinding

  private var adapter: LicenseAdapter? = null

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    (parentFragment as SettingsFragment).binding.toolbar.setTitle(getString(R.string.title_oss))
    viewModel.getList().observe(viewLifecycleOwner) {
      // A null emission throws here because of the non-null assertion.
      adapter?.submitList(it!!)
      adapter?.notifyDataSetChanged()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = ListFragmentBinding.inflate(inflater, container, false)
    binding.recyclerView.layoutManager =
      LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)

    // Created only once, so the same adapter and its list are reused when the view is recreated.
    if (adapter == null) {
      adapter = LicenseAdapter(context!!)
    }
    binding.recyclerView.adapter = adapter
    return binding.root
  }
}
