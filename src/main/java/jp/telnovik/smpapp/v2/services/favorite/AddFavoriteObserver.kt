package jp.telnovik.smpapp.v2.services.favorite

import disposables.Disposable
import reactive.SingleObserver
import views.ViewRef

/**
 * Tells a FavoriteAddedView which row index was deleted; errors and an empty view reference are
 * ignored.
 */
internal class AddFavoriteObserver(private val callback: ViewRef, private val index: Int) : SingleObserver<Boolean> {
    override fun onSubscribe(d: Disposable) = Unit
    override fun onError(e: Throwable) = Unit

    override fun onSuccess(value: Boolean) {
        (callback.get() as FavoriteService.FavoriteAddedView?)?.onFavoriteDeleted(index)
    }
}
