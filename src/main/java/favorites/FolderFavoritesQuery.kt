package favorites

import android.content.Context
import app.translation2.ObservableLoader
import m8.f_2

/**
 * Loads the favorites of one folder through getFavorites.
 */
class FolderFavoritesQuery(context: Context, repo: FavoriteRepository, private val folder: Folder) : ObservableLoader(context, repo) {

    override fun getSource(): f_2<out Any> {
        return (argument as FavoriteRepository).getFavorites(folder)
    }

}
