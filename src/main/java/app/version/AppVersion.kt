/*
 * Supplies the version name as a compile-time constant, so reading it needs no setup.
 */
package app.version

/**
 * The version name shown on the About screen: the manifest's versionName, kept here because the
 * caller has no Context to read the package info with.
 */
object AppVersion {
    private const val VERSION_NAME = "3.1"

    fun getVersionName(): String = VERSION_NAME
}
