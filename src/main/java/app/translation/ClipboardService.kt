/*
 * Copies text through a single-argument call, so the label is left to the implementation.
 */
package app.translation

/**
 * What the screens copy through; the presenter decides the clipboard label.
 */
interface ClipboardService {
    fun copy(text: String)
}
