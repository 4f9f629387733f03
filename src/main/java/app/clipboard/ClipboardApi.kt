/*
 * Copies text under a label, as LocalStore does with a plain-text ClipData.
 */
package app.clipboard

/**
 * The place copied text goes to.
 */
interface ClipboardApi {
    fun copy(label: String, text: String)
}
