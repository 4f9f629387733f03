/*
 * Hosts a toolbar and a child container that starts with a TranslationResultFragment, with further
 * pages added to the child back stack. queueSearch stores a query under a pending flag and applies
 * it right away if the view exists, or otherwise from onActivityCreated. Applying it pops the top
 * child entry and passes the text and language pair to the result fragment then in the container.
 * The initialized flag is saved in the instance state, so the root child is not added again. A
 * back press goes to the current child first and only then pops the child stack.
 */
package translation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.main.BackPressHandler
import databinding.TranslationFragmentBinding
import jp.telnovik.smpapp.translation.R

class TranslationFragment : Fragment(), BackPressHandler {
    lateinit var binding: TranslationFragmentBinding
    /**
     * Persisted under the key "initialized" so the check in onActivityCreated still holds after
     * recreation.
     */
    private var initialized = false
    private var pendingSearch = false
    private var originalText = ""
    private var langPair = ""

    companion object {
        fun newInstance(): TranslationFragment {
            return TranslationFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TranslationFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The root child is added only on a first creation; after recreation the child fragment
        // manager restores the children itself.
        if (savedInstanceState == null && !initialized) {
            val ft = childFragmentManager.beginTransaction()
            ft.add(R.id.child_container, TranslationResultFragment.create())
            ft.commit()
            initialized = true
        }
        // Runs on every onActivityCreated, so a query queued before the view existed is applied
        // once the root child is in place.
        applyPendingSearch()
    }

    /**
     * A search queued before this point is applied here. Popping the top child entry exposes
     * the result fragment that receives the query; the pop runs at once, so the lookup below
     * finds that fragment and not the page being popped.
     */
    private fun applyPendingSearch() {
        if (pendingSearch) {
            pendingSearch = false
            val fm: FragmentManager = childFragmentManager
            fm.popBackStackImmediate(null, 0)
            val fragment = fm.findFragmentById(R.id.child_container)
            (fragment as? TranslationResultFragment)?.setInitialQuery(originalText, langPair)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the flag before onActivityCreated reads it.
        if (savedInstanceState != null) {
            initialized = savedInstanceState.getBoolean("initialized")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("initialized", initialized)
    }

    /**
     * Stores the query. Before the view exists it takes effect at the next onActivityCreated; a
     * tab that already exists is only shown again, so the query is applied at once.
     */
    fun queueSearch(originalText: String, langPair: String) {
        pendingSearch = true
        this.originalText = originalText
        this.langPair = langPair
        if (view != null) {
            applyPendingSearch()
        }
    }

    fun hideNavigationIcon() {
        // Clearing the icon also removes the visible back affordance that showNavigationIcon
        // installs.
        binding.toolbar.navigationIcon = null
    }

    fun setTitleRes(titleRes: Int) {
        binding.toolbar.title = getString(titleRes)
    }

    fun setTitle(title: String) {
        binding.toolbar.title = title
    }

    fun showNavigationIcon() {
        binding.toolbar.navigationIcon =
            VectorDrawableCompat.create(resources, R.drawable.ic_arrow_back_white_24dp, null)
        // popBackStack is asynchronous, so the top child page is removed on a later frame, not
        // during this click.
        binding.toolbar.setNavigationOnClickListener {
            childFragmentManager.popBackStack()
        }
    }

    /**
     * Returns true when the back press was consumed. A child that handles it itself wins.
     * Otherwise one child entry is popped. The result is false when there is no child or the stack
     * is empty, which leaves the press to the caller.
     */
    override fun onBackPressed(): Boolean {
        val fm = childFragmentManager
        val fragment = fm.findFragmentById(R.id.child_container)
        if (fragment == null) {
            return false
        }
        if (fragment is BackPressHandler && fragment.onBackPressed()) {
            return true
        }
        if (fm.backStackEntryCount > 0) {
            fm.popBackStack()
            return true
        } else {
            return false
        }
    }
}
