/*
 * Exception carrying an integer error code that callers can read but not set.
 */
package jp.telnovik.smpapp.v2.models.audio

class PlayMediaException : Exception() {
    var errorCode = 0
        private set
}
