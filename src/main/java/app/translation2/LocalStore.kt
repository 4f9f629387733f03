/*
 * Puts text on the system clipboard as a plain-text ClipData under the given label, replacing the
 * previous clip. The clipboard manager is looked up on each copy.
 */
package app.translation2

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.clipboard.ClipboardApi

/**
 * The Android clipboard. Built from the Application so the view model holds no Activity.
 */
class LocalStore(private val application: Application) : ClipboardApi {
    override fun copy(label: String, text: String) {
        val manager = application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText(label, text))
    }
}
