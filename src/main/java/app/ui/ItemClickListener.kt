/*
 * One callback serves every clickable child of a row.
 */
package app.ui

import android.view.View

/**
 * Clicks on a list row: root is the row's root view, view the view that was clicked in it.
 */
interface ItemClickListener {
    fun onItemClick(root: View, view: View)
}
