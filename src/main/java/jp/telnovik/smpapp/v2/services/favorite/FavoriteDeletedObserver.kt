/*
 * Turns a successful delete of a favorite into a row-removal callback with the row index captured
 * at construction.
 */
package jp.telnovik.smpapp.v2.services.favorite

import app.favorites.FavoriteService
import io.reactivex.disposables.Disposable
import io.reactivex.SingleObserver
import torvarix.CallbackRef

/**
 * Tells a FavoriteService.Callback which row index was deleted; errors and an empty view reference are
 * ignored.
 */
internal class FavoriteDeletedObserver(private val callback: CallbackRef<*>, private val index: Int) : SingleObserver<Boolean> {
    override fun onSubscribe(d: Disposable) = Unit
    override fun onError(e: Throwable) = Unit

    /**
     * get() may return null, and then no callback is made.
     */
    override fun onSuccess(value: Boolean) {
        (callback.get() as FavoriteService.Callback?)?.onItemRemoved(index)
    }
}
