package translation

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.main.MainHostFragment
import favorites.SqliteFavoriteRepository
import history.SqliteHistoryRepository
import jp.telnovik.smpapp.translation.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StubServer
import java.time.Duration

// Kept under src/test/pending until it can compile: the translation/* screens enter the build with
// MainNavFragment (WebViewFragment/2 redraw its bottom navigation) and settings2.AboutFragment
// (TranslationAdapter's copyright row); then this file moves to src/test/java/translation.
/** The translate tab hosted as the start Activity hosts it, against the stub translation service. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class TranslationFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: AppCompatActivity
    private lateinit var tab: TranslationFragment

    @Before
    fun setUp() {
        StubServer.start()
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        // A folder to keep favourites in; the default settings ask for one on each save.
        SqliteFavoriteRepository(app).addFolder("words").blockingGet()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        activity = controller.setup().get()
        tab = TranslationFragment.newInstance()
        activity.supportFragmentManager.beginTransaction()
            .add(MainHostFragment(), "data")
            .add(android.R.id.content, tab, "translation")
            .commitNow()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

    /** Runs the main looper until [done] holds; the service answers on an IO thread. */
    private fun await(done: () -> Boolean) {
        repeat(500) {
            if (done()) return
            idle()
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun texts(v: View): List<String> = when (v) {
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    private fun rows() = activity.findViewById<RecyclerView>(R.id.recycler)

    /** The row view (a list child) that holds a view with [id] and the [text]. */
    private fun rowView(id: Int, text: String? = null): View {
        val list = rows()
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<View>(id) != null && (text == null || text in texts(it)) }
            .findViewById(id)
    }

    private fun translate(text: String) {
        val edit = activity.findViewById<EditText>(R.id.input_text)
        edit.setText(text)
        edit.performClick()
        idle()
        activity.findViewById<View>(R.id.je_button).performClick()
        await { "cat\nkitty" in texts(rows()) || "dog" in texts(rows()) }
    }

    @Test
    fun typedTextIsTranslatedIntoRowsAndHistory() {
        translate("猫")
        val shown = texts(rows())
        assertTrue(shown.containsAll(listOf("cat\nkitty", "The cat is sleeping.", "猫が寝ています。", "ねこ")))
        val history = SqliteHistoryRepository(app).loadPage(Int.MAX_VALUE).blockingGet()
        assertEquals(listOf("猫"), history.map { it.getOriginalText() })
    }

    @Test
    fun translatedTextsAreCopied() {
        translate("猫")
        rowView(R.id.copy_button, "cat\nkitty").performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("cat\nkitty", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    /** The picker keeps the text in the chosen folder; the same choice again is "already saved". */
    @Test
    fun favouriteGoesToThePickedFolderThenIsAlreadySaved() {
        translate("猫")
        repeat(2) {
            rowView(R.id.favorite_button).performClick()
            idle()
            val picker = ShadowDialog.getLatestDialog() as AlertDialog
            picker.listView.performItemClick(null, 0, 0)
            idle()
            if (it == 0) assertEquals("wordsに追加しました", ShadowToast.getTextOfLatestToast())
        }
        assertEquals("すでに追加済みです", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun moreOpensTheExampleListPage() {
        translate("猫")
        rowView(R.id.more_card).performClick()
        idle()
        val page = tab.childFragmentManager.findFragmentById(R.id.child_container)
        assertTrue(page is WebViewFragment)
        val url = shadowOf(page!!.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertTrue(url, url.contains("/translation/examples?lp=JE"))
    }

    /** A text sent from another tab comes back from the open page to the results and is translated. */
    @Test
    fun queuedSearchLeavesThePageAndTranslates() {
        translate("猫")
        rowView(R.id.more_card).performClick()
        idle()
        tab.queueSearch("犬", "JE")
        await { "dog" in texts(rows()) }
        assertTrue(tab.childFragmentManager.findFragmentById(R.id.child_container) is TranslationResultFragment)
    }
}
