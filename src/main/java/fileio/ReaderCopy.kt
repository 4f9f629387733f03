package fileio

import java.io.Reader
import java.io.StringWriter
import java.io.Writer

/**
 * Copies characters from a Reader to a Writer.
 *
 * @return the number of characters copied
 */
fun Reader.copyTo(out: Writer, bufferSize: Int = 8 * 1024): Long {
    var charsCopied: Long = 0
    val buffer = CharArray(bufferSize)
    var chars = read(buffer)
    // Only -1 ends the loop, and the Long counter lets copies past 2 GB count correctly.
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = read(buffer)
    }
    return charsCopied
}

/**
 * Reads this Reader to its end and returns the content as a [String].
 *
 * @return a String
 */
fun Reader.readText(): String {
    // The whole content is held in memory, and the Reader is left open.
    val buffer = StringWriter()
    copyTo(buffer)
    return buffer.toString()
}
