package app.translation2

import android.database.SQLException

/**
 * An insert that returned -1. A SQLException, so the repository's catch turns it into an error.
 */
class InsertException : SQLException()
