package jp.telnovik.smpapp.v2.services.favorite

import disposables.Disposable
import favorites.FavoriteFolder
import reactive.SingleObserver
import views.ViewRef

internal class TranslationSaveObserver(private val callback: ViewRef) : SingleObserver<FavoriteFolder> {
    override fun onSubscribe(d: Disposable) = Unit

    /**
     * Only a duplicate favorite is reported to the view; every other error is dropped.
     */
    override fun onError(e: Throwable) {
        (callback.get() as FavoriteService.FavoriteSaveView?)?.also {
            when (e) {
                is FavoriteServiceImpl.AlreadyExistsException -> { it.onFavoriteAlreadyExists() }
            }
        }
    }

    /**
     * Receives the folder the favorite was saved into.
     */
    override fun onSuccess(value: FavoriteFolder) {
        (callback.get() as FavoriteService.FavoriteSaveView?)?.onFavoriteSaved(value)
    }
}
