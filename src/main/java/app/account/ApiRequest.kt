/*
 * Gives the account requests a common shape. execute defaults to check, and check throws unless it
 * is overridden, so a subclass that overrides neither fails when run.
 */
package app.account

/**
 * Base of the account service's requests. Each runs blocking HTTP, so callers run it off the main
 * thread. A request overrides [execute]; the login check overrides [check], which is also what its
 * [execute] does.
 */
abstract class ApiRequest {
    @Throws(Exception::class)
    open fun execute(): Any? = check()

    @Throws(Exception::class)
    open fun check(): AccountStatus = throw UnsupportedOperationException("${javaClass.simpleName} has no status check")
}
