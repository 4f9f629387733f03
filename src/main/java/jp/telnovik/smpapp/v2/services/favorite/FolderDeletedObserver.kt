/*
 * Reports a finished folder delete, carrying the row index fixed when the observer was built.
 */
package jp.telnovik.smpapp.v2.services.favorite

import app.favorites.FavoriteService
import io.reactivex.disposables.Disposable
import io.reactivex.SingleObserver
import torvarix.CallbackRef

/**
 * Tells a FolderDeletedListener which folder row was deleted, after any default folder change is
 * saved; errors are ignored.
 */
internal class FolderDeletedObserver(
    private val callback: CallbackRef<*>,
    private val index: Int
) : SingleObserver<Boolean> {
    override fun onSubscribe(d: Disposable) = Unit
    override fun onError(e: Throwable) = Unit

    /**
     * The index is reported whatever Boolean arrives, and a null from get() skips the call.
     */
    override fun onSuccess(value: Boolean) {
        (callback.get() as FavoriteService.FolderDeletedListener?)?.onFolderDeleted(index)
    }
}
