/*
 * Moves data from the old storage into the SQLite repositories in two stages, with migrationStage
 * telling which stage applies. MigrationCallback and FirstFolderView are the screen sides of
 * migrate and createFirstFolder.
 */
package app.favorites

import torvarix.CallbackRef

/**
 * Moves the old version's data into the SQLite repositories; the stage comes from the version
 * saved last.
 */
interface FolderMigrator {
    /** Stage 2: moves history, folders and favourites, then sets the settings' folder. */
    fun migrate(newFolderName: String, callback: CallbackRef<*>)

    /** Stage 1: sets up the first folder and the settings' folder. */
    fun createFirstFolder(name: String, callback: CallbackRef<*>)

    val migrationStage: Int

    interface MigrationCallback {
        fun showMigrationProgress()
        fun dismissProgressDialog()
        fun onMigrationFinished()
    }

    interface FirstFolderView {
        fun onFirstFolderCreated()
    }
}
