package fileio

import java.io.File
import nb.m0

fun File.nameWithoutExtension(): String {
    // File.name is the last path segment, so directory parts never reach m0.
    val fullName = name
    return fullName.m0('.', "")
}
