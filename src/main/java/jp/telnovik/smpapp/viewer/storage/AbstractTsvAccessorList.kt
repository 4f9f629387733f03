/*
 * Keeps a list of TSV records in step with a private app file, one record per line. The
 * constructor loads the file, and refresh rebuilds the list by passing each non-empty line to the
 * record class's String constructor. Save writes the list back.
 */
package jp.telnovik.smpapp.viewer.storage

import app.storage.TsvRecord
import android.content.Context
import java.io.FileInputStream
import java.io.IOException

internal abstract class AbstractTsvAccessorList<T : TsvRecord>(
	private val context: Context,
	private val fileName: String,
	private val entryClass: Class<T>
) : ArrayList<T>() {

	companion object {
		private const val serialVersionUID = 1L
	}

	init {
		refresh()
	}

	fun refresh() {
		clear()

		var stream: FileInputStream? = null
		val contents = try {
			stream = context.openFileInput(fileName)
			val buffer = ByteArray(stream!!.available())
			stream.read(buffer)
			String(buffer)
		} catch (e: Exception) {
			""
		} finally {
			try {
				stream?.close()
			} catch (e: IOException) {
			}
		}
		contents
			.split("\n")
			.filter { it.isNotEmpty() }
			.forEach { line ->
				try {
					// Lines whose constructor throws are dropped, and an unreadable file yields an
					// empty list.
					add(entryClass.getConstructor(String::class.java).newInstance(line))
				} catch (e: Exception) {
					// 読み込めない行は読み飛ばす
				}
			}
	}

	fun save() {
		val sb = StringBuilder()
		var isFirst = true

		for (bean in this) {
			if (isFirst) {
				isFirst = false
			} else {
				sb.append("\n")
			}
			// Records with isSaveRecord false still get a separator, leaving empty lines that
			// refresh filters out.
			if (bean.isSaveRecord) {
				sb.append(bean.tsvText)
			}
		}
		try {
			context.openFileOutput(fileName, Context.MODE_PRIVATE).use {
				it.write(sb.toString().toByteArray())
			}
		} catch (e: Exception) {
		}
	}
}
