/*
 * Base for records stored as one tab-separated line. Subclasses supply the field text and an
 * identity key, and this class escapes, splits and caches them. Each cached string is filled on
 * first use and never rebuilt.
 */
package app.storage

internal abstract class TsvRecord {
    private var cachedTsvText = ""
    private var cachedKey = ""
    protected abstract fun computeKey(): String
    protected abstract fun buildTsvText(): String
    var isSaveRecord = true

    protected fun joinFields(vararg fields: String): String =
        fields.mapIndexed { i, field ->
            if (i > 0) "\t" + escapeNewlines(field)
            else escapeNewlines(field)
        }.joinToString("")

    // Line breaks are stored as a literal "\n" and tabs become spaces, so a record stays on one TSV line.
    protected fun escapeNewlines(s: String): String =
        Regex("\r?\n")
            .replace(s, "\\\\n")
            .replace("\t", " ")

    protected fun unescapeNewlines(s: String): String =
        s.replace("\\n", "\n")

    /**
     * Trailing empty fields are dropped, so "Work" followed by a tab yields one field, not two,
     * and the subclasses' field-count checks then fall back to defaults.
     */
    protected fun splitFields(s: String): Array<String> {
        val parts = Regex("\t")
            .split(s).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        return parts.indices.map { i ->
            unescapeNewlines(parts[i])
        }.toTypedArray()
    }

    val tsvText: String get() {
        if (cachedTsvText.isEmpty()) cachedTsvText = buildTsvText()
        return cachedTsvText
    }

    /**
     * Only this side's key is cached. The other record's key is computed afresh on every call.
     */
    override fun equals(other: Any?): Boolean {
        if (cachedKey.isEmpty()) cachedKey = computeKey()
        return if (other !is TsvRecord) false
        else cachedKey == other.computeKey()
    }

    override fun hashCode(): Int {
        if (cachedKey.isEmpty()) cachedKey = computeKey()
        return cachedKey.hashCode()
    }
}
