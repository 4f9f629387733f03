/*
 * Plays audio from a URL; the callback reference decides whether anyone still wants it.
 */
package app.audio

import app.settings.SettingsState
import torvarix.CallbackRef

interface AudioService {
    /** Plays the audio at url at the settings' speech speed, if the screen is still there. */
    fun play(url: String, settings: SettingsState, callback: CallbackRef<*>)
}
