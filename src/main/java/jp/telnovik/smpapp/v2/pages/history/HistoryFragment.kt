/*
 * Shows the saved history as a paged list that can be searched, reordered by dragging and trimmed
 * by swiping or a remove button. The repository and service come from a DataFragment tagged
 * "data". Loaders fetch pages, and each finished loader is destroyed right away so the next page
 * can start under the same id. The scroll listener asks for the next page whenever the last row is
 * visible and hasResults is true. The flags reorderMode, hasResults, searchText, currentQuery and
 * pendingReplace are shared by the listeners, loader callbacks and lifecycle methods, which read
 * and reset them.
 */
package jp.telnovik.smpapp.v2.pages.history

import adapters.HistoryAdapter

import callbacks.RemoveCallback

import databinding.FragmentHistoryBinding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import history.HistoryItem
import history.HistoryLoader
import history.HistoryRepository
import history.HistorySearchLoader

import jp.telnovik.smpapp.R
import jp.telnovik.smpapp.ads.AdUnit
import jp.telnovik.smpapp.v2.models.AppViewModel
import jp.telnovik.smpapp.v2.pages.DataFragment
import jp.telnovik.smpapp.v2.pages.MainFragment

import loaders.BaseLoader

import navigation.BackPressHandler

import services.HistoryService

class HistoryFragment : Fragment(), HistoryService.Listener, BackPressHandler {
    private lateinit var binding: FragmentHistoryBinding

    private val viewModel: AppViewModel by activityViewModels()

    private var adapter: HistoryAdapter? = null

    private var searchView: SearchView? = null

    private var menuItem: MenuItem? = null

    /**
     * Drags go up or down and swipes go left or right, but getMovementFlags returns 0 outside
     * reorder mode, so no drag or swipe can start unless reorderMode is true.
     */
    private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
    ) {

        override fun onMove(
            rv: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
        ): Boolean {
            // Both positions are read before anything moves. The adapter's data is reordered
            // first, then notifyItemMoved animates the same move, so the list and the views stay
            // in step.
            val sourceIndex = source.adapterPosition
            val targetIndex = target.adapterPosition
            adapter?.moveItem(sourceIndex, targetIndex)

            rv.adapter?.notifyItemMoved(sourceIndex, targetIndex)

            // Returning true accepts the move, so ItemTouchHelper keeps the drag going from the
            // new position.
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val position = viewHolder.adapterPosition
            // Removal goes through the service with a RemoveCallback built on this fragment. The
            // adapter is not changed here; onItemRemoved updates it afterwards.
            adapter?.getItem(position)?.let { item ->
                service.remove(item, position, RemoveCallback(this@HistoryFragment))
            }
        }

        override fun getMovementFlags(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
        ): Int {
            return if (reorderMode) {
                super.getMovementFlags(recyclerView, viewHolder)
            } else {
                0
            }
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            // A drag start puts the adapter into dragging state. Back at idle, the items the
            // adapter reports as removed are deleted from the repository.
            when (actionState) {
                ItemTouchHelper.ACTION_STATE_DRAG -> {
                    adapter?.startDragging()
                }
                ItemTouchHelper.ACTION_STATE_IDLE -> {
                    adapter?.removedItems()?.let { items ->
                        deleteHistoryItems(items)
                    }
                }
            }
        }
    })

    private val itemClickListener = View.OnClickListener { view ->
        if (!reorderMode) {
            // Clicks are ignored in reorder mode. The position comes from the clicked row view.
            val position = binding.historyList.getChildAdapterPosition(view)
            adapter?.getItem(position)?.let { item ->
                val fragment = parentFragment as? MainFragment
                fragment?.openEntry(item.word, item.category)
            }
        }
    }

    /**
     * Starts the drag on ACTION_DOWN on the handle, so no long press is needed. Returning true
     * consumes every event on that view.
     */
    private val dragTouchListener = View.OnTouchListener { view, motionEvent ->
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            val holder = binding.historyList.getChildViewHolder(view)
            itemTouchHelper.startDrag(holder)
        }
        true
    }

    private val removeClickListener = View.OnClickListener { view ->
        val position = binding.historyList.getChildAdapterPosition(view)
        adapter?.getItem(position)?.let { item ->
            service.remove(item, position, RemoveCallback(this@HistoryFragment))
        }
    }

    /**
     * Called once the service has removed an item. The row leaves the adapter's data first, then
     * is notified so it animates out.
     */
    override fun onItemRemoved(position: Int) {
        adapter?.removeItem(position)
        adapter?.notifyItemRemoved(position)
    }

    /**
     * The reorder action hides itself and the search view, shows the back arrow and redraws every
     * row in edit mode. Other ids return false, leaving them unhandled here.
     */
    private val menuItemListener = Toolbar.OnMenuItemClickListener { menuItem ->
        when (menuItem.itemId) {
            R.id.action_reorder_history -> {
                reorderMode = true
                this@HistoryFragment.menuItem?.isVisible = false
                searchView?.visibility = View.GONE
                showBackNavigation()
                adapter?.setEditMode(true)
                adapter?.notifyDataSetChanged()
                true
            }
            else -> false
        }
    }

    /**
     * Gates the touch helper flags and item clicks. It is cleared by the back arrow,
     * onBackPressed, onViewStateRestored or view recreation.
     */
    private var reorderMode: Boolean = false

    val isReorderMode: Boolean
        get() = reorderMode

    private val queryTextListener = object : SearchView.OnQueryTextListener {
        // Each keystroke is kept in searchText, which is saved across recreation, and starts a
        // search at once.
        override fun onQueryTextChange(newText: String): Boolean {
            searchText = newText
            runSearch(newText)
            return true
        }

        // Submitting only drops focus to hide the keyboard, because the search already ran on text
        // change.
        override fun onQueryTextSubmit(query: String?): Boolean {
            searchView?.clearFocus()
            return true
        }
    }

    /**
     * Restores the title and reorder item and sets hasResults back to true so paging can resume,
     * then leaves search mode if it was on. Returning false lets SearchView collapse itself as
     * usual.
     */
    private val closeListener = SearchView.OnCloseListener {
        binding.toolbar.title = getString(R.string.menu_history)
        this@HistoryFragment.menuItem?.isVisible = true
        hasResults = true
        if (adapter?.isSearchMode() == true) {
            adapter?.clearSearch()
            adapter?.notifyDataSetChanged()
        }

        false
    }

    /**
     * Tapping the content while the search field has focus hides the keyboard. Every path returns
     * false, so the touch still reaches the views beneath.
     */
    private val hideKeyboardListener = View.OnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_DOWN
            && searchView?.hasFocus() == true
        ) {
            val imm: InputMethodManager? =
                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm ?: return@OnTouchListener false
            imm.hideSoftInputFromWindow(searchView!!.windowToken, 0)
        }
        false
    }

    private lateinit var repository: HistoryRepository

    private lateinit var service: HistoryService

    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Infinite scroll. With 20 rows, last visible position 19 equals itemCount - 1, so the next
     * page is requested. A null adapter makes the check false.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

            if (adapter?.let { lastVisibleItem == it.itemCount - 1 } == true && hasResults) {
                startLoader()
            }
        }
    }

    /**
     * Loads plain history pages starting at the position passed in args; args must be non-null.
     */
    private val historyLoaderCallbacks = object : LoaderManager.LoaderCallbacks<BaseLoader.Result> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<BaseLoader.Result> {
            val position = args!!.getInt(KEY_POSITION)
            return HistoryLoader(context!!, repository, position)
        }

        override fun onLoadFinished(loader: Loader<BaseLoader.Result>, data: BaseLoader.Result) {
            // Destroying the loader lets the getLoader checks in startLoader see null and allow
            // another page. Errors are dropped without touching any state.
            loaderManager?.destroyLoader(loader.id)
            if (data.hasError()) {
                return
            }

            when (loader.id) {
                // LOADER_INITIALIZE results replace the list, while LOADER_ADDITIONAL results are
                // appended.
                LOADER_INITIALIZE -> showHistory(data.data!! as List<HistoryItem>)
                LOADER_ADDITIONAL -> setHistoryItems(data.data!! as List<HistoryItem>)
                else -> return
            }
        }

        override fun onLoaderReset(loader: Loader<BaseLoader.Result>) {}
    }

    /**
     * An empty page sets hasResults to false, which stops the scroll listener asking for more
     * until something resets it.
     */
    private fun setHistoryItems(items: List<HistoryItem>) {
        adapter?.let {
            hasResults = items.isNotEmpty()
            it.addItems(items)
            it.notifyDataSetChanged()
        }
    }

    /**
     * Results replace the list only when setPendingReplace requested it or the adapter has not
     * loaded yet. Otherwise they are ignored, so an initial load cannot overwrite pages already
     * shown.
     */
    private fun showHistory(items: List<HistoryItem>) {
        adapter?.let {
            when {
                pendingReplace -> {
                    pendingReplace = false
                    it.setItems(items)

                    hasResults = items.isNotEmpty()
                    it.notifyDataSetChanged()
                }

                !it.isLoaded() -> {
                    it.setItems(items)

                    hasResults = items.isNotEmpty()
                    it.notifyDataSetChanged()
                }
            }
        }
    }

    fun setPendingReplace(replace: Boolean) {
        pendingReplace = replace
    }

    /**
     * Serves both the first search page (LOADER_SEARCH) and later search pages (LOADER_CANCELED);
     * the query argument is required.
     */
    private val searchLoaderCallbacks = object : LoaderManager.LoaderCallbacks<BaseLoader.Result> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<BaseLoader.Result> {
            val position = args!!.getInt(KEY_POSITION)
            val query = args.getString(KEY_QUERY)
            return HistorySearchLoader(context!!, repository, query!!, position)
        }

        override fun onLoadFinished(loader: Loader<BaseLoader.Result>, data: BaseLoader.Result) {
            loaderManager?.destroyLoader(loader.id)
            if (data.hasError()) {
                return
            }

            when (loader.id) {
                // The query is taken from the loader itself, so later pages reuse the query that
                // produced these results rather than newer typed text.
                LOADER_SEARCH -> applySearchResults(
                    data.data!! as List<HistoryItem>, (loader as HistorySearchLoader).query
                )
                // Later search pages are appended the same way as plain history pages.
                LOADER_CANCELED -> {
                    setHistoryItems(data.data!! as List<HistoryItem>)
                }
            }
        }

        override fun onLoaderReset(loader: Loader<BaseLoader.Result>) {}
    }

    /**
     * Enters search mode if the search icon click has not done so already, then replaces the
     * results and records their query for paging.
     */
    private fun applySearchResults(items: List<HistoryItem>, query: String) {
        adapter?.let {
            if (!it.isSearchMode()) {
                it.startSearch()
            }

            it.setSearchResults(items)

            currentQuery = query
            hasResults = items.isNotEmpty()
            it.notifyDataSetChanged()
        }
    }

    /**
     * Holds the latest typed text, while currentQuery holds the query of the last applied results.
     */
    private var searchText: String = ""

    // Loads the next page of either the search results or the plain history.
    private fun startLoader() {
        // The getLoader null checks allow one pending page per mode at a time, since each loader
        // is destroyed when it finishes.
        if (adapter?.isSearchMode() == true) {
            if (loaderManager.getLoader<BaseLoader.Result>(LOADER_CANCELED) == null) {
                adapter?.let {
                    val args = Bundle().apply {
                        putString(KEY_QUERY, currentQuery)
                        putInt(KEY_POSITION, it.nextPosition())
                    }
                    loaderManager.restartLoader(LOADER_CANCELED, args, searchLoaderCallbacks)
                }
            }
        } else if (loaderManager.getLoader<BaseLoader.Result>(LOADER_ADDITIONAL) == null) {
            adapter?.let {
                val args = Bundle().apply {
                    putInt(KEY_POSITION, it.nextPosition())
                }
                loaderManager.restartLoader(LOADER_ADDITIONAL, args, historyLoaderCallbacks)
            }
        }
    }

    private fun showBackNavigation() {
        binding.toolbar.navigationIcon =
            VectorDrawableCompat.create(
                resources,
                R.drawable.ic_arrow_back_black_24dp, null
            )
        // The back arrow leaves reorder mode, brings back the menu item and search view, turns
        // edit mode off and removes itself.
        binding.toolbar.setNavigationOnClickListener { view ->
            reorderMode = false
            menuItem?.isVisible = true
            searchView?.visibility = View.VISIBLE
            adapter?.setEditMode(false)
            adapter?.notifyDataSetChanged()
            binding.toolbar.navigationIcon = null
        }
    }

    private fun runSearch(query: String) {
        // A blank or whitespace-only query leaves search mode and shows the full history again; no
        // loader starts.
        if (query.trim().isEmpty()) {
            adapter?.let {
                if (it.isSearchMode()) {
                    hasResults = true
                    it.clearSearch()
                    it.notifyDataSetChanged()
                }
            }
        } else {
            val args = Bundle().apply {
                // The first search page uses the same Int.MAX_VALUE start position as the initial
                // history load; later pages use nextPosition.
                putInt(KEY_POSITION, Int.MAX_VALUE)
                putString(KEY_QUERY, query)
            }
            // restartLoader replaces any search loader still running under this id, so only the
            // latest query's results arrive.
            loaderManager.restartLoader(LOADER_SEARCH, args, searchLoaderCallbacks)
        }
    }

    /**
     * Clears the title, hides the reorder item and puts the adapter into search mode before any
     * text is typed.
     */
    private val searchClickListener = View.OnClickListener { view ->
        binding.toolbar.title = ""
        menuItem?.isVisible = false
        adapter?.startSearch()
        searchView!!.requestFocus()
    }

    /**
     * Deletes from the repository the items the adapter collected as removed during editing.
     */
    private fun deleteHistoryItems(items: List<HistoryItem>) {
        repository.delete(items).execute()
    }

    /**
     * If the search view is expanded after restore, the saved text is reapplied and submitted, the
     * reorder item is hidden and reorder mode is dropped.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        when {
            searchView?.isIconified == true -> {
            }
            else -> {
                binding.toolbar.title = ""
                reorderMode = false
                menuItem?.isVisible = false
                searchView?.setQuery(searchText, true)
            }
        }
    }

    /**
     * In reorder mode, back leaves it, restores the search view and rebinds the list, then returns
     * true to consume the press. Otherwise it returns false so the caller handles back.
     */
    override fun onBackPressed(): Boolean {
        return if (reorderMode) {
            binding.toolbar.title = getString(R.string.menu_history)
            reorderMode = false
            menuItem?.isVisible = false
            val query = searchText
            searchView?.setQuery(query, true)
            if (adapter == null) {
                adapter = HistoryAdapter(
                    context!!, itemClickListener, removeClickListener, dragTouchListener
                )
            } else {
                val adapter = adapter!!
                adapter.setEditMode(false)
                hasResults = adapter.itemCount > 0
            }
            binding.historyList.adapter = adapter
            binding.historyList.addOnScrollListener(scrollListener)
            binding.contentLayout.setOnTouchListener(hideKeyboardListener)
            itemTouchHelper.attachToRecyclerView(binding.historyList)

            menuItem?.isVisible = true
            searchView?.visibility = View.VISIBLE
            adapter?.setEditMode(false)
            adapter?.notifyDataSetChanged()
            binding.toolbar.navigationIcon = null
            true
        } else {
            false
        }
    }

    /**
     * Readable from outside but written only inside this fragment.
     */
    var hasResults: Boolean = false
        private set

    private var currentQuery: String = ""

    /**
     * The repository and service are set, and the first page requested, only when the DataFragment
     * is found. Account changes are observed for the view's lifetime and redraw all rows.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val fragment = activity?.supportFragmentManager?.findFragmentByTag("data") as? DataFragment
        if (fragment != null) {
            repository = fragment.historyRepository
            service = fragment.historyService

            val args = Bundle().apply {
                putInt(KEY_POSITION, Int.MAX_VALUE)
            }
            loaderManager.initLoader(LOADER_INITIALIZE, args, historyLoaderCallbacks)
        }

        viewModel.account.observe(viewLifecycleOwner) { accountState ->
            adapter?.setAccount(accountState)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Restores the text saved by onSaveInstanceState under KEY_QUERY.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        savedInstanceState?.getString(KEY_QUERY)?.let {
            searchText = it
        }
    }

    /**
     * Set through setPendingReplace so the next initial load replaces rows already loaded.
     */
    private var pendingReplace: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHistoryBinding.inflate(inflater, container, false)
        setupToolbar(binding.toolbar)

        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.historyList.run {
            this.layoutManager = this@HistoryFragment.layoutManager
        }
        // The adapter is a fragment field and outlives the view. When reused, reorder mode and
        // edit mode are reset, and hasResults follows its size; for example, 0 rows gives false.
        if (adapter == null) {
            adapter = HistoryAdapter(
                context!!, itemClickListener, removeClickListener, dragTouchListener
            )
        } else {
            reorderMode = false
            val adapter = adapter!!
            adapter.setEditMode(false)
            hasResults = adapter.itemCount > 0
        }

        binding.historyList.adapter = adapter
        binding.historyList.addOnScrollListener(scrollListener)
        binding.contentLayout.setOnTouchListener(hideKeyboardListener)
        itemTouchHelper.attachToRecyclerView(binding.historyList)

        binding.bannerContainer.loadBanner(AdUnit.BOTTOM)
        return binding.root
    }

    /**
     * The reorder item is stored in the field, while the local menuItem shadows it and holds the
     * search action, whose action view must be a SearchView or the cast throws.
     */
    private fun setupToolbar(toolbar: Toolbar) {
        toolbar.inflateMenu(R.menu.menu_default)
        toolbar.setOnMenuItemClickListener(menuItemListener)
        menuItem = toolbar.menu.findItem(R.id.action_reorder_history)
        val menuItem = toolbar.menu.findItem(R.id.action_default_search)
        searchView = menuItem.actionView as SearchView
        searchView!!.setOnSearchClickListener(searchClickListener)
        searchView!!.setOnQueryTextListener(queryTextListener)
        searchView!!.setOnCloseListener(closeListener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saves the typed text so onCreate can restore it.
        outState.putString(KEY_QUERY, searchText)
    }

    override fun onStart() {
        super.onStart()

        viewModel.screenTracker.track("history")
    }

    companion object {

        /**
         * Loader ids: 1 and 2 are the first and later history pages, and 3 and 4 are the first and
         * later search pages.
         */
        private const val LOADER_INITIALIZE = 1
        private const val LOADER_ADDITIONAL = 2
        private const val LOADER_SEARCH = 3
        private const val LOADER_CANCELED = 4

        /**
         * Bundle keys shared by loader args and saved state.
         */
        private const val KEY_POSITION = "position"
        private const val KEY_QUERY = "query"

        fun newInstance(): HistoryFragment =
            HistoryFragment()
    }
}
