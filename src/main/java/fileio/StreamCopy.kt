package fileio

import java.io.InputStream
import java.io.OutputStream

/**
 * Copies bytes from an InputStream to an OutputStream.
 *
 * @return the number of bytes copied
 */
fun InputStream.copyTo(out: OutputStream, bufferSize: Int = 8 * 1024): Long {
    var bytesCopied: Long = 0
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    // Only -1 ends the loop, and the Long counter lets copies past 2 GB count correctly.
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
    }
    return bytesCopied
}
