/*
 * A nullable handle that a service resolves before each call back.
 */
package torvarix

/**
 * A handle on a screen that a service calls back once its work ends; get() gives null once the
 * screen is gone, and the call back is then dropped.
 */
interface CallbackRef<T> {
    fun get(): T?
}
