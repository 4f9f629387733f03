/*
 * Loads and saves the settings as one SettingsState object.
 */
package app.settings

interface SettingsRepository {
    fun load(): SettingsState

    fun save(settings: SettingsState)
}
