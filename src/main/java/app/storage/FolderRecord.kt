/*
 * Parses a folder line of exactly two tab-separated fields, name then index, capping the name at
 * the configured maximum length.
 */
package app.storage

import app.core.AppSettings
import util.IntParser

internal class FolderRecord(line: String) : TsvRecord() {
    val folderName: String
    val folderIndex: Int

    init {
        val fields = splitFields(line)
        if (fields.size == 2) {
            folderName = if (fields[0].length > AppSettings.limits.maxFolderNameLength)
                fields[0].substring(0, AppSettings.limits.maxFolderNameLength)
                else fields[0]
            folderIndex = IntParser.parse(
                fields[1],
                -1
            )
        } else {
            folderName = ""
            folderIndex = -1
        }
    }

    override fun computeKey(): String {
        return joinFields(folderName)
    }

    override fun buildTsvText(): String {
        return joinFields(folderName, folderIndex.toString())
    }
}
