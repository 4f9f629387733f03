/*
 * Supplies a TopicsProvider built around a manager obtained from the context. getInstance returns
 * null when no manager is obtained, so callers must handle a missing provider.
 */
package topics

import android.content.Context
import androidx.privacysandbox.ads.adservices.topics.c_2
import androidx.privacysandbox.ads.adservices.topics.w_2
import h6.d_2
import pb.a1_2
import pb.g_2
import pb.m0_2

abstract class TopicsProvider {
    companion object {
        @JvmStatic
        fun getInstance(context: Context): TopicsProvider? {
            // When this lookup yields null, no provider is created.
            val manager = w_2.a.a(context)
            if (manager != null) {
                return TopicsProviderImpl(manager)
            }
            return null
        }
    }

    /**
     * Each call takes a request and returns the pending result right away instead of blocking.
     */
    abstract fun getTopics(request: c_2): d_2


    private class TopicsProviderImpl(private val mTopicsManager: w_2) : TopicsProvider() {
        // Runs the suspending request on the main dispatcher and exposes it as a future
        override fun getTopics(request: c_2): d_2 =
            c2.b_2.c(g_2.b(m0_2.a(a1_2.c())) { mTopicsManager.a(request) })
    }
}
