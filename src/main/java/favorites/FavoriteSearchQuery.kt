/*
 * Loads one folder's favourites whose original or translated text contains the query, handing
 * searchFavorites' Single to the loader base as its source.
 */
package favorites

import android.content.Context
import app.translation2.ObservableLoader
import io.reactivex.Single

class FavoriteSearchQuery(context: Context, repo: FavoriteRepository, private val folder: Folder,
                          val query: String) : ObservableLoader<FavoriteRepository, Favorite>(context, repo) {

    override fun getSource(): Single<List<Favorite>> {
        return argument.searchFavorites(folder, query)
    }

}
