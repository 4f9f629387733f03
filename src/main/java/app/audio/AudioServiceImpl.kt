/*
 * Downloads on the IO scheduler, then on the main thread either deletes the file, when the
 * callback reference is empty, or plays it. The current MediaPlayer and its file are tracked
 * together, and every way out (completion, error, failed prepare, or a newer sound) goes through
 * stop, which releases the player and deletes the file.
 */
package app.audio

import android.media.MediaPlayer
import android.os.Build
import app.settings.SettingsState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import torvarix.CallbackRef

class AudioServiceImpl(private val api: AudioApi) : AudioService {
    /** One sound at a time: a new one stops the last. */
    private var player: MediaPlayer? = null
    private var playing: File? = null

    override fun play(url: String, settings: SettingsState, callback: CallbackRef<*>) {
        api.fetch(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ file ->
                if (callback.get() == null) file.delete() else start(file, settings.speed.level)
            }, { })
    }

    private fun start(file: File, level: Int) {
        // playing is set together with player, so it is non-null whenever player is.
        player?.let { stop(it, playing!!) }
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        playing = file
        mediaPlayer.setOnCompletionListener { stop(it, file) }
        mediaPlayer.setOnErrorListener { mp, _, _ -> stop(mp, file); true }
        try {
            mediaPlayer.setDataSource(file.path)
            mediaPlayer.prepare()
            // Playback speed is settable from Android 6 on; older versions play at normal speed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Level maps to index level-1 of RATES, so level 3 gives 1.25; a level outside
                // 1..3 falls back to 1.0.
                mediaPlayer.playbackParams = mediaPlayer.playbackParams.setSpeed(RATES.getOrElse(level - 1) { 1.0f })
            }
            mediaPlayer.start()
        } catch (e: Exception) {
            stop(mediaPlayer, file)
        }
    }

    private fun stop(mediaPlayer: MediaPlayer, file: File) {
        mediaPlayer.release()
        // Clears the fields only when they still point at this player, so stopping an older one
        // leaves the current one alone.
        if (player === mediaPlayer) {
            player = null
            playing = null
        }
        file.delete()
    }

    companion object {
        /** Playback rates of speeds 1 (slow), 2 (normal) and 3 (fast). */
        private val RATES = floatArrayOf(0.75f, 1.0f, 1.25f)
    }
}
