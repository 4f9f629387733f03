/*
 * Starts the whole app in Robolectric at a fixed phone size and checks two things: the terms
 * dialog on first start, and how the bottom tabs keep their fragments. Native graphics mode makes
 * drawing produce real pixels. That lets the screenshots written under target/ and the pixel check
 * on the dialog buttons reflect what the views actually draw.
 */
package jp.telnovik.smpapp.translation

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.appcompat.app.AlertDialog
import jp.telnovik.smpapp.translation.StartedApp.idle
import jp.telnovik.smpapp.translation.StartedApp.start
import jp.telnovik.smpapp.translation.StartedApp.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainActivityTest {

    /**
     * The start command (README): the first start shows the terms over the translate tab; it prints
     * the visible texts and writes target/start.png and the dialog's own window, target/start-dialog.png,
     * whose two buttons show pixels of another colour than the dialog behind them. Disagreeing shows the
     * terms again; agreeing saves.
     */
    @Test
    fun firstStartAsksForTheTerms() {
        // agreed = false leaves the saved terms unanswered, so the terms dialog opens over the
        // first screen.
        val activity = start(agreed = false)
        val root = activity.window.decorView
        draw(root, "target/start.png")
        val terms = ShadowDialog.getLatestDialog() as AlertDialog
        println("screen: " + texts(root) + " dialog: " + texts(terms.window!!.decorView))
        val shot = draw(terms.window!!.decorView, "target/start-dialog.png")
        for (which in listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE)) {
            val button = terms.getButton(which)
            // getLocationInWindow is relative to the dialog's own window, which matches the bitmap
            // drawn from that window's decor view.
            val at = IntArray(2).also { button.getLocationInWindow(it) }
            // The button's top-left pixel is taken as its background; some other colour, such as
            // its label, must appear inside the button.
            val back = shot.getPixel(at[0], at[1])
            assertTrue((0 until button.width).any { x ->
                (0 until button.height).any { y -> shot.getPixel(at[0] + x, at[1] + y) != back }
            })
        }

        terms.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        // Disagreeing is expected to show a new dialog instance rather than leave the first one
        // up.
        val again = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(again !== terms && again.isShowing)
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(jp.telnovik.smpapp.v2.models.settings.TermsState.AGREE,
            app.settings.SettingsRepositoryImpl(activity).load().termsStatus)
    }

    /**
     * Draws at the view's laid-out size; at w360dp-h640dp xhdpi (2x) the screen is 720 by 1280
     * pixels. A zero width or height makes createBitmap throw.
     */
    private fun draw(view: android.view.View, path: String): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return bitmap
    }

    /** Tabs are kept: switching back shows the same fragment; back with nothing to pop finishes. */
    @Test
    fun tabsAreKeptAndBackFinishes() {
        val activity = start()
        val translation = StartedApp.tab<androidx.fragment.app.Fragment>(activity, R.id.navi_translation, "translation")
        val history = StartedApp.tab<androidx.fragment.app.Fragment>(activity, R.id.navi_history, "history")
        assertTrue(translation.isHidden && history.isVisible)
        // The same instance comes back, so tabs are shown and hidden rather than recreated.
        assertTrue(StartedApp.tab<androidx.fragment.app.Fragment>(activity, R.id.navi_translation, "translation") === translation)
        assertTrue(history.isHidden)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
