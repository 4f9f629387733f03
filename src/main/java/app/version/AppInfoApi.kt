/*
 * Reads the last saved version code and records the current one.
 */
package app.version

interface AppInfoApi {
    /** The version code saved last; 0 before the first save. */
    fun getSavedVersion(): Int

    fun saveCurrentVersion()
}
