/*
 * Declares the mutable order index and selection flag shared by reorderable list rows.
 */
package app.translation2

/**
 * A row whose place in a list is stored and that can be selected while the list is edited.
 */
interface Reorderable {
    var position: Int
    var selected: Boolean
}
