/*
 * Loads every favourite of one folder by supplying the repository's getFavorites Single as the
 * loader's source.
 */
package favorites

import android.content.Context
import app.translation2.ObservableLoader
import io.reactivex.Single

class FolderFavoritesQuery(context: Context, repo: FavoriteRepository, private val folder: Folder) : ObservableLoader<FavoriteRepository, Favorite>(context, repo) {

    override fun getSource(): Single<List<Favorite>> {
        return argument.getFavorites(folder)
    }

}
