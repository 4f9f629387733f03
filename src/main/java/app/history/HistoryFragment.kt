/*
 * Shows the translation history as a paged list that can be searched, put into an edit mode for
 * drag reordering and deletion, and clicked to open an entry's translation. Data arrives through
 * four loader ids: 1 reloads the whole list and 2 appends the next page (PositionPageLoader),
 * while 3 runs a search and 4 appends the next search page (HistorySearchLoader). Each loader is
 * destroyed as soon as it delivers. Scrolling to the last row requests another page while
 * hasMorePages is set, and each arriving result sets that flag from whether it was empty. The
 * repository and service come from the MainHostFragment tagged "data" during onActivityCreated and
 * must be set before any loader or deletion runs.
 */
package app.history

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
import app.account.AccountStatus
import app.main.BackPressHandler
import app.main.MainHostFragment
import app.main.MainNavFragment
import app.translation2.ObservableLoader
import app.translation2.TranslationViewModel
import ads.AdPlacement
import databinding.HistoryFragmentBinding
import history.HistoryEntry
import history.HistoryRepository
import history.HistorySearchLoader
import history.PositionPageLoader
import jp.telnovik.smpapp.translation.R
import app.history.HistoryService
import torvarix.WeakRef

class HistoryFragment : Fragment(), HistoryService.Callback, BackPressHandler {
    /**
     * Scoped to the activity, so the same instance is shared with the activity's other fragments;
     * here it supplies the account status and screen logging.
     */
    private val viewModel: TranslationViewModel by activityViewModels()

    private lateinit var binding: HistoryFragmentBinding
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var repository: HistoryRepository
    private lateinit var service: HistoryService
    /**
     * Kept across view recreation and created on the first onCreateView, so loaded rows and the
     * paging position survive while the view is rebuilt.
     */
    private var historyAdapter: HistoryAdapter? = null
    private var searchView: SearchView? = null
    private var editMenuItem: MenuItem? = null
    /**
     * When set, the next loader 1 result replaces the list even while the adapter isLocked(). The
     * flag is cleared as soon as it is used. MainNavFragment sets it when it shows this tab again.
     */
    var forceNextUpdate = false
    /**
     * Gates the scroll listener's page requests; loadNextPage is only called while this is true.
     */
    private var hasMorePages = false
    private var editMode = false
    /**
     * Query of the search results currently shown, set only in showSearchResults; next-page search
     * requests (loader 4) use it.
     */
    private var currentQuery: String = ""
    /**
     * Latest text typed in the search field; it is saved in the instance state and compared
     * against arriving search results to drop outdated ones.
     */
    private var savedQuery: String = ""

    private val itemClickListener = View.OnClickListener { v ->
        if (!editMode) {
            val pos = binding.recyclerView.getChildAdapterPosition(v)
            historyAdapter?.getItem(pos)?.let {
                (parentFragment as? MainNavFragment)?.showTranslation(it.getOriginalText(), it.getLangPair())
            }
        }
    }

    private val deleteClickListener = View.OnClickListener(::onItemDeleteClick)

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // A page is requested only once the very last row is visible. Example: with 20 rows,
            // lastPos must be 19; with no adapter the right side is null and the comparison fails.
            val lastPos = layoutManager.findLastVisibleItemPosition()
            if (lastPos == historyAdapter?.itemCount?.minus(1) && hasMorePages()) {
                loadNextPage()
            }
        }
    }

    private val menuItemListener = Toolbar.OnMenuItemClickListener { item ->
        when (item.itemId) {
            R.id.menu_edit -> onMenuItemClick(item)
            else -> false
        }
    }

    private val searchTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(newText: String): Boolean {
            savedQuery = newText
            onSearchTextChanged(newText)
            return true
        }

        override fun onQueryTextSubmit(query: String): Boolean {
            searchView?.clearFocus()
            return true
        }
    }

    private val searchCloseListener = SearchView.OnCloseListener { onSearchClose() }

    private val touchListener = View.OnTouchListener { v, e -> hideKeyboardOnTouch(v, e) }

    /**
     * Drag is vertical (reordering) and swipe is horizontal (deleting); both are switched off
     * outside edit mode by getMovementFlags.
     */
    private val itemTouchHelper = ItemTouchHelper(
        object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val from = viewHolder.adapterPosition
                val to = target.adapterPosition
                // The adapter's data is moved before notifying, so the list and its data stay in
                // the same order during the drag.
                historyAdapter?.moveItem(from, to)
                recyclerView.adapter?.notifyItemMoved(from, to)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The row is not removed here; it leaves the adapter only when onItemRemoved runs.
                // this@HistoryFragment is needed because plain this is the callback object.
                val pos = viewHolder.adapterPosition
                historyAdapter?.getItem(pos)?.let {
                    service.delete(it, pos, WeakRef(this@HistoryFragment))
                }
            }

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Returning 0 turns off both dragging and swiping, so no gesture works unless edit
                // mode is on.
                return when (isEditing()) {
                    true -> super.getMovementFlags(recyclerView, viewHolder)
                    else -> 0
                }
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                when (actionState) {
                    ItemTouchHelper.ACTION_STATE_IDLE -> {
                        // Going back to idle ends a drag, and the adapter's selected list is then
                        // written to the repository as the new order.
                        historyAdapter?.getSelected()?.let { saveOrder(it) }
                    }
                    ItemTouchHelper.ACTION_STATE_DRAG -> {
                        historyAdapter?.resetDragState()
                    }
                }
            }
        }
    )

    private val dragTouchListener = View.OnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Touching a drag handle starts the drag at once, without the long press that
                // would otherwise be needed; every event is consumed so the handle does not pass
                // touches on.
                itemTouchHelper.startDrag(binding.recyclerView.getChildViewHolder(v))
                true
            }
            else -> true
        }
    }

    private val historyLoaderCallbacks =
        object : LoaderManager.LoaderCallbacks<ObservableLoader.Result<List<HistoryEntry>>> {
            override fun onCreateLoader(
                id: Int,
                args: Bundle?
            ): Loader<ObservableLoader.Result<List<HistoryEntry>>> {
                // Both initLoader and restartLoader calls in this class always pass a bundle with
                // "position", so the !! holds for them; context!! requires the fragment to be
                // attached.
                val startPos = args!!.getInt("position")
                return PositionPageLoader(context!!, repository, startPos)
            }

            override fun onLoaderReset(loader: Loader<ObservableLoader.Result<List<HistoryEntry>>>) = Unit

            override fun onLoadFinished(
                loader: Loader<ObservableLoader.Result<List<HistoryEntry>>>,
                data: ObservableLoader.Result<List<HistoryEntry>>
            ) {
                // Destroying the loader first means loadNextPage's getLoader check sees null
                // again, and a later restart builds a fresh loader with new arguments.
                loaderManager.destroyLoader(loader.id)
                if (data.hasError()) {
                    // On error nothing changes, hasMorePages included, so the list keeps its old
                    // rows.
                    return
                }
                when (loader.id) {
                    // Id 1 replaces the list (subject to the adapter lock); id 2 appends a page.
                    1 -> updateHistory(data.value!!)
                    2 -> appendHistoryItems(data.value!!)
                }
            }
        }

    private val searchLoaderCallbacks =
        object : LoaderManager.LoaderCallbacks<ObservableLoader.Result<List<HistoryEntry>>> {
            override fun onCreateLoader(
                id: Int,
                args: Bundle?
            ): Loader<ObservableLoader.Result<List<HistoryEntry>>> {
                val startPos = args!!.getInt("position")
                // Every request made with this callback puts "query" in the bundle, so the !!
                // below relies on that.
                val query = args.getString("query")
                return HistorySearchLoader(
                    context!!,
                    repository,
                    query!!,
                    startPos
                )
            }

            override fun onLoaderReset(loader: Loader<ObservableLoader.Result<List<HistoryEntry>>>) = Unit

            override fun onLoadFinished(
                loader: Loader<ObservableLoader.Result<List<HistoryEntry>>>,
                data: ObservableLoader.Result<List<HistoryEntry>>
            ) {
                loaderManager.destroyLoader(loader.id)
                if (data.hasError()) {
                    return
                }
                when (loader.id) {
                    // The query passed on is the loader's own, not the current field text, so
                    // showSearchResults can tell whether the result is outdated.
                    3 -> showSearchResults(data.value!!, (loader as HistorySearchLoader).query)
                    4 -> appendHistoryItems(data.value!!)
                }
            }
        }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // If no host fragment with this tag exists, repository and service stay unassigned and
        // loader 1 is never started.
        val hostFragment = activity?.supportFragmentManager?.findFragmentByTag("data") as? MainHostFragment
        hostFragment?.let {
            repository = it.historyRepository
            service = it.historyService

            val args = Bundle().apply {
                // Int.MAX_VALUE is passed as the start position for the first full load; reloads
                // in onHiddenChanged and the first search use the same value.
                putInt("position", Int.MAX_VALUE)
            }
            loaderManager.initLoader(1, args, historyLoaderCallbacks)
        }

        // Observation is tied to the view's lifetime, so it stops when the view is destroyed and
        // restarts with the next one.
        viewModel.accountStatus.observe(viewLifecycleOwner) { onAccountStatusChanged(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // Only the search text is restored; edit mode and the loaded rows are not saved.
            it.getString("query")?.let { text ->
                savedQuery = text
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HistoryFragmentBinding.inflate(inflater, container, false)
        setupToolbar(binding.toolbar)

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        // The adapter outlives the view. On reuse, edit mode is reset and hasMorePages is recomputed
        // from the current row count.
        if (historyAdapter == null) {
            historyAdapter = HistoryAdapter(
                context!!,
                itemClickListener,
                deleteClickListener,
                dragTouchListener
            )
        } else {
            editMode = false
            historyAdapter!!.setEditMode(false)
            // Example: a reused adapter with 0 rows gives false, so scrolling will not ask for
            // more until a load or search sets the flag again.
            hasMorePages = historyAdapter!!.itemCount > 0
        }
        binding.recyclerView.adapter = historyAdapter
        binding.recyclerView.addOnScrollListener(scrollListener)
        binding.maskView.setOnTouchListener(touchListener)
        // Attaching the helper to the new RecyclerView each time the view is created keeps drag
        // and swipe working after view recreation.
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        binding.bannerContainer.loadAd(AdPlacement.BOTTOM)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // savedQuery holds the field text, so a collapsed search saves whatever text was typed
        // last.
        outState.putString("query", savedQuery)
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, including returns from other screens.
        viewModel.dataStore.logScreen("history")
    }

    /**
     * A tab shown again by MainNavFragment reloads the list with loader 1, so translations made
     * while it was hidden appear; forceNextUpdate lets that result through.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && forceNextUpdate) {
            // forceNextUpdate is not cleared here; updateHistory clears it when the reloaded
            // result actually arrives.
            loaderManager.restartLoader(1, Bundle().apply { putInt("position", Int.MAX_VALUE) }, historyLoaderCallbacks)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // サーチのステートを復元する
        if (searchView?.isIconified == true) {
            return
        }
        binding.toolbar.title = ""
        editMode = false
        editMenuItem?.isVisible = false
        // Setting the query fires the text listeners, which restart the search for the restored
        // text; submit being true also clears the field's focus.
        searchView?.setQuery(savedQuery, true)
    }

    override fun onItemRemoved(position: Int) {
        // Removing from the data and then calling notifyItemRemoved animates just that row instead
        // of redrawing the list.
        historyAdapter?.removeItem(position)
        historyAdapter?.notifyItemRemoved(position)
    }

    override fun onBackPressed(): Boolean {
        // Back is consumed only to leave edit mode; returning false otherwise lets the host handle
        // it.
        if (editMode) {
            binding.toolbar.title = getString(R.string.bottom_menu_history)
            editMode = false
            editMenuItem?.isVisible = false
            // Re-applying savedQuery makes the text listeners run again for the current search
            // text as edit mode ends.
            searchView?.setQuery(savedQuery, true)
            if (historyAdapter == null) {
                historyAdapter = HistoryAdapter(
                    context!!,
                    itemClickListener,
                    deleteClickListener,
                    dragTouchListener
                )
            } else {
                historyAdapter!!.setEditMode(false)
                hasMorePages = historyAdapter!!.itemCount > 0
            }
            binding.recyclerView.adapter = historyAdapter
            binding.recyclerView.addOnScrollListener(scrollListener)
            binding.maskView.setOnTouchListener(touchListener)
            itemTouchHelper.attachToRecyclerView(binding.recyclerView)
            editMenuItem?.isVisible = true
            searchView?.visibility = View.VISIBLE
            historyAdapter?.setEditMode(false)
            historyAdapter?.notifyDataSetChanged()
            // Clearing the icon hides the back arrow that setupNavigation added on entering edit
            // mode.
            binding.toolbar.navigationIcon = null
            return true
        }
        return false
    }

    private fun setupToolbar(toolbar: Toolbar) {
        toolbar.inflateMenu(R.menu.menu_search)
        toolbar.setOnMenuItemClickListener(menuItemListener)
        editMenuItem = toolbar.menu.findItem(R.id.menu_edit)
        // The cast assumes the menu_search item's action view is an androidx SearchView; listeners
        // are attached only after the menu is inflated.
        searchView = toolbar.menu.findItem(R.id.menu_search).actionView as SearchView
        searchView!!.setOnSearchClickListener { onSearchOpened(it) }
        searchView!!.setOnQueryTextListener(searchTextListener)
        searchView!!.setOnCloseListener(searchCloseListener)
    }

    private fun onSearchOpened(v: View) {
        binding.toolbar.title = ""
        editMenuItem?.isVisible = false
        // The adapter enters search mode as soon as the field opens, before any search result
        // arrives.
        historyAdapter?.enterSearchMode()
        searchView!!.requestFocus()
    }

    private fun onSearchTextChanged(s: String) {
        // Whitespace-only text counts as empty. Example: "  " restores the unfiltered list instead
        // of searching.
        if (s.trim().isEmpty()) {
            if (historyAdapter?.isSearchMode() == true) {
                // Paging is re-enabled because the unfiltered list may have more pages even if the
                // last search ran out.
                hasMorePages = true
                historyAdapter?.showUnfiltered()
                historyAdapter?.notifyDataSetChanged()
            }
        } else {
            val args = Bundle().apply {
                putInt("position", Int.MAX_VALUE)
                putString("query", s)
            }
            // restartLoader replaces any search still running under id 3, so each keystroke
            // supersedes the previous request.
            loaderManager.restartLoader(3, args, searchLoaderCallbacks)
        }
    }

    private fun onSearchClose(): Boolean {
        binding.toolbar.title = getString(R.string.bottom_menu_history)
        editMenuItem?.isVisible = true
        // Set even when the adapter was not in search mode, so closing search always re-enables
        // paging.
        hasMorePages = true
        if (historyAdapter?.isSearchMode() == true) {
            historyAdapter?.showUnfiltered()
            historyAdapter?.notifyDataSetChanged()
        }
        // Returning false lets SearchView carry out its default close (clearing the text and
        // collapsing).
        return false
    }

    private fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_edit -> {
                editMode = true
                editMenuItem?.isVisible = false
                // Search is hidden in edit mode so filtering and reordering do not overlap.
                searchView?.visibility = View.GONE
                setupNavigation()
                historyAdapter?.setEditMode(true)
                historyAdapter?.notifyDataSetChanged()
                true
            }
            else -> false
        }
    }

    private fun onItemDeleteClick(v: View) {
        val pos = binding.recyclerView.getChildAdapterPosition(v)
        historyAdapter?.getItem(pos)?.let {
            // Same path as a swipe: the service does the delete and the row is removed later in
            // onItemRemoved.
            service.delete(it, pos, WeakRef(this))
        }
    }

    private fun updateHistory(items: List<HistoryEntry>) {
        historyAdapter?.let {
            when {
                // While the adapter is locked, loader 1 results are ignored unless forceNextUpdate
                // was set beforehand.
                forceNextUpdate -> {
                    forceNextUpdate = false
                    // Both branches apply the result the same way; the first also consumes the
                    // flag so only one result gets past the lock.
                    it.replaceResults(items)
                    hasMorePages = items.isNotEmpty()
                    it.notifyDataSetChanged()
                }
                !it.isLocked() -> {
                    it.replaceResults(items)
                    hasMorePages = items.isNotEmpty()
                    it.notifyDataSetChanged()
                }
            }
        }
    }

    private fun setupNavigation() {
        binding.toolbar.navigationIcon = VectorDrawableCompat.create(
            resources,
            R.drawable.ic_arrow_back_white_24dp,
            null
        )
        // The back arrow leaves edit mode like onNavigationClick below; the hardware back key is
        // handled by onBackPressed.
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)
    }

    private fun onNavigationClick(v: View) {
        editMode = false
        editMenuItem?.isVisible = true
        searchView?.visibility = View.VISIBLE
        historyAdapter?.setEditMode(false)
        historyAdapter?.notifyDataSetChanged()
        binding.toolbar.navigationIcon = null
    }

    private fun hideKeyboardOnTouch(v: View, e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                searchView?.let {
                    if (it.hasFocus()) {
                        // The keyboard is hidden only while the search field has focus; touches on
                        // the mask view otherwise have no effect here.
                        val imm = context
                            ?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        imm?.hideSoftInputFromWindow(it.windowToken, 0)
                    }
                }
            }
        }
        // Returning false leaves the touch unconsumed, so the mask view's normal handling still
        // runs.
        return false
    }

    private fun loadNextPage() {
        when {
            historyAdapter?.isSearchMode() == true -> {
                // A non-null loader 4 means a page request is still in flight, since finished
                // loaders are destroyed; this stops repeated scroll events from requesting the
                // same page twice.
                if (loaderManager.getLoader<Any>(
                        4
                    ) == null
                ) {
                    historyAdapter?.let {
                        val args = Bundle().apply {
                            // Uses currentQuery, the query of the results on screen, so extra
                            // pages match those results even if the field text has changed since.
                            putString("query", currentQuery)
                            // The adapter supplies where the next page starts, based on the rows
                            // it already holds.
                            putInt("position", it.getNextPosition())
                        }
                        loaderManager.restartLoader(4, args, searchLoaderCallbacks)
                    }
                }
            }
            else -> {
                if (loaderManager.getLoader<Any>(2) == null) {
                    historyAdapter?.let {
                        val args = Bundle().apply {
                            putInt("position", it.getNextPosition())
                        }
                        // restartLoader is used because loader id 2 was destroyed after its last
                        // delivery.
                        loaderManager.restartLoader(2, args, historyLoaderCallbacks)
                    }
                }
            }
        }
    }

    private fun appendHistoryItems(items: List<HistoryEntry>) {
        historyAdapter?.let {
            // An empty page sets hasMorePages to false, which ends paging until something sets it true
            // again.
            hasMorePages = items.isNotEmpty()
            it.appendItems(items)
            it.notifyDataSetChanged()
        }
    }

    private fun showSearchResults(items: List<HistoryEntry>, query: String) {
        // A result for text no longer in the field (changed or cleared meanwhile) is dropped.
        if (query != savedQuery) return
        historyAdapter?.let {
            if (!it.isSearchMode()) {
                // A result can arrive after the adapter left search mode, for example after the
                // field was closed and reopened, so search mode is turned on again before showing
                // it.
                it.enterSearchMode()
            }
            it.showFilteredResults(items)
            // Recorded only once results are shown, so loader 4 pages continue the search that is
            // on screen.
            currentQuery = query
            hasMorePages = items.isNotEmpty()
            it.notifyDataSetChanged()
        }
    }

    private fun saveOrder(list: List<HistoryEntry>) {
        // Starts the repository update of the new order; nothing here waits for it or reacts to
        // its result.
        repository.updatePositions(list).subscribe()
    }

    private fun onAccountStatusChanged(status: AccountStatus) {
        // Every row is redrawn, since the status may change how any row looks.
        historyAdapter?.setAccountStatus(status)
        historyAdapter?.notifyDataSetChanged()
    }

    /**
     * Read by the ItemTouchHelper callback to decide whether drag and swipe are allowed.
     */
    fun isEditing() = editMode
    /**
     * Read by the scroll listener before it requests another page.
     */
    fun hasMorePages() = hasMorePages

    companion object {

        /**
         * Takes no arguments; all state is set up later in the lifecycle methods.
         */
        fun newInstance(): HistoryFragment {
            return HistoryFragment()
        }
    }
}
