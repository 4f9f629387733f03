package favorites

import android.content.Context
import app.translation2.ObservableLoader
import m8.f_2

/**
 * Folders whose name contains query, via searchFolders.
 */
class FolderSearchQuery(context: Context, repo: FavoriteRepository,
                        val query: String) : ObservableLoader(context, repo) {

    override fun getSource(): f_2<out Any> {
        return (argument as FavoriteRepository).searchFolders(query)
    }

}
