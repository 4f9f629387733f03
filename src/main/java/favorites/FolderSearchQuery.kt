/*
 * Loads folders whose names contain the query text by supplying the repository's searchFolders
 * Single as the loader's source.
 */
package favorites

import android.content.Context
import app.translation2.ObservableLoader
import io.reactivex.Single

class FolderSearchQuery(context: Context, repo: FavoriteRepository,
                        val query: String) : ObservableLoader<FavoriteRepository, Folder>(context, repo) {

    override fun getSource(): Single<List<Folder>> {
        return argument.searchFolders(query)
    }

}
