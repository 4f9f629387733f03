/*
 * A CookieStore that serialises work through one coroutine Mutex. withLock suspends until the lock
 * is free. retryUntil tries once without waiting and tells the action whether it got the lock.
 * Cache calls go to SessionCache, and getState returns a flow that completes without emitting.
 */
package app.auth

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class FileSessionStore(
    private val filePath: String,
) : CookieStore {
    private val mutex = Mutex()
    private val cache = SessionCache(0)
    private val stateFlow: Flow<Unit> = flow { }

    override suspend fun <T> withLock(block: suspend () -> T): T {
        return mutex.withLock {
            block()
        }
    }

    /**
     * The action runs even without the lock, and the finally block releases the lock only if it
     * was taken, including when the action throws.
     */
    override suspend fun <T> retryUntil(action: suspend (Boolean) -> T): T {
        val hasLock = mutex.tryLock()
        try {
            return action(hasLock)
        } finally {
            if (hasLock) mutex.unlock()
        }
    }

    override suspend fun loadCache() = cache.load()

    override suspend fun clearCache() = cache.clear()

    override fun getState(): Flow<Unit> = stateFlow
}
