/*
 * Reports the result of saving a favorite to a FavoriteSaveView: success passes the folder
 * reloaded after the insert, and the only error that reaches the view is a duplicate, through
 * onAlreadyAdded.
 */
package jp.telnovik.smpapp.v2.services.favorite

import app.favorites.FavoriteService
import io.reactivex.disposables.Disposable
import favorites.Folder
import io.reactivex.SingleObserver
import torvarix.CallbackRef

internal class TranslationSaveObserver(private val callback: CallbackRef<*>) : SingleObserver<Folder> {
    override fun onSubscribe(d: Disposable) = Unit

    override fun onError(e: Throwable) {
        (callback.get() as FavoriteService.FavoriteSaveView?)?.also {
            when (e) {
                is FavoriteServiceImpl.AlreadyExistsException -> { it.onAlreadyAdded() }
            }
        }
    }

    override fun onSuccess(value: Folder) {
        (callback.get() as FavoriteService.FavoriteSaveView?)?.onFavoriteAdded(value)
    }
}
