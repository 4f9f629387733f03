/*
 * Keeps only the latest screen name: each logScreen overwrites one preference key, written in the
 * background with apply.
 */
package app.translation2

import android.app.Application
import android.content.Context

/**
 * Records which screen the user last opened ("top", "result", "sentence", "folder", "history",
 * "custom"). It is kept in the app's preferences, since no analytics service is part of the app.
 */
class DataStore(application: Application) {
    private val preferences =
        application.getSharedPreferences("data_store", Context.MODE_PRIVATE)

    /**
     * Any string is accepted; nothing checks it against the listed names.
     */
    fun logScreen(name: String) {
        preferences.edit().putString("last_screen", name).apply()
    }
}
