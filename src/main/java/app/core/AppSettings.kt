/*
 * Gathers what the migration needs to read the old version's storage: the preferences file and its
 * keys, the three TSV file names, and the length limits for folder names and original texts.
 */
package app.core

/**
 * Names and limits of the old version's storage, which the migration reads.
 */
object AppSettings {
    val limits = Limits

    object Limits {
        const val prefsName = "app_prefs"
        const val versionKey = "version_code"
        const val positionKey = "folder_position"
        const val historyName = "history.tsv"
        const val folderName = "folders.tsv"
        const val favoriteName = "favorites.tsv"
        const val maxFolderNameLength = 50
        const val maxOriginalTextLength = 1000
    }
}
