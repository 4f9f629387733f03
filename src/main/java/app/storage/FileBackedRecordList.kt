/*
 * Keeps an in-memory list of TsvRecord objects mirrored to one UTF-8 file in app-private storage,
 * one record per line. Construction calls refresh, which rebuilds each record through the record
 * class's single-String constructor. save writes every record's tsvText back, replacing the file.
 * Subclasses only choose the record class.
 */
package app.storage

import android.content.Context
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

internal abstract class FileBackedRecordList(
    private val context: Context,
    private val fileName: String,
    private val recordClass: Class<TsvRecord>
) : ArrayList<TsvRecord>() {
    init {
        refresh()
    }

    fun refresh() {
        clear()

        var inputStream: FileInputStream? = null
        // Any failure opening or reading, such as the file not existing yet, yields empty content,
        // so the list simply starts empty.
        val content: String = try {
            inputStream = context.openFileInput(fileName)
            val buffer = ByteArray(inputStream!!.available())
            inputStream.read(buffer)
            String(buffer, Charsets.UTF_8).also {
                try {
                    inputStream.close()
                } catch (ignored: IOException) {
                }
            }
        } catch (e: Exception) {
            try {
                inputStream?.close()
            } catch (ignored: IOException) {
            }
            ""
        } catch (e: Throwable) {
            try {
                inputStream?.close()
            } catch (ignored: IOException) {
            }
            throw e
        }

        // Trailing empty pieces are dropped and inner blank lines skipped. A line whose record
        // constructor throws is left out instead of failing the whole load.
        val lines = content.split(Regex("\n")).dropLastWhile { it.isEmpty() }
        lines.forEach { line ->
            if (line.isEmpty()) return@forEach
            try {
                val instance = recordClass.getConstructor(String::class.java).newInstance(line)
                add(instance)
            } catch (e: Exception) {
                // lines that can't be turned into a record are skipped
            }
        }
    }

    fun save() {
        val content = buildString {
            val iterator = this@FileBackedRecordList.iterator()
            var first = true
            while (iterator.hasNext()) {
                val element = iterator.next()
                // The separator goes before every element after the first, so a record with
                // isSaveRecord false still leaves an empty line, which refresh later skips.
                if (first) first = false else append("\n")
                if (element.isSaveRecord) append(element.tsvText)
            }
        }

        var outputStream: FileOutputStream? = null
        try {
            // MODE_PRIVATE replaces the whole file. Write errors are swallowed, so the caller gets
            // no sign that a save failed.
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE)
            outputStream?.apply {
                write(content.toByteArray(Charsets.UTF_8))
            }
        } catch (e: Exception) {
        } finally {
            try {
                outputStream?.close()
            } catch (ignored: IOException) {
            }
        }
    }

    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
