/*
 * Shows the favorite folders inside a parent FolderFragment and drives that parent's toolbar
 * through three states: normal, search, and a selection mode where rows can be dragged to reorder
 * them. The repository and favoriteService are taken from the activity's "data" DataFragment in
 * onActivityCreated, the toolbar menu is rebuilt in onStart, and both must happen before any
 * search, rename, move or save runs. Rename, move and new-folder dialogs report back through
 * onActivityResult by request code. Rename and move are recorded first and carried out at once
 * only if the fragment is resumed; otherwise onResume runs them. Searches run through a loader
 * restarted on each text change, and the query and the collapsed state of the search field are
 * saved across recreation.
 */
package jp.telnovik.smpapp.v2.pages.folder

import adapters.FolderAdapter
import android.app.Activity
import android.app.SearchManager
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
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import callback.FolderRenameCallback
import data.FavoriteFolder
import data.FavoriteRepository
import data.FolderSearchLoader
import databinding.FragmentFolderListBinding
import jp.telnovik.smpapp.R
import jp.telnovik.smpapp.v2.models.AppViewModel
import jp.telnovik.smpapp.v2.pages.DataFragment
import jp.telnovik.smpapp.v2.services.favorite.FavoriteService
import loader.AsyncResultLoader
import model.TranslationSettings
import navigation.BackPressHandler
import navigation.Navigator
import recycler.ItemActionListener

/**
 * Back is consumed only in selection mode; the toolbar and list are then rebuilt in their normal
 * state.
 */
class FolderListFragment : Fragment(),
    FavoriteService.FolderListView,
    FavoriteService.FavoriteToggleView,
    FavoriteService.FolderRenameView,
    BackPressHandler {

    /**
     * Row index returned by the move dialog; confirmMove looks up the folder at this index in the
     * adapter.
     */
    private var moveTargetPosition: Int = 0
    /**
     * Lets onResume run confirmMove when the move result arrived while the fragment was not
     * resumed; onFolderRemovedAt clears it.
     */
    private var moveRequested: Boolean = false
    /**
     * Name returned by the rename dialog, passed to favoriteService.rename; keeps its previous
     * value when the result has no text.
     */
    private var pendingText: String = ""

    /** 保留中のフォルダ名変更対象。 */
    private var pendingFolder: FavoriteFolder? = null

    /**
     * Assigned in onCreateView, so every view access must come after that.
     */
    private lateinit var binding: FragmentFolderListBinding
    /**
     * Belongs to the parent FolderFragment; onStart dereferences it with !!, so it must be set in
     * onActivityCreated first.
     */
    private var toolbar: Toolbar? = null
    /**
     * Looked up with R.id.edit, so hiding it hides the action that enters selection mode.
     */
    private var searchMenuItem: MenuItem? = null
    private var searchView: SearchView? = null

    /**
     * Kept across view recreation; when a new view reuses it, selection mode is switched off.
     */
    private var adapter: FolderAdapter? = null
    /**
     * lateinit, filled from DataFragment in onActivityCreated; any use before then, or with no
     * "data" fragment present, throws.
     */
    private lateinit var repository: FavoriteRepository
    private lateinit var favoriteService: FavoriteService

    /** 選択されたお気に入り設定。 */
    private var selectedFavorite: TranslationSettings? = null
    /**
     * Backs isSelectionMode, which gates dragging, row navigation and back handling.
     */
    private var selectionMode = false
    /**
     * Saved under SearchManager.QUERY and replayed into the SearchView after recreation.
     */
    private var searchQuery: String = ""
    /**
     * True while the search field is collapsed; saved as "iconified" and applied by
     * restoreSearchState.
     */
    private var searchIconified = true
    /**
     * Tells onResume to call applyPendingFolder; onFolderSelectionCanceled clears it.
     */
    private var folderActionPending = false

    /**
     * Scoped to the activity, so the folder list and the selected translation outlive this
     * fragment.
     */
    private val viewModel: AppViewModel by activityViewModels()

    /**
     * setupToolbar and onBackPressed both install this one instance.
     */
    private val menuItemListener = Toolbar.OnMenuItemClickListener { onMenuItemClick(it) }

    private val searchTextListener = object : SearchView.OnQueryTextListener {
        // Runs on every keystroke and also when setQuery replays a saved query. The title, edit
        // item and create button are hidden only while the field is expanded.
        override fun onQueryTextChange(newText: String): Boolean {
            if (searchView?.isIconified == false) {
                toolbar?.title = ""
                searchMenuItem?.isVisible = false
                binding.createFolder.hide()
            }
            searchQuery = newText
            performSearch(newText)
            return true
        }

        // Results already follow each text change, so submit only drops focus.
        override fun onQueryTextSubmit(query: String?): Boolean {
            searchView?.clearFocus()
            return true
        }
    }
    private val searchCloseListener = SearchView.OnCloseListener { onSearchClose() }
    private val keyboardHideListener = View.OnTouchListener { view, motionEvent ->
        onHideKeyboardTouch(view, motionEvent)
    }
    /**
     * Allows vertical drags only; 0 swipe directions means rows cannot be swiped away.
     */
    private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN,
        0
    ) {
        // Returning 0 outside selection mode blocks the drag even though onItemTouch calls
        // startDrag on every press.
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int = if (isSelectionMode) super.getMovementFlags(recyclerView, viewHolder) else 0

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Both positions are read before anything moves. For example, dragging row 3 over row
            // 2 gives from=3 and to=2, and the adapter data and the view are moved together so
            // they stay in step.
            val from = viewHolder.adapterPosition
            val to = target.adapterPosition
            adapter?.onItemMove(from, to)
            recyclerView.adapter?.notifyItemMoved(from, to)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        override fun onSelectedChanged(
            viewHolder: RecyclerView.ViewHolder?,
            actionState: Int
        ) {
            super.onSelectedChanged(viewHolder, actionState)
            // A drag released without any onMove still reaches IDLE, so the unchanged order is
            // saved as well.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                // ドラッグ終了時に並び順を保存する
                adapter?.getItems()?.let { persistFolderOrder(it) }
            } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                adapter?.onDragStarted()
            }
        }
    })
    private val itemTouchListener = View.OnTouchListener { view, event ->
        onItemTouch(view, event)
    }
    /**
     * Every row shares this listener. root is the row, view the tapped child, and the row's
     * adapter position selects the folder; a position with no item returns early.
     */
    private val itemActionListener = object : ItemActionListener {
        override fun onAction(root: View, view: View) {
            val position = binding.folderList.getChildAdapterPosition(root)
            val folder = adapter?.getItem(position) ?: return
            when (view.id) {
                // Opens the folder's detail screen only outside selection mode.
                R.id.folder_item -> if (!isSelectionMode) {
                    Navigator.push(this@FolderListFragment, FolderDetailFragment.newInstance(folder), true)
                }
                R.id.move -> {
                    // Request 1002 targets this fragment, and the row position comes back in the
                    // "position" extra.
                    FolderSelectDialog.newInstance(
                        this@FolderListFragment,
                        1002,
                        folder.name,
                        position
                    ).show(parentFragmentManager, "")
                }
                R.id.rename -> {
                    val title = getString(R.string.rename_title)
                    // Request 1001 returns the new name in EXTRA_TEXT and the row in "position".
                    FolderTextDialog.newInstance(
                        this@FolderListFragment,
                        1001, title, folder.name, position
                    ).show(parentFragmentManager, "")
                }
            }
        }
    }
    private val createFolderClickListener = View.OnClickListener { createFolder(it) }
    /**
     * Fed by viewModel.folders; applySortedFolders detaches it after the first list arrives.
     */
    private val folderListObserver = Observer<List<FavoriteFolder>> { folders ->
        applySortedFolders(folders)
    }

    private val loaderCallbacks =
        object : LoaderManager.LoaderCallbacks<AsyncResultLoader.Result<List<FavoriteFolder>>> {
            override fun onCreateLoader(
                id: Int,
                args: Bundle?
            ): Loader<AsyncResultLoader.Result<List<FavoriteFolder>>> {
                // performSearch always puts the query under SearchManager.QUERY, so both !! hold
                // for loaders started there.
                val query = args!!.getString(SearchManager.QUERY)
                return FolderSearchLoader(
                    activity = activity!!,
                    repository = repository,
                    query = query!!
                )
            }

            override fun onLoadFinished(
                loader: Loader<AsyncResultLoader.Result<List<FavoriteFolder>>>,
                result: AsyncResultLoader.Result<List<FavoriteFolder>>
            ) {
                // The loader is destroyed after each result, so a finished search is not delivered
                // again and the next restartLoader starts fresh.
                loaderManager.destroyLoader(loader.id)
                // On error the current list stays as it is.
                if (result.hasError) return
                // The cast holds because onCreateLoader only builds FolderSearchLoader.
                updateFolderList(result.data!!, (loader as FolderSearchLoader).query)
            }

            override fun onLoaderReset(loader: Loader<AsyncResultLoader.Result<List<FavoriteFolder>>>) {}
        }

    /**
     * [Fragment.onCreate]オーバーライド関数
     *
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onSaveInstanceState writes both keys together.
        savedInstanceState?.let {
            val query = it.getString(SearchManager.QUERY)
            if (query != null) {
                searchQuery = query
            }
            searchIconified = it.getBoolean("iconified")
        }
    }

    /**
     * [Fragment.onViewStateRestored]オーバーライド関数
     *
     * @param savedInstanceState
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A saved non-empty query leaves selection mode and reruns the search. setQuery with
        // submit true also fires onQueryTextChange, which calls performSearch.
        if (searchQuery.isNotEmpty()) {
            selectionMode = false
            searchMenuItem?.isVisible = false
            binding.createFolder.hide()
            searchView?.setQuery(searchQuery, true)
        }
    }

    /**
     * [BackPressHandler.onBackPressed]オーバーライド関数
     *
     * @return
     */
    override fun onBackPressed(): Boolean {
        // Returning false leaves back handling to the caller.
        if (!isSelectionMode) return false
        toolbar?.let {
            it.title = getString(R.string.title_folder)
            it.navigationIcon = null
            it.menu?.clear()
            it.inflateMenu(R.menu.smp_toolbar)
            it.setOnMenuItemClickListener(menuItemListener)
        }
        // Repeats setupToolbar's menu wiring, but search clicks go to onSearchViewClick, which
        // uses the toolbar field.
        searchMenuItem = toolbar?.menu?.findItem(R.id.edit)
        searchView = (toolbar?.menu?.findItem(R.id.search)?.actionView as SearchView).also {
            it.setOnSearchClickListener(::onSearchViewClick)
            it.setOnQueryTextListener(searchTextListener)
            it.setOnCloseListener(searchCloseListener)
        }

        // Same adapter reuse as in onCreateView.
        if (adapter == null) {
            adapter = FolderAdapter(
                context!!,
                itemActionListener,
                itemTouchListener
            )
        } else {
            selectionMode = false
            adapter!!.isSelectionMode = false
        }
        binding.folderList.adapter = adapter
        itemTouchHelper.attachToRecyclerView(binding.folderList)
        binding.folderListContainer.setOnTouchListener(keyboardHideListener)
        binding.createFolder.setOnClickListener(createFolderClickListener)
        // Shown explicitly because entering selection mode hid it.
        binding.createFolder.show()
        return true
    }

    /**
     * [Fragment.onActivityResult]オーバーライド関数
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request 1000 comes from showTextDialog; an OK result's text goes to addFavorite, and
            // missing text is ignored.
            1000 -> {
                if (resultCode != Activity.RESULT_OK) return
                data!!.getStringExtra(Intent.EXTRA_TEXT)?.let(::addFavorite)
            }
            1001 -> {
                if (resultCode != Activity.RESULT_OK) return
                // Defaults to row 0 when the extra is missing.
                val pos = data!!.getIntExtra("position", 0)
                val adapter = adapter ?: return
                val folder = adapter.getItem(pos) ?: return
                // Recorded before any action, so a result that arrives while the fragment is
                // paused is applied in onResume.
                folderActionPending = true
                pendingFolder = folder
                val name = data.getStringExtra(Intent.EXTRA_TEXT)
                if (name != null) {
                    pendingText = name
                }
                if (isResumed) {
                    applyPendingFolder()
                }
            }
            1002 -> {
                if (resultCode != Activity.RESULT_OK) return
                // Same deferral as rename: the move runs now only if the fragment is resumed.
                moveRequested = true
                moveTargetPosition = data!!.getIntExtra("position", 0)
                if (isResumed) {
                    confirmMove()
                }
            }
        }
    }

    /**
     * [Fragment.onActivityCreated]オーバーライド関数
     *
     * @param savedInstanceState
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws ClassCastException unless the parent fragment is a FolderFragment.
        toolbar = (parentFragment as FolderFragment).binding.toolbar
        // With no "data" fragment, repository and favoriteService stay unset.
        val dataFragment = activity?.supportFragmentManager?.findFragmentByTag("data") as? DataFragment
        dataFragment?.let {
            repository = it.repository
            favoriteService = it.favoriteService
        }
        // Bound to the view lifecycle, so both observers stop when the view is destroyed.
        viewModel.folders.observe(viewLifecycleOwner, folderListObserver)
        // The latest translation result becomes the settings that confirmMove hands to
        // favoriteService.move; no move runs while it is null.
        viewModel.translationResult.observe(viewLifecycleOwner) { selectedFavorite = it }
    }

    /**
     * [Fragment.onCreateView]オーバーライド関数
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFolderListBinding.inflate(inflater, container, false)
        binding.folderList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        if (adapter == null) {
            adapter = FolderAdapter(
                context!!,
                itemActionListener,
                itemTouchListener
            )
        } else {
            selectionMode = false
            adapter!!.isSelectionMode = false
        }
        binding.folderList.adapter = adapter
        itemTouchHelper.attachToRecyclerView(binding.folderList)
        binding.folderListContainer.setOnTouchListener(keyboardHideListener)
        binding.createFolder.setOnClickListener(createFolderClickListener)
        return binding.root
    }

    /**
     * [FavoriteService.FolderListView.onFolderSelectionCanceled]オーバーライド関数
     *
     * @param folder
     */
    override fun onFolderSelectionCanceled(folder: FavoriteFolder) {
        // Rebinds all rows to undo any visual change and drops the pending rename so onResume does
        // not retry it.
        adapter?.notifyDataSetChanged()
        folderActionPending = false
        pendingFolder = null
    }

    /**
     * [FavoriteService.FolderListView.onFolderDeleted]オーバーライド関数
     *
     * @param folder
     */
    override fun onFolderDeleted(folder: FavoriteFolder) {
        // The folder is removed from the view model and then from the adapter.
        val adapter = adapter ?: return
        if (adapter.isSelectionMode) {
            viewModel.removeFolder(folder)
            // Read before remove, since indexOf returns -1 once the folder is gone.
            val position = adapter.getItems().indexOf(folder)
            adapter.remove(folder)
            // In selection mode the removed row is announced, so the rows after it move up.
            // Otherwise every row is rebound.
            adapter.notifyItemRemoved(position)
        } else {
            viewModel.removeFolder(folder)
            adapter.remove(folder)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * [FavoriteService.FolderListView.onFolderRemovedAt]オーバーライド関数
     *
     * @param position
     */
    override fun onFolderRemovedAt(position: Int) {
        val adapter = adapter ?: return
        // The folder is looked up by position before the row is removed; an empty slot returns
        // early.
        val folder = adapter.getItem(position) ?: return
        viewModel.onFolderRemoved(folder)
        adapter.onItemRemoved(position)
        this.adapter?.notifyItemRemoved(position)
        // With one row left it is marked not removable and all rows are rebound. For example, 2
        // rows minus 1 gives itemCount 1, so isRemovable becomes false.
        if (this.adapter?.itemCount == 1) {
            this.adapter?.isRemovable = false
            this.adapter?.notifyDataSetChanged()
        }
        // Stops onResume from running the move again.
        moveRequested = false
    }

    /**
     * [Fragment.onStart]オーバーライド関数
     */
    override fun onStart() {
        super.onStart()
        viewModel.translator.logEvent("folder")
        // Needs the toolbar set in onActivityCreated.
        setupToolbar(toolbar!!)
        // Runs after setupToolbar so that searchView points at the freshly inflated menu.
        restoreSearchState()
    }

    /**
     * [Fragment.onResume]オーバーライド関数
     */
    override fun onResume() {
        super.onResume()
        if (folderActionPending) {
            applyPendingFolder()
        }
        if (moveRequested) {
            confirmMove()
        }
    }

    /**
     * [Fragment.onSaveInstanceState]オーバーライド関数
     *
     * @param outState
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(SearchManager.QUERY, searchQuery)
        outState.putBoolean("iconified", searchIconified)
    }

    /**
     * 選択モードか否か
     */
    val isSelectionMode: Boolean
        get() = selectionMode

    /**
     * Clears and reinflates the menu, so searchMenuItem and searchView are replaced on every
     * onStart and always refer to the current menu.
     */
    private fun setupToolbar(menu: Toolbar) {
        menu.title = getString(R.string.title_folder)
        menu.navigationIcon = null
        menu.menu.clear()
        menu.inflateMenu(R.menu.smp_toolbar)
        menu.setOnMenuItemClickListener(menuItemListener)
        searchMenuItem = menu.menu.findItem(R.id.edit)
        searchView = (menu.menu.findItem(R.id.search).actionView as SearchView).also {
            it.setOnSearchClickListener { v -> onSearchClick(menu, v) }
            it.setOnQueryTextListener(searchTextListener)
            it.setOnCloseListener(searchCloseListener)
        }
    }

    /**
     * 検索欄を開いたときの処理
     * @param menu
     * @param v
     */
    private fun onSearchClick(menu: Toolbar, v: View) {
        menu.title = ""
        // Records the field's current iconified state.
        searchIconified = searchView!!.isIconified
        searchMenuItem?.isVisible = false
        binding.createFolder.hide()
        searchView!!.requestFocus()
    }

    /**
     * 編集メニューで選択モードに切り替える
     * @param item
     * @return
     */
    private fun onMenuItemClick(item: MenuItem): Boolean {
        // Only the edit item is handled; false passes other items to default handling.
        if (item.itemId != R.id.edit) return false
        selectionMode = true
        searchMenuItem?.isVisible = false
        // Search is hidden while selecting; the back arrow from showSearchBackButton leads out
        // again.
        searchView?.visibility = View.GONE
        showSearchBackButton()
        binding.createFolder.hide()
        adapter?.isSelectionMode = true
        adapter?.notifyDataSetChanged()
        return true
    }

    /**
     * 検索欄を開いたときの処理
     * @param view
     */
    private fun onSearchViewClick(view: View) {
        toolbar?.title = ""
        searchIconified = searchView!!.isIconified
        searchMenuItem?.isVisible = false
        binding.createFolder.hide()
        searchView!!.requestFocus()
    }

    /**
     * Proceeds only with an adapter, a row at moveTargetPosition and a selected translation;
     * otherwise nothing happens.
     */
    private fun confirmMove() {
        val adapter = adapter ?: return
        val folder = adapter.getItem(moveTargetPosition) ?: return
        val settings = selectedFavorite ?: return
        favoriteService.move(folder, settings, moveTargetPosition, FolderRenameCallback(this))
    }

    private fun applyPendingFolder() {
        // pendingFolder is set in the 1001 branch before either caller can reach this.
        favoriteService.rename(pendingFolder!!, pendingText, FolderRenameCallback(this))
    }

    /**
     * 検索欄を閉じたときの処理
     *
     * @return
     */
    private fun onSearchClose(): Boolean {
        // Returning false keeps SearchView's default close behavior of clearing and collapsing the
        // field. Any search results are dropped from the adapter.
        searchIconified = true
        toolbar?.title = getString(R.string.title_folder)
        searchMenuItem?.isVisible = true
        binding.createFolder.show()
        adapter?.let {
            if (it.hasItems()) {
                it.clearItems()
                it.notifyDataSetChanged()
            }
        }
        return false
    }

    private fun applySortedFolders(folders: List<FavoriteFolder>) {
        // Ordered by ascending position; stored positions 2, 0, 1 display as 0, 1, 2.
        adapter?.setItems(folders.sortedBy { it.position })
        adapter?.notifyDataSetChanged()
        // Detaching here means only the first folder list is applied to the adapter.
        viewModel.folders.removeObserver(folderListObserver)
    }

    private fun updateFolderList(result: List<FavoriteFolder>, query: String) {
        val view = adapter ?: return
        // Search results replace the shown rows wholesale.
        view.setSearchResults(result)
        view.notifyDataSetChanged()
    }

    private fun showTextDialog(text: String) {
        val title = getString(R.string.title_favorite_folder)
        // Request 1000 with position 0, prefilled with the name returned by createFolder.
        FolderTextDialog.newInstance(this, 1000, title, text, 0).show(parentFragmentManager, "")
    }

    private fun showSearchBackButton() {
        val icon = VectorDrawableCompat.create(resources, R.drawable.ic_arrow_back_black_24px, null)
        toolbar?.navigationIcon = icon
        toolbar?.setNavigationOnClickListener {
            onSearchBackClick(it)
        }
    }

    /**
     * 選択モードを終了する
     *
     * @param v
     */
    private fun onSearchBackClick(v: View) {
        // Leaves selection mode and restores the edit item, search field, create button and a
        // toolbar with no navigation icon.
        selectionMode = false
        searchMenuItem?.isVisible = true
        searchView?.visibility = View.VISIBLE
        binding.createFolder.show()
        adapter?.isSelectionMode = false
        adapter?.notifyDataSetChanged()
        toolbar?.navigationIcon = null
    }

    /**
     * タッチされた行のドラッグを開始する
     * @param v
     * @param event
     * @return
     */
    private fun onItemTouch(v: View, event: MotionEvent): Boolean {
        // Only ACTION_DOWN starts a drag, but returning true consumes every event this view
        // receives.
        if (event.action == MotionEvent.ACTION_DOWN) {
            val viewHolder = binding.folderList.getChildViewHolder(v)
            itemTouchHelper.startDrag(viewHolder)
        }
        return true
    }

    private fun performSearch(query: String) {
        // Blank or whitespace-only text clears results instead of loading; "  " trims to empty.
        if (query.trim().isEmpty()) {
            adapter?.let {
                if (it.hasItems()) {
                    it.clearItems()
                    it.notifyDataSetChanged()
                }
            }
        } else {
            val args = Bundle()
            args.putString(SearchManager.QUERY, query)
            // Restarting id 2 replaces any loader still running for an earlier query, so only the
            // latest query reports back.
            loaderManager.restartLoader(2, args, loaderCallbacks)
        }
    }

    private fun restoreSearchState() {
        // Applies the saved collapsed state before the toolbar is set to match it.
        searchView?.isIconified = searchIconified
        if (searchIconified) {
            toolbar?.title = getString(R.string.title_folder)
            binding.createFolder.show()
        } else {
            toolbar?.title = ""
            searchMenuItem?.isVisible = false
            toolbar?.navigationIcon = null
            // Submitting the saved query fires onQueryTextChange, which reruns the search.
            searchView?.setQuery(searchQuery, true)
            binding.createFolder.hide()
        }
    }

    /**
     * 検索欄にフォーカスがある場合はキーボードを閉じる
     * @param v
     * @param event
     * @return
     */
    private fun onHideKeyboardTouch(v: View, event: MotionEvent): Boolean {
        // Acts only on a press while the search field has focus, and always returns false so the
        // touch still reaches the container.
        if (event.action != MotionEvent.ACTION_DOWN || searchView?.hasFocus() != true) {
            return false
        }
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(searchView!!.windowToken, 0)
        return false
    }

    private fun persistFolderOrder(folders: List<FavoriteFolder>) {
        // onFolderSaved receives the save result.
        repository.saveOrder(folders)
            .h(::onFolderSaved)
            .j()
    }

    /**
     * フォルダの並び順を保存した後に一覧を更新する
     *
     * @param it
     * @return
     */
    private fun onFolderSaved(it: Boolean): Boolean = (true == it).also {
        viewModel.refresh()
    }

    private fun createFolder(view: View) {
        // The button stays disabled until the repository call finishes, then is enabled again on
        // either error or success.
        view.isEnabled = false // 多重タップ無効
        val title = getString(R.string.default_new_folder_name)
        repository.createFolder(title)
            .i(A3.a_2.a())
            .a(object : y3.h_2<String> {
                override fun a(d: B3.b_2) {}

                override fun onError(e: Throwable) {
                    view.isEnabled = true // 多重タップ有効化
                }

                override fun onSuccess(name: String) {
                    view.isEnabled = true // 多重タップ復帰処理
                    // The created name becomes the initial text of the new-folder dialog, request
                    // 1000.
                    showTextDialog(name)
                }
            })
    }

    private fun addFavorite(name: String) {
        // The reply reaches this fragment through FolderRenameCallback, as with rename and move.
        favoriteService.add(name, FolderRenameCallback(this))
    }

    companion object Factory {
        /**
         * FolderListFragmentインスタンスを生成して返却します。
         * @return フォルダ一覧画面用フラグメント
         */
        fun create(): FolderListFragment {
            return FolderListFragment()
        }
    }

}
