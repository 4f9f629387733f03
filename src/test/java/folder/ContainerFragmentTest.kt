package folder

import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.main.MainHostFragment
import favorites.Favorite
import favorites.SqliteFavoriteRepository
import jp.telnovik.smpapp.translation.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The folder tab hosted as MainNavFragment hosts it, beside the "data" MainHostFragment. It waits in
 * src/test/pending until MainNavFragment, which FolderFragment2 calls, enters the build with the
 * folder fragments.
 */
@RunWith(RobolectricTestRunner::class)
class ContainerFragmentTest {
    private val repository = SqliteFavoriteRepository(RuntimeEnvironment.getApplication())
    private lateinit var host: ContainerFragment

    @Before
    fun setUp() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply {
            isAccessible = true
            set(null, null)
        }
        repository.addFolder("Work").blockingGet()
        repository.addFolder("Home").blockingGet()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        host = ContainerFragment.newInstance()
        controller.setup().get().supportFragmentManager.beginTransaction()
            .add(MainHostFragment(), "data")
            .add(android.R.id.content, host, "folder")
            .commitNow()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The list (or a folder's favourites) in child_container, laid out. */
    private fun recycler(): RecyclerView {
        val recycler = host.childFragmentManager.findFragmentById(R.id.child_container)!!.view!!
            .findViewById<RecyclerView>(R.id.recycler)
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 2000)
        return recycler
    }

    private fun row(i: Int): View = recycler().getChildAt(i)

    private fun texts(id: Int) = (0 until recycler().childCount).map { row(it).findViewById<TextView>(id).text.toString() }

    private fun folders() = texts(R.id.label_text)

    private fun tap(i: Int, id: Int) {
        row(i).findViewById<View>(id).performClick()
        idle()
    }

    private fun dialog() = host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().dialog as AlertDialog

    private fun confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun editMode() {
        host.binding.toolbar.menu.performIdentifierAction(R.id.menu_edit, 0)
        idle()
    }

    @Test
    fun createRenameDeleteFolders() {
        assertEquals(listOf("Work", "Home"), folders())
        assertEquals("Folders", host.binding.toolbar.title)

        host.view!!.findViewById<View>(R.id.fab).performClick()
        idle()
        assertEquals("Folder1", dialog().findViewById<EditText>(R.id.edit)!!.text.toString())
        confirm()
        assertEquals(listOf("Work", "Home", "Folder1"), folders())

        editMode()
        tap(0, R.id.edit_button)
        dialog().findViewById<EditText>(R.id.edit)!!.setText("Office")
        confirm()
        tap(1, R.id.delete_button)
        confirm()
        assertEquals(listOf("Office", "Folder1"), folders())
        assertEquals(listOf("Office", "Folder1"), repository.getAllFolders().blockingGet().map { it.name })
    }

    @Test
    fun reorderByDraggingInEditMode() {
        editMode()
        val handle = row(0).findViewById<View>(R.id.indicator)
        val x = handle.left + 1f
        val y = row(0).height / 2f
        val h = row(0).height.toFloat()
        val t = SystemClock.uptimeMillis()
        recycler().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (step in 1..10) {
            recycler().dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y + h * step / 8, 0))
            idle()
        }
        recycler().dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + h * 1.25f, 0))
        idle()

        assertEquals(listOf("Home", "Work"), folders())
        assertEquals(listOf("Home", "Work"), repository.getAllFolders().blockingGet().map { it.name })
    }

    @Test
    fun searchFolders() {
        val search = host.binding.toolbar.menu.findItem(R.id.menu_search).actionView as SearchView
        search.isIconified = false
        search.setQuery("or", false)
        idle()
        assertEquals(listOf("Work"), folders())
        search.setQuery("", false)
        idle()
        assertEquals(listOf("Work", "Home"), folders())
    }

    @Test
    fun openAFolderSearchAndDeleteAFavorite() {
        val work = repository.getAllFolders().blockingGet()[0]
        repository.addFavorite(Favorite(0, "cat", "猫\nネコ", "EJ", work.getId(), 0, false)).blockingGet()
        repository.addFavorite(Favorite(0, "dog", "犬", "EJ", work.getId(), 0, false)).blockingGet()
        tap(0, R.id.background)
        assertEquals("Work", host.binding.toolbar.title)
        assertEquals(listOf("cat", "dog"), texts(R.id.original_text))
        assertEquals("猫;ネコ", texts(R.id.translated_text)[0])

        val search = host.binding.toolbar.menu.findItem(R.id.menu_search).actionView as SearchView
        search.isIconified = false
        search.setQuery("犬", false)
        idle()
        assertEquals(listOf("dog"), texts(R.id.original_text))
        search.isIconified = true
        idle()

        editMode()
        tap(0, R.id.delete_button)
        confirm()
        assertEquals(listOf("dog"), texts(R.id.original_text))
        assertEquals(listOf("dog"), repository.getFavorites(work).blockingGet().map { it.originalText })

        assertEquals(true, host.onBackPressed())
        idle()
        assertEquals(listOf("Work", "Home"), folders())
    }
}
