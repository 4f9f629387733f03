package favorites

import android.content.Context
import app.translation2.ObservableLoader
import m8.f_2

/**
 * Favorites of one folder whose original or translated text contains query.
 */
class FavoriteSearchQuery(context: Context, repo: FavoriteRepository, private val folder: Folder,
                          val query: String) : ObservableLoader(context, repo) {

    override fun getSource(): f_2<out Any> {
        return (argument as FavoriteRepository).searchFavorites(folder, query)
    }

}
