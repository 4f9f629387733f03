package fileio

import java.io.File

fun File.nameWithoutExtension(): String {
    // File.name is the last path segment, so directory parts never reach substringBeforeLast.
    return name.substringBeforeLast('.', "")
}
