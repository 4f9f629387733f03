package app.translation2

import android.os.Looper
import io.reactivex.Single
import jp.telnovik.smpapp.v2.models.settings.SentenceStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class PendingRequestsTest {
    @Before
    fun startServer() {
        StubServer.start()
    }

    /** The answer comes on the main thread, so the main looper is run until it arrives. */
    private fun <T : Any> Single<T>.await(): Result<T> {
        var outcome: Result<T>? = null
        subscribe({ outcome = Result.success(it) }, { outcome = Result.failure(it) })
        val deadline = System.currentTimeMillis() + 10_000
        while (outcome == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return outcome!!
    }

    @Test
    fun translatesJapaneseAndEnglishThroughTheService() {
        val je = PendingRequests().fetchTranslation("JE", "日本語の本", SentenceStyle.Written).await().getOrThrow()
        assertEquals(listOf("Japanese of book"), je.translatedTexts)
        assertEquals(listOf("日本語", "の", "本"), je.constituents.map { it.srcMidashigo })
        assertEquals("にほんごのほん", je.japanesePronunciation)
        assertTrue(je.hasOriginalTextAudio())

        val ej = PendingRequests().fetchTranslation("EJ", "is", SentenceStyle.Spoken).await().getOrThrow()
        assertEquals(listOf("です"), ej.translatedTexts)
        assertEquals("EJ", ej.languagePair)
    }
}
