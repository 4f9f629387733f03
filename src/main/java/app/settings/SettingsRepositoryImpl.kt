/*
 * Stores each SettingsState field under its own key in the "settings" preferences file. load
 * builds a new object from those keys, and save writes all five in one edit. Enums are stored by
 * their names and read back with valueOf.
 */
package app.settings

import android.content.Context
import androidx.core.content.edit
import jp.telnovik.smpapp.v2.models.settings.SentenceStyle
import jp.telnovik.smpapp.v2.models.settings.TermsState

/**
 * Keeps the settings in private SharedPreferences. Until the first save, load gives the defaults:
 * terms not agreed, spoken style, normal speed, and the user picks a folder on each save.
 */
class SettingsRepositoryImpl(context: Context) : SettingsRepository {
    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * A stored name that the enum no longer has makes valueOf throw IllegalArgumentException, so
     * load fails instead of falling back to the default.
     */
    override fun load() = SettingsState(
        TermsState.valueOf(prefs.getString(KEY_TERMS, null) ?: TermsState.DISAGREE.name),
        SentenceStyle.valueOf(prefs.getString(KEY_STYLE, null) ?: SentenceStyle.Spoken.name),
        SpeedSelection(prefs.getInt(KEY_SPEED, 2)),
        SettingsState.FolderIndex(prefs.getInt(KEY_FOLDER_ID, 0), prefs.getBoolean(KEY_FOLDER_ENABLED, true))
    )

    override fun save(settings: SettingsState) {
        // edit defaults to commit = false and applies in the background, so save returns before
        // the write reaches disk, while a load right after already sees the new values.
        prefs.edit {
            putString(KEY_TERMS, settings.termsStatus.name)
            putString(KEY_STYLE, settings.style.name)
            putInt(KEY_SPEED, settings.speed.level)
            putInt(KEY_FOLDER_ID, settings.folderIndex.folderId)
            putBoolean(KEY_FOLDER_ENABLED, settings.folderIndex.enabled)
        }
    }

    companion object {
        private const val PREFS_NAME = "settings"
        private const val KEY_TERMS = "terms"
        private const val KEY_STYLE = "sentence_style"
        private const val KEY_SPEED = "speech_speed"
        private const val KEY_FOLDER_ID = "folder_id"
        private const val KEY_FOLDER_ENABLED = "folder_enabled"
    }
}
