/*
 * Passes the Folder emitted on success to the listener held in the reference.
 */
package jp.telnovik.smpapp.v2.services.favorite

import app.favorites.FavoriteService
import io.reactivex.disposables.Disposable
import favorites.Folder
import io.reactivex.SingleObserver
import torvarix.CallbackRef

/**
 * Reports a created folder to a FolderCreatedListener; errors are ignored, and an empty view reference
 * does nothing.
 */
internal class FolderCreatedObserver(private val callback: CallbackRef<*>) : SingleObserver<Folder> {
    override fun onSubscribe(d: Disposable) = Unit
    override fun onError(e: Throwable) = Unit

    /**
     * The reference's content is cast to FolderCreatedListener; a null from get() skips the call.
     */
    override fun onSuccess(value: Folder) {
        (callback.get() as FavoriteService.FolderCreatedListener?)?.onFolderCreated(value)
    }
}
