package folder

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.favorites.FavoriteService
import app.settings.SettingsRepositoryImpl
import app.ui.ItemClickListener
import favorites.Folder
import favorites.FolderSearchQuery
import favorites.SqliteFavoriteRepository
import jp.telnovik.smpapp.translation.R
import jp.telnovik.smpapp.v2.services.favorite.FavoriteServiceImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import torvarix.WeakRef

/**
 * The folder list's jobs below the screen: the adapter, loader, dialogs, service and repository as
 * FolderListFragment calls them.
 */
@RunWith(RobolectricTestRunner::class)
class FolderListJobsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val repository = SqliteFavoriteRepository(context)
    private val adapter = FolderAdapter(context, object : ItemClickListener {
        override fun onItemClick(root: View, view: View) {}
    }, View.OnTouchListener { _: View, _: MotionEvent -> false })

    private fun shown() = (0 until adapter.itemCount).map { adapter.getFolder(it)!!.name }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A drag hands the stored positions along; the rows it marked are saved, as on ACTION_STATE_IDLE. */
    @Test
    fun draggedOrderIsSaved() {
        listOf("A", "B", "C").forEach { repository.addFolder(it).blockingGet() }
        adapter.setFolders(repository.getAllFolders().blockingGet())

        adapter.moveItem(2, 0)
        repository.reorderFolders(adapter.getSelectedFolders()).blockingGet()

        assertEquals(listOf("C", "A", "B"), shown())
        assertEquals(listOf("C", "A", "B"), repository.getAllFolders().blockingGet().map { it.name })
    }

    /** A folder created after the list was loaded is still listed once a search is closed. */
    @Test
    fun createThenSearchThenCloseSearch() {
        listOf("Work", "Home").forEach { repository.addFolder(it).blockingGet() }
        adapter.setFolders(repository.getAllFolders().blockingGet())
        val service = FavoriteServiceImpl(repository, SettingsRepositoryImpl(context))
        val list = object : FavoriteService.FolderChangedListener {
            override fun onFolderChanged(folder: Folder) = adapter.addFolder(folder)
        }
        service.createFolder(repository.nextFolderName("Folder").blockingGet(), WeakRef(list))

        val loader = FolderSearchQuery(context, repository, "or")
        loader.registerListener(2) { _, result -> adapter.setSearchResults(result!!.value!!) }
        loader.startLoading()
        idle()
        assertEquals(listOf("Work"), shown())

        adapter.showFolders()
        assertEquals(listOf("Work", "Home", "Folder1"), shown())
    }

    /** The rename dialog hands the typed name and the row back to its target; the delete dialog's cancel hands back nothing. */
    @Test
    fun dialogsAnswerTheirTarget() {
        val target = ResultTarget()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        activity.supportFragmentManager.beginTransaction().add(target, "list").commitNow()

        RenameFolderDialog.newInstance(target, 1001, "Rename folder", "Folder1", 2).show(activity.supportFragmentManager, "")
        idle()
        val rename = activity.supportFragmentManager.fragments.filterIsInstance<RenameFolderDialog>().single().dialog as AlertDialog
        assertEquals("Folder1", rename.findViewById<EditText>(R.id.edit)!!.text.toString())
        rename.findViewById<EditText>(R.id.edit)!!.setText("Work")
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        DeleteFolderDialog.newInstance(target, 1002, "Work", 2).show(activity.supportFragmentManager, "")
        idle()
        val delete = activity.supportFragmentManager.fragments.filterIsInstance<DeleteFolderDialog>().single().dialog as AlertDialog
        delete.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()

        assertEquals(listOf("1001 true Work 2"), target.results)
    }

    class ResultTarget : Fragment() {
        val results = mutableListOf<String>()

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            results.add("$requestCode ${resultCode == Activity.RESULT_OK} ${data!!.getStringExtra(Intent.EXTRA_TEXT)} ${data.getIntExtra("position", -1)}")
        }
    }
}
