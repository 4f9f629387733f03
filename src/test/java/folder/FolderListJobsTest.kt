/*
 * Shows a DeleteFolderDialog from a bare AppCompatActivity, with a ResultTarget fragment as its
 * target, presses Cancel and checks what the target received. ResultTarget logs each
 * onActivityResult as "requestCode ok". Any answer, accepted or refused, would therefore make its
 * list non-empty.
 */
package folder

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import jp.telnovik.smpapp.translation.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The folder dialogs' branch that the screen test (ContainerFragmentTest) does not take. */
@RunWith(RobolectricTestRunner::class)
class FolderListJobsTest {

    /** Cancelling the delete dialog hands nothing back to its target, so nothing is deleted. */
    @Test
    fun cancelledDeleteAnswersNothing() {
        val target = ResultTarget()
        // The theme is set before setup so the AppCompat alert dialog inflates with the app's
        // theme.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        // commitNow attaches the target before it is handed to the dialog.
        activity.supportFragmentManager.beginTransaction().add(target, "list").commitNow()

        DeleteFolderDialog.newInstance(target, 1002, "Work", 2).show(activity.supportFragmentManager, "")
        shadowOf(Looper.getMainLooper()).idle()
        val delete = activity.supportFragmentManager.fragments.filterIsInstance<DeleteFolderDialog>().single().dialog as AlertDialog
        delete.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(emptyList<String>(), target.results)
    }

    class ResultTarget : Fragment() {
        val results = mutableListOf<String>()

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            results.add("$requestCode ${resultCode == Activity.RESULT_OK}")
        }
    }
}
