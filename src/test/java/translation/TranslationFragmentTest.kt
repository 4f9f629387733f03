/*
 * Starts MainActivity, opens the translate tab and drives it as a user would. The input is focused
 * with a touch, text is typed, the JE or EJ button is pressed, and the test waits until the stub
 * service's answer is listed. The other tests start from that state and tap the row controls
 * (copy, speak, favourite, more, word card). They then check the clipboard, media player, toasts,
 * child pages, web URLs and saved history. A tall screen keeps every result row laid out, since
 * the row helpers search only the list's current children.
 */
package translation

import android.content.ClipboardManager
import android.content.Context
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.settings.SettingsRepositoryImpl
import app.settings.SpeedSelection
import history.SqliteHistoryRepository
import jp.telnovik.smpapp.translation.MainActivity
import jp.telnovik.smpapp.translation.R
import jp.telnovik.smpapp.translation.StartedApp
import jp.telnovik.smpapp.translation.StartedApp.app
import jp.telnovik.smpapp.translation.StartedApp.await
import jp.telnovik.smpapp.translation.StartedApp.idle
import jp.telnovik.smpapp.translation.StartedApp.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File

/** The translate tab, the first tab MainActivity shows, against the stub translation service. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class TranslationFragmentTest {
    private lateinit var activity: MainActivity

    /**
     * Stores the activity for the helpers below and returns the translation tab's fragment.
     */
    private fun start(): TranslationFragment {
        activity = StartedApp.start()
        return StartedApp.tab(activity, R.id.navi_translation, "translation")
    }

    private fun rows() = activity.findViewById<RecyclerView>(R.id.recycler)

    /** The row view (a list child) that holds a view with [id] and the [text]. */
    private fun rowView(id: Int, text: String? = null): View {
        val list = rows()
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<View>(id) != null && (text == null || text in texts(it)) }
            .findViewById(id)
    }

    /** Taps the box as a user does (a touch on the field), types [text] and taps [button], which must be shown. */
    private fun translate(text: String, button: Int = R.id.je_button, shown: String = "cat\nkitty") {
        val edit = activity.findViewById<EditText>(R.id.input_text)
        // Down then up at (9, 9) inside the field focuses it the way a tap does, which the
        // assertion below requires.
        for (a in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 9f, 9f, 0))
        idle()
        edit.setText(text)
        assertTrue(edit.isFocused && edit.height > 0 && activity.findViewById<View>(button).isShown)
        activity.findViewById<View>(button).performClick()
        // The default "cat\nkitty" is the stub's translation of "猫"; other inputs pass their own
        // expected text.
        await { shown in texts(rows()) }
    }

    @Test
    fun jeAndEjAreTranslatedIntoRowsAndHistory() {
        start()
        translate("猫")
        assertTrue(texts(rows()).containsAll(listOf("The cat is sleeping.", "猫が寝ています。", "ねこ")))
        // The last word's card is the expanded one: it shows the view above its bottom space.
        val space = rowView(R.id.dummy_space, "ねこ")
        val card = space.parent as ViewGroup
        assertEquals(View.VISIBLE, card.getChildAt(card.indexOfChild(space) - 1).visibility)
        translate("dog", R.id.ej_button, "犬")
        val history = SqliteHistoryRepository(app).loadPage(Int.MAX_VALUE).blockingGet()
        // Newest first, so dog, saved second, heads the history.
        assertEquals(listOf("dog" to "犬", "猫" to "cat\nkitty"), history.map { it.getOriginalText() to it.getTranslatedText() })
    }

    @Test
    fun translatedTextsAreCopied() {
        start()
        translate("猫")
        rowView(R.id.copy_button, "cat\nkitty").performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("cat\nkitty", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    /**
     * The speak buttons of the translation and of an example sentence fetch its audio from the
     * service and play that file at the set speed to its end.
     */
    @Test
    @Config(shadows = [SpeedMediaPlayer::class])
    fun listenPlaysTheFetchedAudio() {
        var played: File? = null
        var player: MediaPlayer? = null
        // Captures the player the app creates so its shadow state can be polled.
        ShadowMediaPlayer.setCreateListener { mp, _ -> player = mp }
        ShadowMediaPlayer.setMediaInfoProvider {
            // Records which cache file the player was given and reports a 1000 ms duration with no
            // preparation delay. Playback therefore ends within a few 400 ms idle steps.
            played = app.cacheDir.listFiles()!!.single { f -> it == DataSource.toDataSource(f.path) }
            ShadowMediaPlayer.MediaInfo(1000, 0)
        }
        val settings = SettingsRepositoryImpl(app)
        // Speed selection 3 is saved before start, and the player is expected to run at 1.25.
        settings.save(settings.load().also { it.updateSpeed(SpeedSelection(3)) })
        start()
        translate("猫")
        for (row in listOf("cat\nkitty", "The cat is sleeping.")) {
            // Reset so the await below waits for this button's player.
            player = null
            rowView(R.id.audio_button, row).also { assertTrue(it.isShown) }.performClick()
            await { player != null && shadowOf(player).state == ShadowMediaPlayer.State.STARTED }
            // The fetched file begins with a RIFF header.
            assertEquals("RIFF", String(played!!.readBytes().copyOf(4)))
            assertEquals(1.25f, player!!.playbackParams.speed)
            // The file is removed once playback is over, and the player is then in END.
            await { !played!!.exists() }
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
        }
    }

    /** The picker keeps the text in the chosen folder; the same choice again is "already saved". */
    @Test
    fun favouriteGoesToThePickedFolderThenIsAlreadySaved() {
        start()
        translate("猫")
        repeat(2) {
            rowView(R.id.favorite_button).performClick()
            idle()
            val picker = ShadowDialog.getLatestDialog() as AlertDialog
            // Row 0 of the picker is the "Folder" made on first start, and the first toast
            // includes its name.
            picker.listView.performItemClick(null, 0, 0)
            idle()
            if (it == 0) assertEquals("Folderに追加しました", ShadowToast.getTextOfLatestToast())
        }
        // Picking the same folder a second time gives the already-added toast instead.
        assertEquals("すでに追加済みです", ShadowToast.getTextOfLatestToast())
    }

    /** The example list page opens; a text sent from another tab leaves it and is translated. */
    @Test
    fun moreOpensTheExampleListPage() {
        val tab = start()
        translate("猫")
        rowView(R.id.more_card).performClick()
        idle()
        val page = tab.childFragmentManager.findFragmentById(R.id.child_container)
        assertTrue(page is WebViewFragment)
        val url = shadowOf(page!!.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl
        // The lp parameter carries the JE pair used for the translation.
        assertTrue(url, url.contains("/translation/examples?lp=JE"))
        // Sent as if from another tab, replacing the example page with the result list.
        StartedApp.nav(activity).showTranslation("犬", "JE")
        await { "dog" in texts(rows()) }
        assertTrue(tab.childFragmentManager.findFragmentById(R.id.child_container) is TranslationResultFragment)
    }

    /** A word's card opens its dictionary page. */
    @Test
    fun wordCardOpensTheWordPage() {
        val tab = start()
        translate("猫")
        rowView(R.id.card, "ねこ").performClick()
        idle()
        val page = tab.childFragmentManager.findFragmentById(R.id.child_container)
        assertTrue(page is WordDetailWebViewFragment)
        val url = shadowOf(page!!.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl
        // q is "猫" percent-encoded as UTF-8.
        assertTrue(url, url.endsWith("/translation/word?lp=JE&q=%E7%8C%AB"))
    }

    /** Kana input gets its written form suggested; tapping the suggestion translates it. */
    @Test
    fun suggestedTextIsTranslatedWhenTapped() {
        start()
        translate("ねこ")
        rowView(R.id.card, "猫").performClick()
        // History holds "ねこ" and then "猫" once the suggestion is translated.
        await { SqliteHistoryRepository(app).loadPage(Int.MAX_VALUE).blockingGet().size == 2 }
        assertEquals("猫", activity.findViewById<EditText>(R.id.input_text).text.toString())
        // Newest first, so the tapped suggestion is at index 0.
        assertEquals("猫", SqliteHistoryRepository(app).loadPage(Int.MAX_VALUE).blockingGet()[0].getOriginalText())
    }
}

/** Playback parameters are native in MediaPlayer and left out of Robolectric's shadow. */
@Implements(MediaPlayer::class)
class SpeedMediaPlayer : ShadowMediaPlayer() {
    /**
     * Starts as a new PlaybackParams, so a read before any set returns this object rather than
     * calling the native method.
     */
    private var params = PlaybackParams()

    @Implementation
    protected fun getPlaybackParams() = params

    @Implementation
    protected fun setPlaybackParams(params: PlaybackParams) {
        // Kept as given, so the next getPlaybackParams returns this same object.
        this.params = params
    }
}
