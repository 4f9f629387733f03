/*
 * Builds a ListsState on demand by opening the history, folder and favorite stores named in
 * AppSettings.limits and reading a saved position from shared preferences. Nothing is opened until
 * a subscriber subscribes.
 */
package app.lists

import android.content.Context
import app.core.AppSettings
import app.storage.FolderList
import app.storage.TranslationList
import app.storage.TranslationsByFolder
import io.reactivex.Single

internal class ListsLoader(context: Context) : V1Repository {
    private val appContext = context.applicationContext

    override fun load(): Single<ListsState> = Single.create { emitter ->
        val settings = AppSettings.limits
        val prefs = appContext.getSharedPreferences(settings.prefsName, Context.MODE_PRIVATE)
        val historyList = TranslationList(appContext, settings.historyName)
        val folderList = FolderList(appContext, settings.folderName)
        val favoriteList = TranslationsByFolder(appContext, settings.favoriteName)
        // The value is -1 when no position has been saved under the key.
        val position = prefs.getInt(settings.positionKey, -1)
        emitter.onSuccess(ListsState(historyList, folderList, favoriteList, position))
    }
}
