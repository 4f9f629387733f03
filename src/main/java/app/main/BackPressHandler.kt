/*
 * Implemented by screens that may consume the back press; false leaves it to the caller.
 */
package app.main

/**
 * A screen that handles the back press itself; true means it was handled.
 */
interface BackPressHandler {
    fun onBackPressed(): Boolean
}
