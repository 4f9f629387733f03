/*
 * Checks that a translation the service rejects reaches neither the presenter's callback nor the
 * history table. The presenter is built with real SQLite repositories on the Robolectric
 * application, and the stub server is started first, so the failure comes from the service's own
 * answer.
 */
package app.translation

import android.os.Looper
import app.settings.SettingsRepositoryImpl
import app.translation2.LocalStore
import app.translation2.PendingRequests
import favorites.SqliteFavoriteRepository
import history.SqliteHistoryRepository
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class TranslationPresenterTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var history: SqliteHistoryRepository
    private lateinit var presenter: TranslationPresenter

    @Before
    fun setUp() {
        StubServer.start()
        history = SqliteHistoryRepository(app)
        presenter = TranslationPresenter(PendingRequests(), LocalStore(app), SqliteFavoriteRepository(app), history)
    }

    @Test
    fun failedTranslationCallsNothingBackAndWritesNoHistory() {
        val settings = SettingsRepositoryImpl(app).load()
        var called = false
        // The service refuses a blank text.
        presenter.translate("EJ", "   ", settings.mode(), settings) { called = true }
        // Nothing is expected to happen, so there is no result to wait for. The main looper is run
        // for about a second instead, long enough for a late callback or history write to show up.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(false, called)
        assertEquals(0, history.loadPage(Int.MAX_VALUE).blockingGet().size)
    }
}
