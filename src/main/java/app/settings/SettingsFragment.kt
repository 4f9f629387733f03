/*
 * Hosts a toolbar and a child container for the settings screens. SettingsMainFragment is added to
 * the container only on first creation, and an initialized flag kept in the saved state stops it
 * being added again. Back presses go first to the current child, then pop the child back stack. A
 * back-stack listener shows or hides the toolbar's back arrow. The listener touches binding, so it
 * may only run after onCreateView.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.main.BackPressHandler
import jp.telnovik.smpapp.translation.R
import databinding.FolderFragmentBinding

class SettingsFragment : Fragment(), BackPressHandler {
    
    companion object {
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }
    
    lateinit var binding: FolderFragmentBinding
    /**
     * Set once the main child has been added, and restored in onCreate so a recreated fragment
     * does not add a second copy.
     */
    private var initialized: Boolean = false
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialized = savedInstanceState?.getBoolean("initialized") ?: false
    }
    
    override fun onCreateView(inflater: LayoutInflater,
            container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FolderFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        
        childFragmentManager.addOnBackStackChangedListener(backStackListener)
        // Called once directly so the toolbar matches a back stack restored after recreation,
        // before any later change fires the listener.
        backStackListener.onBackStackChanged()
        if (savedInstanceState == null && !initialized) {
            childFragmentManager.beginTransaction()
                    .add(R.id.child_container, SettingsMainFragment.newInstance())
                    .commit()
            initialized = true
        }
    }
    
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("initialized", initialized)
    }
    
    override fun onBackPressed(): Boolean {
        val childManager = childFragmentManager
        val fragment = childManager.findFragmentById(R.id.child_container)
        if (fragment == null) {
            return false
        }
        // The child gets the first chance to consume the press, before this fragment pops
        // anything.
        if (fragment is BackPressHandler && fragment.onBackPressed()) {
            return true
        }
        // popBackStack runs asynchronously. The listener then updates the toolbar once the entry
        // is gone.
        if (childManager.backStackEntryCount > 0) {
            childManager.popBackStack()
            return true
        }
        return false
    }
    
    // Shows a back arrow in the toolbar while child fragments are on the back stack
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        // The navigation click pops one entry, the same as the back-press fallback.
        if (childFragmentManager.backStackEntryCount > 0) {
            val drawable = VectorDrawableCompat.create(resources,
                    R.drawable.ic_arrow_back_white_24dp, null)
            binding.toolbar.navigationIcon = drawable
            binding.toolbar.setNavigationOnClickListener {
                childFragmentManager.popBackStack()
            }
        } else {
            binding.toolbar.navigationIcon = null
        }
    }
}
