/*
 * Adds the system bar insets to a view's padding whenever insets are dispatched to it.
 */
package ui

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Prepares the root view of a full-screen dialog. Its window may reach under the status and
 * navigation bars, so the root is padded by their insets to keep its toolbar and buttons clear.
 */
class ViewInitializer {
    fun setUp(view: View) {
        // The layout's own padding is kept and the insets are added to it on every pass.
        val left = view.paddingLeft
        val top = view.paddingTop
        val right = view.paddingRight
        val bottom = view.paddingBottom
        // Adding to the values captured above rather than the current padding keeps repeated
        // passes from stacking, e.g. top 8 with a 24 inset stays 32.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom)
            insets
        }
        // Asks for a pass now, so the padding is set even if insets were dispatched earlier.
        ViewCompat.requestApplyInsets(view)
    }
}
