/*
 * Shows one folder's favorites, loaded once by a loader and swapped for search results by a second
 * loader that restarts on every query change. Edit mode makes the adapter selectable, hides search
 * and the edit item, and turns the navigation button into one that leaves edit mode. A deletion is
 * confirmed in a dialog whose result returns through onActivityResult. pendingDelete and position
 * hold it until the fragment is resumed, and onItemRemoved clears the flag when favoriteService
 * reports the removal. Dragging moves rows live and writes the new order through the repository
 * when the drag is released.
 */
package folder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.favorites.FavoriteService
import app.main.MainHostFragment
import app.main.MainNavFragment
import app.translation2.ObservableLoader
import app.ui.ItemClickListener
import databinding.FolderDetailFragmentBinding
import favorites.Favorite
import favorites.Folder
import favorites.FavoriteRepository
import favorites.FavoriteSearchQuery
import favorites.FolderFavoritesQuery
import jp.telnovik.smpapp.translation.R
import torvarix.WeakRef

/**
 * Shows the favorites of one folder inside ContainerFragment and borrows its toolbar. Supports
 * search, an edit mode that exposes delete buttons, and drag reordering that is saved when the
 * drag ends.
 */
class FolderDetailFragment : Fragment(), FavoriteService.Callback {
    /**
     * Replaced on every onCreateView; the listeners below read it when they run, so they always
     * see the current view.
     */
    private lateinit var binding: FolderDetailFragmentBinding

    /**
     * Borrowed from ContainerFragment in onActivityCreated; null before that.
     */
    private var toolbar: Toolbar? = null
    /**
     * Both point into the menu that setupToolbar reinflates, so they are looked up again on every
     * resume.
     */
    private var editMenuItem: MenuItem? = null
    private var searchView: SearchView? = null

    /**
     * Kept across view recreation together with the loaded list; created once in onCreateView.
     */
    private var adapter: FavoriteAdapter? = null

    /**
     * Assigned only when the "data" fragment is found; if it is missing, the first deletion or
     * order save that reads one of these throws.
     */
    private lateinit var repository: FavoriteRepository
    private lateinit var favoriteService: FavoriteService

    /**
     * Set only when the arguments hold a Folder; otherwise its first read throws.
     */
    private lateinit var folder: Folder

    /**
     * Read by the navigation listener to choose between leaving edit mode and leaving the screen.
     */
    private var editing: Boolean = false
    /**
     * A confirmed deletion waiting to run; position is the adapter index the dialog returned.
     */
    private var pendingDelete: Boolean = false
    private var position: Int = 0
    /**
     * Saved with iconified so restoreToolbar can reopen the search box on the same text.
     */
    private var query: String = ""
    private var iconified: Boolean = true

    companion object FACTORY {
        /**
         * The folder is stored under "folder", the key onCreate reads back.
         */
        fun newInstance(folder: Folder): FolderDetailFragment {
            val f = FolderDetailFragment()

            val args = Bundle()
            args.putParcelable("folder", folder)
            f.arguments = args

            return f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (requireArguments().getParcelable<Parcelable>("folder") as? Folder)?.let { folder = it }

        // Only the search text and whether the search box is collapsed survive recreation. Edit
        // mode is not saved, and onCreateView turns selection off again.
        savedInstanceState?.let {
            // A missing query leaves the empty default.
            it.getString("query")?.let { query = it }
            // Defaults to false if the key is absent, but onSaveInstanceState always writes it.
            iconified = it.getBoolean("iconified")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FolderDetailFragmentBinding.inflate(inflater, container, false)

        binding.recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // The adapter lives on the fragment, not the view, so a recreated view reuses the loaded
        // list.
        if (adapter == null) {
            // The adapter receives the click and drag listeners defined below; both resolve rows
            // through binding.recycler.
            adapter = FavoriteAdapter(
                context!!,
                itemClickListener,
                dragTouchListener
            )
        }

        // view作り直し時は編集状態は戻す
        adapter?.setSelectable(false)

        binding.recycler.adapter = adapter

        // Must be attached before a drag handle is touched, because dragTouchListener calls
        // startDrag on this helper.
        itemTouchHelper.attachToRecyclerView(binding.recycler)

        binding.maskForKeyboard.setOnTouchListener(hideKeyboardListener)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The parent must be a ContainerFragment, or this cast throws. The toolbar is shared with
        // sibling screens, so setupToolbar reinstalls the menu and listeners on every resume.
        toolbar = (parentFragment as ContainerFragment).binding.toolbar

        // repository and favoriteService are only assigned here. The folder loader only starts
        // when the fragment tagged "data" is found.
        val data = (activity?.supportFragmentManager?.findFragmentByTag("data") as? MainHostFragment)
        if (data != null) {
            // Both come from the host fragment, so this screen uses the host's instances rather
            // than its own.
            repository = data.favoriteRepository
            favoriteService = data.favoriteService

            // Since applyResult destroys each finished load, a later onActivityCreated makes
            // initLoader start a new load.
            val bundle = Bundle()
            // Carried to onCreateLoader under the same key it reads back.
            bundle.putParcelable("folder", folder)
            // The folder list uses id 1 and search uses id 3, so the two loaders never replace
            // each other.
            loaderManager.initLoader(1, bundle, folderLoaderCallbacks)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 削除確認ダイアログの結果
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // Set before the resume check, so a result delivered while not resumed is kept for
            // onResume.
            pendingDelete = true
            // The index of the row whose delete button was tapped, passed through the dialog; 0 if
            // the extra is absent.
            position = data!!.getIntExtra("position", 0)
            if(isResumed) {
                deleteFavorite()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("query", query)
        outState.putBoolean("iconified", iconified)
    }

    override fun onResume() {
        super.onResume()

        // Requires onActivityCreated to have run, since that is where toolbar is set.
        setupToolbar(toolbar!!)

        // Runs after setupToolbar because it needs the searchView and editMenuItem that
        // setupToolbar just created.
        restoreToolbar()
        // setupToolbar rebuilt the normal toolbar; a list still in edit mode gets the edit one back.
        if (editing) {
            editMenuItem?.let { menuItemListener.onMenuItemClick(it) }
        }
        // A deletion confirmed while not resumed runs now.
        if (pendingDelete) {
            deleteFavorite()
        }
    }

    /**
     * Called back from favoriteService.deleteFavorite with the index that deleteFavorite passed in.
     */
    override fun onItemRemoved(index: Int) {
        // The item is removed before notifying, so the adapter's count already matches when
        // RecyclerView reacts.
        adapter?.removeItem(index)
        adapter?.notifyItemRemoved(index)
        // Clearing the flag stops the next onResume from deleting again.
        pendingDelete = false
    }

    private fun setupToolbar(toolbar: Toolbar) {
        toolbar.title = folder.name
        // A back arrow here; edit mode swaps in a close icon and an open search box removes the
        // icon.
        toolbar.navigationIcon = VectorDrawableCompat.create(resources, R.drawable.ic_arrow_back_white_24dp, null)
        // While editing, back only leaves edit mode. Otherwise it pops this screen off the
        // parent's child stack.
        toolbar.setNavigationOnClickListener(fun(view: View) {
            if (editing) {
                // Each step undoes one step of the menu_edit branch in menuItemListener.
                editing = false

                editMenuItem?.isVisible = true

                searchView?.visibility = View.VISIBLE

                adapter?.setSelectable(false)
                // A full refresh, so every bound row picks up the new selectable state.
                adapter?.notifyDataSetChanged()

                toolbar.navigationIcon = VectorDrawableCompat.create(resources, R.drawable.ic_arrow_back_white_24dp, null)

                return
            }

            // Removes this screen from ContainerFragment's child back stack.
            parentFragment?.childFragmentManager?.popBackStack()
        })


        // Clearing first keeps repeated resumes from stacking duplicate menu items.
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.menu_search)
        toolbar.setOnMenuItemClickListener(menuItemListener)

        // Looked up after inflating, because clear discarded the items held before.
        editMenuItem = toolbar.menu.findItem(R.id.menu_edit)

        // The menu_search item must carry a SearchView action view, or this cast throws.
        searchView = toolbar.menu.findItem(R.id.menu_search).actionView as SearchView

        searchView!!.setOnSearchClickListener(fun(view: View) {
            // Copied so onSaveInstanceState saves the open state.
            iconified = searchView!!.isIconified

            editMenuItem?.isVisible = false

            // The title and back icon are hidden while the box is open; closeListener puts them
            // back.
            toolbar.title = ""

            toolbar.navigationIcon = null

            searchView!!.requestFocus()
        })

        searchView!!.setOnQueryTextListener(queryListener)

        searchView!!.setOnCloseListener(closeListener)
    }

    private fun restoreToolbar() {
        // With submit set to true, restoring a non-empty query reruns the search through
        // queryListener and clears focus.
        searchView?.setIconified(iconified)
        // A collapsed box shows the folder name; an open one gets the same header as a search
        // click.
        if (iconified) {
            toolbar?.title = folder.name
        } else {
            toolbar?.title = ""
            editMenuItem?.isVisible = false
            toolbar?.navigationIcon = null

            searchView?.setQuery(query, true)
        }
    }

    private val closeListener = SearchView.OnCloseListener(fun(): Boolean {
        // Undoes what the search click listener in setupToolbar set up.
        iconified = true

        toolbar?.title = folder.name

        editMenuItem?.isVisible = true

        toolbar?.navigationIcon = VectorDrawableCompat.create(resources, R.drawable.ic_arrow_back_white_24dp, null)

        // Only a list showing results is switched back, sparing a full refresh otherwise.
        if (adapter?.getShowingSearchResults() == true) {
            adapter?.showFavorites()
            adapter?.notifyDataSetChanged()
        }

        // Returning false lets SearchView carry out its own collapse.
        return false
    })

    private val queryListener = object: SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(s: String?): Boolean {
            searchView?.clearFocus()
            // Searching already happens on every text change, so submit only hides the keyboard.
            return true
        }

        override fun onQueryTextChange(newText: String): Boolean {
            // Updated before searching, so showSearchResults compares each result against the
            // latest text.
            query = newText

            // Every keystroke starts a search, including deleting back to an empty box, which
            // performSearch turns into a return to the list.
            performSearch(newText)

            return true
        }
    }

    /**
     * Only the edit item is handled. Other ids return false so they are passed on.
     */
    private val menuItemListener = Toolbar.OnMenuItemClickListener(fun(menuItem: MenuItem): Boolean {

        when (menuItem.itemId) {
            R.id.menu_edit -> {
                editing = true

                editMenuItem?.isVisible = false

                searchView?.visibility = View.GONE

                adapter?.setSelectable(true)
                adapter?.notifyDataSetChanged()

                // The close icon marks edit mode; tapping it runs the editing branch of the
                // navigation listener.
                toolbar?.navigationIcon = VectorDrawableCompat.create(resources, R.drawable.ic_close_white_24dp, null)
            }

            else -> return false
        }

        return true
    })

    private val dragTouchListener = View.OnTouchListener(fun(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Dragging starts on the handle's first touch, without a long press. Returning true
            // keeps the row from seeing the touch.
            itemTouchHelper.startDrag(binding.recycler.getChildViewHolder(v))
        }

        return true
    })

    private val itemClickListener = object : ItemClickListener {
        override fun onItemClick(root: View, view: View) {
            // If the adapter returns no favorite for this position, the click is ignored.
            val position = binding.recycler.getChildAdapterPosition(root)
            val favorite = adapter?.getFavorite(position) ?: return

            when (view.id) {
                R.id.background -> {
                    // The grandparent must be a MainNavFragment; with any other ancestor, or none,
                    // the tap does nothing.
                    val mainNav = parentFragment?.parentFragment as? MainNavFragment
                    mainNav?.showTranslation(favorite.originalText, favorite.langPair)
                }

                R.id.delete_button -> {
                    // The request code and row position go through the dialog and come back in
                    // onActivityResult.
                    DeleteFolderDialog
                        .newInstance(this@FolderDetailFragment, 1000, "この翻訳結果", position)
                        .show(parentFragmentManager, "")

                }
            }
        }
    }

    private fun deleteFavorite() {
        // Uses the position from the dialog result. Does nothing if no favorite exists there.
        val item = adapter?.getFavorite(position) ?: return

        favoriteService.deleteFavorite(item, position, WeakRef<FavoriteService.Callback>(this))
    }

    /**
     * Rows move only up or down. Swipe flags are 0, so onSwiped is never called.
     */
    private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.DOWN or ItemTouchHelper.UP, 0) {
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Each step reorders the adapter's list. The order is saved only once the drag is
            // released.
            adapter?.moveItem(viewHolder.adapterPosition, target.adapterPosition)
            // Example: dragging row 2 over row 1 moves the adapter item from 2 to 1 and then
            // animates the same move.
            recyclerView.adapter?.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)

            return true
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)

            when(actionState) {
                // The state becomes idle when a drag is released; the rows the drag gave new
                // positions (marked selected by moveItem) are then saved.
                ItemTouchHelper.ACTION_STATE_IDLE -> {
                    // Nothing is saved if the adapter returns null.
                    adapter?.getSelectedFavorites()?.let {
                        saveOrder(it)
                    }
                }
                ItemTouchHelper.ACTION_STATE_DRAG -> {
                    // Runs as a drag begins, before that drag's first onMove.
                    adapter?.resetDragState()
                }
            }
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) { }
    })

    private fun saveOrder(favorites: List<Favorite>) {
        // Subscribed with no handlers, so nothing here observes whether the save completes.
        repository
            .reorderFavorites(folder, favorites)
            .subscribe()
    }

    // 検索欄以外をタッチしたらキーボードを閉じる
    private val hideKeyboardListener = View.OnTouchListener(fun(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (searchView != null && searchView!!.hasFocus()) {
                // Without an InputMethodManager the touch is left alone.
                val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return false
                imm.hideSoftInputFromWindow(searchView!!.windowToken, 0)
            }
        }

        // Returning false leaves the touch unconsumed, so it still reaches other views.
        return false
    })

    /**
     * Called from queryListener on every text change, including the change that restoreToolbar's
     * setQuery makes.
     */
    private fun performSearch(query: String) {
        // A blank or whitespace-only query goes back to the folder list without starting a loader.
        if (query.trim().isEmpty()) {
            if (adapter?.getShowingSearchResults() == true) {
                adapter?.showFavorites()
                adapter?.notifyDataSetChanged()
            }

            return
        }

        val bundle = Bundle()
        // Read back under the same key in the search loader's onCreateLoader.
        bundle.putString("query", query)
        // restartLoader drops any search in flight, so only the latest query's result is shown.
        loaderManager.restartLoader(3, bundle, searchLoaderCallbacks)
    }

    private val folderLoaderCallbacks = object : LoaderManager.LoaderCallbacks<ObservableLoader.Result<List<Favorite>>> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<ObservableLoader.Result<List<Favorite>>> {
            // Uses the folder from the bundle built in onActivityCreated; a missing one throws.
            val folder = args!!.getParcelable<Folder>("folder")
            return FolderFavoritesQuery(activity!!, repository, folder!!)
        }

        override fun onLoaderReset(loader: Loader<ObservableLoader.Result<List<Favorite>>>) { }

        override fun onLoadFinished(loader: Loader<ObservableLoader.Result<List<Favorite>>>, data: ObservableLoader.Result<List<Favorite>>) {
            applyResult(loader, data)
        }

        private fun applyResult(loader: Loader<ObservableLoader.Result<List<Favorite>>>, result: ObservableLoader.Result<List<Favorite>>) {
            
            // The loader is destroyed after its first result, so later data changes are not
            // delivered again. On error the list is left as it was.
            loaderManager?.destroyLoader(loader.id)

            if (result.hasError()) {
                return
            }

            // A result without an error is taken to carry a value; a null value throws here.
            showItems(result.value!!)
        }
    }

    private val searchLoaderCallbacks = object : LoaderManager.LoaderCallbacks<ObservableLoader.Result<List<Favorite>>> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<ObservableLoader.Result<List<Favorite>>> {
            val query = args!!.getString("query")
            // Takes the folder field rather than the arguments, and the query from the bundle.
            return FavoriteSearchQuery(activity!!, repository, folder, query!!)
        }

        override fun onLoaderReset(loader: Loader<ObservableLoader.Result<List<Favorite>>>) { }

        override fun onLoadFinished(loader: Loader<ObservableLoader.Result<List<Favorite>>>, data: ObservableLoader.Result<List<Favorite>>) {
            applyResult(loader, data)
        }

        private fun applyResult(loader: Loader<ObservableLoader.Result<List<Favorite>>>, result: ObservableLoader.Result<List<Favorite>>) {
            
            // Uses the same one-shot pattern as the folder loader: the loader is destroyed after
            // its first delivery.
            loaderManager?.destroyLoader(loader.id)

            if (result.hasError()) {
                return
            }

            // Passes the query the loader ran with, so showSearchResults can compare it with the
            // current text.
            showSearchResults(
                result.value!!,
                (loader as FavoriteSearchQuery).query
            )
        }
    }

    /**
     * Called only from the folder loader, after error results are filtered out.
     */
    private fun showItems(items: List<Favorite>) {
        adapter?.setFavorites(items)
        adapter?.notifyDataSetChanged()
    }

    private fun showSearchResults(items: List<Favorite>, searchText: String) {
        // A result for text no longer in the field (changed or cleared meanwhile) is dropped.
        if (searchText != query) return
        // closeListener and performSearch later switch back to the folder list with showFavorites.
        adapter?.setSearchResults(items)
        adapter?.notifyDataSetChanged()
    }
}
