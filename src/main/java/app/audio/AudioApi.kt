/*
 * Turns a remote audio URL into a local file that can be played.
 */
package app.audio

import io.reactivex.Single
import java.io.File

interface AudioApi {
    /** Downloads the audio at url into a cache file when subscribed. */
    fun fetch(url: String): Single<File>
}
