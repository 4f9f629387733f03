/*
 * Runs the folders tab: a list of favorite folders with search, creation, renaming, deletion and,
 * in edit mode, drag reordering. The first list comes from the shared view model's folders
 * LiveData. After that, the FavoriteService callbacks and search results from loader 2 change the
 * adapter directly. Create, rename and delete open dialogs with request codes 1000, 1001 and 1002,
 * whose results reach onActivityResult and then the service; rename and delete stay pending until
 * their callbacks clear them. onActivityCreated must run before onStart, because it sets the
 * toolbar, repository and service that later steps use. The search text and the field's collapsed
 * state survive recreation.
 */
package folder

import android.app.Activity
import android.content.Context
import android.content.Intent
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
import androidx.lifecycle.Observer
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.main.BackPressHandler
import app.main.FragmentSwitcher
import app.main.MainHostFragment
import app.translation2.ObservableLoader
import app.translation2.TranslationViewModel
import app.ui.ItemClickListener
import databinding.FolderListFragmentBinding
import favorites.Folder
import favorites.FavoriteRepository
import favorites.FolderSearchQuery
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import jp.telnovik.smpapp.translation.R
import app.favorites.FavoriteService
import app.settings.SettingsState
import torvarix.WeakRef

/**
 * The three FavoriteService listener interfaces let the service report finished creates, deletes
 * and renames back to this fragment. BackPressHandler lets the navigation offer it the back press
 * first.
 */
class FolderListFragment : Fragment(), FavoriteService.FolderCreatedListener, FavoriteService.FolderDeletedListener, FavoriteService.FolderRenamedListener, BackPressHandler {
    /**
     * Any item other than menu_edit returns false, so this listener leaves it unhandled.
     */
    private val toolbarMenuListener = Toolbar.OnMenuItemClickListener { item ->
        if (item.itemId == R.id.menu_edit) {
            // Edit mode hides search and the add button and makes rows selectable; the drag handle
            // works only while editMode is true.
            this.editMode = true
            this.editMenuItem?.setVisible(false)
            this.searchView?.setVisibility(View.GONE)
            enterEditMode()
            binding.addButton.hide()
            this.folderAdapter?.setSelectable(true)
            // All rows are rebound so each one picks up the new selectable state.
            this.folderAdapter?.notifyDataSetChanged()
            return@OnMenuItemClickListener true
        }
        false
    }
    /**
     * This is the parent ContainerFragment's toolbar, set in onActivityCreated. Its menu is
     * rebuilt by setupToolbar and again by onBackPressed.
     */
    private var toolbar: Toolbar? = null
    /**
     * Both of these are looked up again whenever the menu is inflated, so they always refer to
     * items of the current menu.
     */
    private var editMenuItem: MenuItem? = null
    private var searchView: SearchView? = null
    /**
     * The adapter is created once in onCreateView and kept when the view is recreated.
     */
    private var folderAdapter: FolderAdapter? = null
    /**
     * Both are assigned only in onActivityCreated, from the MainHostFragment tagged "data".
     */
    private lateinit var repository: FavoriteRepository
    private lateinit var favoriteService: FavoriteService
    /**
     * This stays null until settingsLiveData emits, and deleteFolderAtPosition does nothing while
     * it is null.
     */
    private var settings: SettingsState? = null
    /**
     * Holds the latest search text. It is saved in onSaveInstanceState, and applyFolderList
     * compares loader results against it.
     */
    private var searchQuery = ""
    /**
     * True while the search field is collapsed. It is saved and restored together with
     * searchQuery.
     */
    private var searchIconified = true
    /**
     * These hold the rename target and its new name between the 1001 result and editFolderName.
     */
    private var currentFolder: Folder? = null
    private var pendingName = ""
    /**
     * The adapter row to delete, taken from the 1002 result's "position" extra.
     */
    private var deletePosition = 0
    /**
     * Read by getMovementFlags and by the row click listener; only this class can change it.
     */
    var editMode = false
        private set
    /**
     * Set in onActivityResult and cleared by onFolderRenamed and onFolderDeleted. While a flag is
     * set, onResume sends that request again.
     */
    private var pendingRename = false
    private var pendingDelete = false

    /**
     * activityViewModels gives the activity-scoped instance, shared with the activity's other
     * fragments.
     */
    private val viewModel: TranslationViewModel by activityViewModels()

    /**
     * Assigned in onCreateView. The listeners that touch it run only while the view exists.
     */
    private lateinit var binding: FolderListFragmentBinding

    private val searchQueryListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(newText: String): Boolean {
            searchView?.let {
                // While the field is expanded, typing keeps the title, edit item and add button
                // hidden.
                if (!it.isIconified) {
                    toolbar?.setTitle("")
                    editMenuItem?.setVisible(false)
                    binding.addButton.hide()
                }
            }
            // The stored text is updated before filtering, so a loader result can later be checked
            // against the newest text. For example, typing "ab" calls this twice, and only a
            // result for "ab" is applied.
            searchQuery = newText
            filterFolders(newText)
            return true
        }

        override fun onQueryTextSubmit(query: String?): Boolean {
            // Clearing focus hides the keyboard; true marks the submit as handled.
            searchView?.clearFocus()
            return true
        }
    }

    /**
     * onSearchClosed returns false, which becomes this listener's result.
     */
    private val searchCloseListener = SearchView.OnCloseListener { onSearchClosed() }

    // Hides the keyboard when the list area is touched while the search field has focus.
    private val searchTouchListener = View.OnTouchListener { v, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            searchView?.let { searchView ->
                if (searchView.hasFocus()) {
                    // The safe cast yields null when the fragment has no context, and then the
                    // keyboard is not hidden.
                    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.hideSoftInputFromWindow(searchView.windowToken, 0)
                }
            }
        }
        // Returning false lets the touch keep reaching the views underneath.
        false
    }

    /**
     * Drag flags 3 are UP (1) | DOWN (2), so rows can only be dragged vertically; swipe flags 0
     * turn swiping off, which is why onSwiped is empty.
     */
    private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(3, 0) {
        // The adapter's data is reordered first, then the RecyclerView animates the move.
        // Returning true tells ItemTouchHelper that the move was accepted. For example, dragging
        // row 2 above row 1 calls moveItem(2, 1).
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition
            folderAdapter?.moveItem(fromPosition, toPosition)
            recyclerView.adapter?.notifyItemMoved(fromPosition, toPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        // A drag ends in ACTION_STATE_IDLE, so the new order is saved once per drag rather than on
        // every onMove step.
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            when (actionState) {
                ItemTouchHelper.ACTION_STATE_IDLE -> {
                    // The list from getSelectedFolders is what persistOrder stores as the new
                    // order.
                    folderAdapter?.getSelectedFolders()?.let { persistOrder(it) }
                }
                ItemTouchHelper.ACTION_STATE_DRAG -> {
                    folderAdapter?.resetDragState()
                }
            }
        }

        // Reordering is only possible in edit mode.
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            return if (editMode) super.getMovementFlags(recyclerView, viewHolder) else 0
        }
    })

    /**
     * FolderAdapter gets this listener in its constructor. A touch-down starts a drag at once,
     * with no long press. Returning true consumes the touch. Outside edit mode getMovementFlags
     * returns 0, so the started drag does not move the row.
     */
    private val itemTouchListener = View.OnTouchListener { view, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            itemTouchHelper.startDrag(binding.recyclerView.getChildViewHolder(view))
        }
        true
    }

    /**
     * The row position comes from the touched row's root view. A position the adapter has no
     * folder for ends the click. Row taps open the folder only outside edit mode, while the delete
     * and edit buttons open dialogs.
     */
    private val folderActionListener = object : ItemClickListener {
        override fun onItemClick(root: View, view: View) {
            val position = binding.recyclerView.getChildAdapterPosition(root)
            val folder = folderAdapter?.getFolder(position) ?: return
            when (view.id) {
                R.id.background -> {
                    if (!editMode) {
                        FragmentSwitcher.replaceFragment(this@FolderListFragment, FolderDetailFragment.newInstance(folder),
                            true)
                    }
                }
                R.id.delete_button -> {
                    // onActivityResult reads the row back from the result's "position" extra,
                    // under request code 1002.
                    DeleteFolderDialog.newInstance(this@FolderListFragment, 1002, folder.name, position).show(parentFragmentManager, "")
                }
                R.id.edit_button -> {
                    val title = getString(R.string.folder_edit_title)
                    RenameFolderDialog.newInstance(this@FolderListFragment, 1001, title, folder.name, position).show(parentFragmentManager, "")
                }
            }
        }
    }

    /**
     * The button stays disabled until CreateFolderObserver re-enables it on success or error, so
     * repeated taps cannot request several names at once.
     */
    private val newFolderClickListener = View.OnClickListener { view ->
        view.isEnabled = false
        // The result is moved to the main thread because CreateFolderObserver re-enables a view
        // and opens a dialog.
        repository.nextFolderName(getString(R.string.new_folder_prefix)).observeOn(AndroidSchedulers.mainThread()).subscribe(CreateFolderObserver(view, this))
    }

    /**
     * showFolders removes this observer after its first delivery.
     */
    private val foldersObserver = Observer<List<Folder>> { folders ->
        showFolders(folders)
    }

    private val searchLoaderCallbacks = object : LoaderManager.LoaderCallbacks<ObservableLoader.Result<List<Folder>>> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<ObservableLoader.Result<List<Folder>>> {
            // filterFolders always puts "query" into the arguments; without it, the !! would
            // throw.
            val query = args!!.getString("query")
            return FolderSearchQuery(activity!!, repository, query!!)
        }

        override fun onLoaderReset(loader: Loader<ObservableLoader.Result<List<Folder>>>) {
        }

        override fun onLoadFinished(loader: Loader<ObservableLoader.Result<List<Folder>>>, result: ObservableLoader.Result<List<Folder>>) {
            // The loader is destroyed after each result so the next query builds a new
            // FolderSearchQuery with its own arguments instead of reusing the old one.
            loaderManager?.destroyLoader(loader.id)
            // On error the adapter keeps whatever list it was showing.
            if (result.hasError()) {
                return
            }

            // The cast holds because onCreateLoader only builds FolderSearchQuery. Its query is
            // the text this result answers.
            applyFolderList(result.value!!, (loader as FolderSearchQuery).query)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Precondition: the parent is a ContainerFragment. onStart reads this toolbar with !!, so
        // it must be set here first.
        toolbar = (parentFragment as ContainerFragment).binding.toolbar
        val fragment = activity?.supportFragmentManager?.findFragmentByTag("data")
        // Only a MainHostFragment tagged "data" supplies these two fields; if it is absent, they
        // stay uninitialized and first use throws.
        if (fragment is MainHostFragment) {
            repository = fragment.favoriteRepository
            favoriteService = fragment.favoriteService
        }
        // onActivityCreated runs after onCreateView, so viewLifecycleOwner exists here. The
        // observers end with the view and are added again for the next view.
        viewModel.folders.observe(viewLifecycleOwner, foldersObserver)
        viewModel.settingsLiveData.observe(viewLifecycleOwner, Observer { onSettingsChanged(it) })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1000: create folder, 1001: rename folder, 1002: delete folder.
        // Rename and delete are deferred to onResume when the fragment is not resumed yet.
        when (requestCode) {
            1000 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A RESULT_OK is taken to carry an Intent. A missing EXTRA_TEXT creates
                    // nothing.
                    data!!.getStringExtra(Intent.EXTRA_TEXT)?.let { name ->
                        createFolder(name)
                    }
                }
            }
            1001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing "position" extra falls back to row 0. The rename only starts if
                    // the adapter still has a folder at that row.
                    data!!.getIntExtra("position", 0).let { position ->
                        folderAdapter?.getFolder(position)?.let { folder ->
                            pendingRename = true
                            currentFolder = folder
                            // Without EXTRA_TEXT, pendingName keeps whatever it held before, which
                            // is initially "".
                            data.getStringExtra(Intent.EXTRA_TEXT)?.let { pendingName = it }
                            // When the fragment is not resumed, pendingRename makes onResume send
                            // the rename instead.
                            if (isResumed) {
                                editFolderName()
                            }
                        }
                    }
                }
            }
            1002 -> {
                if (resultCode == Activity.RESULT_OK) {
                    pendingDelete = true
                    // pendingDelete stays true until onFolderDeleted runs, so a delete that could
                    // not start is tried again on the next onResume.
                    deletePosition = data!!.getIntExtra("position", 0)
                    if (isResumed) {
                        deleteFolderAtPosition()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both keys are written together in onSaveInstanceState. On a first start there is no
        // bundle, and the defaults "" and true stay.
        savedInstanceState?.also { instanceState ->
            instanceState.getString("query")?.let { query ->
                searchQuery = query
            }
            searchIconified = instanceState.getBoolean("iconified")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.binding = FolderListFragmentBinding.inflate(inflater, container, false)
        // The orientation is vertical; items are not reversed.
        this.binding.recyclerView.setLayoutManager(LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false))
        // The adapter outlives the view when the view is recreated. It is reused here, edit mode
        // is reset, and the helper and listeners are re-bound to the new RecyclerView.
        folderAdapter?.let { adapter ->
            this.editMode = false
            adapter.setSelectable(false)
        } ?: run {
            // context!! requires the fragment to be attached. The row click and drag listeners are
            // fixed here for the adapter's lifetime.
            this.folderAdapter = FolderAdapter(this.context!!, this.folderActionListener, this.itemTouchListener)
        }
        this.binding.recyclerView.setAdapter(this.folderAdapter)
        // Attaching to a new RecyclerView detaches the helper from the previous one, so repeating
        // this for each new view is expected.
        this.itemTouchHelper.attachToRecyclerView(this.binding.recyclerView)
        this.binding.maskView.setOnTouchListener(this.searchTouchListener)
        this.binding.addButton.setOnClickListener(this.newFolderClickListener)
        return this.binding.root
    }

    /**
     * Both branches update the view model and the adapter the same way; only the notification
     * differs. For example, once the adapter holds 4 rows, notifyItemInserted(3) is sent.
     */
    override fun onFolderCreated(folder: Folder) {
        folderAdapter?.let { adapter ->
            if (adapter.getCanSort()) {
                viewModel.addFolder(folder)
                adapter.addFolder(folder)
                // When sorting is on, only the last row is announced as inserted; otherwise the
                // whole list is redrawn.
                adapter.notifyItemInserted(adapter.getItemCount() - 1)
            } else {
                viewModel.addFolder(folder)
                adapter.addFolder(folder)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The position is the row index given to deleteFolder. If the adapter has no folder there,
     * nothing changes and pendingDelete stays set.
     */
    override fun onFolderDeleted(position: Int) {
        folderAdapter?.let { adapter ->
            adapter.getFolder(position)?.let { folder ->
                viewModel.removeFolder(folder)
                adapter.removeItem(position)
                adapter.notifyItemRemoved(position)

                // With a single folder left, reordering is turned off and every row is redrawn.
                if (adapter.getItemCount() == 1) {
                    adapter.setCanSort(false)
                    // For example, deleting one of two folders leaves a count of 1, which turns
                    // sorting off.
                    adapter.notifyDataSetChanged()
                }
                pendingDelete = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rename is sent before delete. Each one runs only while its flag is still set.
        if (pendingRename) {
            editFolderName()
        }
        if (pendingDelete) {
            deleteFolderAtPosition()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read back in onCreate.
        outState.putString("query", searchQuery)
        outState.putBoolean("iconified", searchIconified)
    }

    override fun onStart() {
        super.onStart()
        viewModel.dataStore.logScreen("folder")
        // setupToolbar must come before restoreSearchState, which uses the searchView and
        // editMenuItem that setupToolbar assigns. toolbar!! requires onActivityCreated to have
        // run.
        setupToolbar(this.toolbar!!)
        restoreSearchState()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A saved non-empty query leaves edit mode and is re-submitted so the filtered list is
        // shown again.
        if (this.searchQuery.length > 0) {
            this.editMode = false
            this.editMenuItem?.setVisible(false)
            this.binding.addButton.hide()
            // The ?. calls do nothing while the menu has not been inflated yet; setupToolbar runs
            // later, in onStart.
            this.searchView?.setQuery(this.searchQuery, true)
        }
    }

    override fun onFolderRenamed(folder: Folder) {
        // Clearing pendingRename and currentFolder stops onResume from sending the rename again.
        folderAdapter?.notifyDataSetChanged()
        pendingRename = false
        currentFolder = null
    }

    /**
     * In edit mode back rebuilds the normal toolbar, leaves edit mode and consumes the press
     * (true). Otherwise false lets back proceed as usual.
     */
    override fun onBackPressed(): Boolean {
        if (this.editMode) {
            toolbar?.setTitle(getString(R.string.bottom_menu_folder))
            toolbar?.setNavigationIcon(null)
            toolbar?.menu?.clear()
            toolbar?.inflateMenu(R.menu.menu_search)
            toolbar?.setOnMenuItemClickListener(toolbarMenuListener)
            editMenuItem = toolbar?.menu?.findItem(R.id.menu_edit)

            // The menu is inflated anew, so the search view that edit mode hid with GONE is
            // replaced by a visible one. The edit item is visible again as well.
            searchView = toolbar?.menu?.findItem(R.id.menu_search)?.actionView as SearchView
            searchView!!.setOnSearchClickListener {
                toolbar?.setTitle("")
                this.searchIconified = this.searchView!!.isIconified
                editMenuItem?.setVisible(false)
                binding.addButton.hide()
                this.searchView!!.requestFocus()
            }
            searchView!!.setOnQueryTextListener(searchQueryListener)
            searchView!!.setOnCloseListener(searchCloseListener)

            // This mirrors onCreateView: an existing adapter is reused with selection turned off.
            folderAdapter?.let { adapter ->
                this.editMode = false
                adapter.setSelectable(false)
            } ?: run {
                this.folderAdapter = FolderAdapter(this@FolderListFragment.context!!, folderActionListener, itemTouchListener)
            }
            this.binding.recyclerView.setAdapter(this.folderAdapter)
            this.itemTouchHelper.attachToRecyclerView(this.binding.recyclerView)
            this.binding.maskView.setOnTouchListener(this.searchTouchListener)
            this.binding.addButton.setOnClickListener(this.newFolderClickListener)
            // The add button was hidden when edit mode started.
            this.binding.addButton.show()
            return true
        }
        return false
    }

    private fun applyFolderList(result: List<Folder>, query: String) {
        // A result for text no longer in the field (changed or cleared meanwhile) is dropped.
        if (query != searchQuery) return
        // For example, if the field reads "abc" when a result for "ab" arrives, the check above
        // drops that result before the adapter is touched.
        val adapter = folderAdapter ?: return
        adapter.setSearchResults(result)
        adapter.notifyDataSetChanged()
    }

    private fun createFolder(name: String) {
        // The fragment is handed to the service wrapped in WeakRef, so the outcome can come back
        // to onFolderCreated.
        favoriteService.createFolder(name, WeakRef(this))
    }

    /**
     * The menu is cleared before inflating, so calling this on every onStart does not duplicate
     * items.
     */
    private fun setupToolbar(toolbar: Toolbar) {
        toolbar.setTitle(getString(R.string.bottom_menu_folder))
        toolbar.setNavigationIcon(null)
        toolbar.getMenu().clear()
        toolbar.inflateMenu(R.menu.menu_search)
        toolbar.setOnMenuItemClickListener(toolbarMenuListener)
        editMenuItem = toolbar.getMenu().findItem(R.id.menu_edit)

        // The search item and its SearchView action view are required. A different action view
        // makes the cast throw.
        searchView = toolbar.getMenu().findItem(R.id.menu_search).actionView as SearchView
        // SearchView calls this after it has expanded, so isIconified reads false here and
        // searchIconified records that the field is open.
        searchView!!.setOnSearchClickListener {
            toolbar.setTitle("")
            this.searchIconified = this.searchView!!.isIconified
            editMenuItem?.setVisible(false)
            binding.addButton.hide()
            this.searchView!!.requestFocus()
        }
        searchView!!.setOnQueryTextListener(searchQueryListener)
        searchView!!.setOnCloseListener(searchCloseListener)
    }

    private fun editFolderName() {
        // Precondition: currentFolder was set by the 1001 result before this runs.
        favoriteService.renameFolder(currentFolder!!, pendingName, WeakRef(this))
    }

    /**
     * Creation reuses RenameFolderDialog with request code 1000 and row 0. The chosen name returns
     * as EXTRA_TEXT in onActivityResult.
     */
    private fun showCreateFolderDialog(initialName: String) {
        val title = getString(R.string.folder_create_title)
        RenameFolderDialog.newInstance(this, 1000, title, initialName, 0).show(parentFragmentManager, "")
    }

    private fun deleteFolderAtPosition() {
        // Nothing is deleted until the settings LiveData has delivered settings;
        // pendingDelete then stays set.
        folderAdapter?.getFolder(deletePosition)?.let { folder ->
            settings?.let {
                // deletePosition goes to the service so the deleted row can be reported back to
                // onFolderDeleted.
                favoriteService.deleteFolder(folder, it, deletePosition, WeakRef(this))
            }
        }
    }

    /**
     * The back arrow set here leaves edit mode and undoes what the edit menu item changed, but it
     * keeps the current menu instead of inflating it again.
     */
    private fun enterEditMode() {
        toolbar?.setNavigationIcon(VectorDrawableCompat.create(resources, R.drawable.ic_arrow_back_white_24dp, null))
        toolbar?.setNavigationOnClickListener { view ->
            editMode = false
            this.editMenuItem?.setVisible(true)
            searchView?.setVisibility(View.VISIBLE)
            this.binding.addButton.show()
            this.folderAdapter?.setSelectable(false)
            this.folderAdapter?.notifyDataSetChanged()
            toolbar?.setNavigationIcon(null)
        }
    }

    /**
     * This is called from onStart. For example, after a rotation with "ab" typed into the open
     * field, it expands the field and re-submits "ab", so the filtered list returns.
     */
    private fun restoreSearchState() {
        this.searchView?.setIconified(this.searchIconified)
        if (this.searchIconified) {
            toolbar?.setTitle(getString(R.string.bottom_menu_folder))
            this.binding.addButton.show()
        } else {
            toolbar?.setTitle("")
            this.editMenuItem?.setVisible(false)
            toolbar?.setNavigationIcon(null)
            this.searchView?.setQuery(this.searchQuery, true)
            this.binding.addButton.hide()
        }
    }

    private fun filterFolders(query: String) {
        // Blank or whitespace-only input clears search results instead of querying. Other input is
        // passed to loader 2 untrimmed, e.g. " a" searches for " a".
        query.trim().isNullOrEmpty().let {
            if (it) {
                folderAdapter?.let { adapter ->
                    if (adapter.isShowingSearchResults()) {
                        adapter.showFolders()
                        adapter.notifyDataSetChanged()
                    }
                }
            } else {
                val args = Bundle().apply {
                    putString("query", query)
                }
                // restartLoader replaces any load still running under id 2, so only the newest
                // query's loader can deliver.
                loaderManager.restartLoader(2, args, searchLoaderCallbacks)
            }
        }
    }

    private fun onSettingsChanged(settings: SettingsState) {
        // Only the latest settings are kept; deleteFolderAtPosition reads them.
        this.settings = settings
    }

    private fun onSearchClosed(): Boolean {
        // Closing always counts as collapsed, and the title, edit item and add button come back.
        this.searchIconified = true
        toolbar?.setTitle(getString(R.string.bottom_menu_folder))
        editMenuItem?.setVisible(true)
        this.binding.addButton.show()
        folderAdapter?.let { adapter ->
            if (adapter.isShowingSearchResults()) {
                adapter.showFolders()
                adapter.notifyDataSetChanged()
            }
        }
        // Returning false keeps SearchView's default close behaviour of clearing and collapsing
        // the field.
        return false
    }

    private fun onOrderSaved(res: Boolean): Boolean {
        // Folders are reloaded whatever res is, so the shown order follows what was stored.
        viewModel.loadFolders()
        return res
    }

    private fun persistOrder(folders: List<Folder>) {
        // The stored result passes through onOrderSaved, which reloads the folders; subscribe() is
        // given no handlers.
        repository.reorderFolders(folders).map { res: Boolean -> onOrderSaved(res) }.subscribe()
    }

    private fun showFolders(response: List<Folder>) {
        // Folders are shown in ascending position order, whatever order the list arrives in.
        val folders = response.sortedWith(compareBy { it.position })
        folderAdapter?.setFolders(folders)
        folderAdapter?.notifyDataSetChanged()
        // Only the first emission is applied. Later changes reach the adapter through
        // onFolderCreated, onFolderDeleted and the search callbacks, so a later emission cannot
        // overwrite them.
        viewModel.folders.removeObserver(this.foldersObserver)
    }

    companion object {
        /**
         * The fragment takes no arguments; all of its state comes from the host fragment and the
         * view model.
         */
        fun create(): FolderListFragment {
            return FolderListFragment()
        }
    }

    /**
     * Both outcomes re-enable the add button. A successful name opens the create dialog prefilled
     * with it.
     */
    class CreateFolderObserver(private val view: View, private val fragment: FolderListFragment) : SingleObserver<String> {
        override fun onSubscribe(d: Disposable) {}

        override fun onSuccess(name: String) {
            view.isEnabled = true
            // The dialog's result returns under request code 1000.
            fragment.showCreateFolderDialog(name)
        }

        override fun onError(e: Throwable) {
            view.isEnabled = true
        }
    }
}
