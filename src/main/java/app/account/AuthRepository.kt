/*
 * Wraps the blocking LoginStatusChecker in a coroutine on the IO dispatcher. It turns the outcome
 * into an AuthResult, so callers get a value rather than an exception.
 */
package app.account

import app.network.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asks the account service who is signed in and on which plan (LoginStatusChecker).
 */
class AuthRepository {
    /**
     * Runs the blocking check on the IO dispatcher. With [isDebug] a failure is also logged.
     */
    suspend fun awaitCheck(isDebug: Boolean): AuthResult = withContext(Dispatchers.IO) {
        try {
            AuthResult.AuthSuccess(LoginStatusChecker().check())
        } catch (e: Exception) {
            if (isDebug) LogUtil.logException("AuthRepository", e)
            AuthResult.AuthFailure
        }
    }
}
