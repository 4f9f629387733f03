/*
 * Stores the app's version code as a long in private shared preferences under a configured key,
 * and reads it back.
 */
package app.version

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.core.AppSettings

internal class VersionStore(
    context: Context
)   : AppInfoApi {
    private val appContext = context.applicationContext
    private val prefs: SharedPreferences =
        context.getSharedPreferences(
            AppSettings.limits.prefsName,
            Context.MODE_PRIVATE
        )

    private val packageVersionCode: Int
        get() = appContext.packageManager
            .getPackageInfo(appContext.packageName, 0)
            .versionCode

    /**
     * Returns 0 when nothing has been saved yet, and narrows the stored long to Int.
     */
    override fun getSavedVersion(): Int {
        return prefs.getLong(
            AppSettings.limits.versionKey,
            0
        ).toInt()
    }

    override fun saveCurrentVersion() {
        // The edit extension applies the change asynchronously by default.
        prefs.edit {
            putLong(AppSettings.limits.versionKey, packageVersionCode.toLong())
        }
    }
}
