/*
 * Test helper that boots MainActivity under Robolectric and steps its main looper. start() must
 * come before the others. tab(), idle() and await() move the UI forward, and texts() reads what is
 * on screen.
 */
package jp.telnovik.smpapp.translation

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.main.MainNavFragment
import app.settings.SettingsRepositoryImpl
import jp.telnovik.smpapp.v2.models.settings.TermsState
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer
import java.time.Duration

/** Starts the app as a user does: the stub services, then MainActivity; the tests drive its screens. */
object StartedApp {
    val app get() = RuntimeEnvironment.getApplication()

    /** Starts MainActivity; unless [agreed] is false, the terms were agreed to on an earlier start. */
    fun start(agreed: Boolean = true): MainActivity {
        StubServer.start()
        // lifecycle 2.3 keeps the first test's Application in this factory (NOTES.md)
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        // Saved before the activity is built, so its first settings load already finds the terms
        // agreed.
        if (agreed) {
            val settings = SettingsRepositoryImpl(app)
            settings.save(settings.load().also { it.termsStatus = TermsState.AGREE })
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    fun nav(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentByTag("nav") as MainNavFragment

    /** Taps a bottom-navigation item and returns that tab's fragment. */
    fun <T : Fragment> tab(activity: MainActivity, item: Int, tag: String): T {
        activity.findViewById<View>(item).performClick()
        idle()
        // The cast is unchecked; a wrong T fails with ClassCastException where the caller uses the
        // result.
        @Suppress("UNCHECKED_CAST")
        return nav(activity).childFragmentManager.findFragmentByTag(tag) as T
    }

    /**
     * Advances the looper clock by 400 ms and runs everything due by then, so posted delays up to
     * that length take effect.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

    /** Runs the main looper until [done] holds; the services answer on IO threads. */
    fun await(done: () -> Boolean) {
        // Up to 500 rounds of 400 ms looper time plus a 10 ms real sleep, about 5 s of real
        // waiting for the IO threads, before failing.
        repeat(500) {
            if (done()) return
            idle()
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** The texts a view shows, its children's included. */
    fun texts(v: View): List<String> = when (v) {
        is ViewGroup -> if (v.visibility != View.VISIBLE) emptyList() else (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        is TextView -> if (v.visibility == View.VISIBLE) listOf(v.text.toString()) else emptyList()
        else -> emptyList()
    }
}
