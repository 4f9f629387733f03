/*
 * Hosts the folder list as its root child and lets back presses unwind the screens stacked above
 * it. The initialized flag travels through the saved-state bundle, so onActivityCreated adds the
 * list only on a first start. Children reach the shared toolbar through the public binding.
 */
package folder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.main.BackPressHandler
import databinding.FolderFragmentBinding
import jp.telnovik.smpapp.translation.R

/**
 * Hosts the folder screens in child_container and owns the toolbar they share.
 */
class ContainerFragment : Fragment(), BackPressHandler {

    /**
     * Public so child screens can take the toolbar; usable only after onCreateView has run.
     */
    lateinit var binding: FolderFragmentBinding

    private var initialized = false

    companion object FACTORY {
        fun newInstance(): ContainerFragment {
            return ContainerFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        savedInstanceState?.let { initialized = it.getBoolean("initialized") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FolderFragmentBinding.inflate(inflater, container, false)

        // The detail screen clears and reinflates this same menu when it sets up the toolbar.
        binding.toolbar.inflateMenu(R.menu.menu_search)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The flag keeps a restored instance from adding a second list fragment on top of those
        // the child manager restores.
        if (savedInstanceState == null && !initialized) {
            childFragmentManager
                .beginTransaction()
                .add(R.id.child_container, FolderListFragment.create())
                .commit()

            initialized = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean("initialized", initialized)
    }

    /**
     * The visible child handles back first. Then the child back stack is popped. Returning false
     * lets the activity handle it.
     */
    override fun onBackPressed(): Boolean {
        val fragmentManager = childFragmentManager
        val child = fragmentManager.findFragmentById(R.id.child_container)

        // Nothing is in the container, so there is nothing to go back from.
        if (child == null) {
            return false
        }

        if (child is BackPressHandler && child.onBackPressed()) {
            return true
        }

        // The list was added without addToBackStack, so popping only removes later screens and
        // never the list itself.
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
            return true
        }

        return false
    }
}
