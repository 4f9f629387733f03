package jp.telnovik.smpapp.v2.services.favorite

import app.favorites.FavoriteService
import io.reactivex.disposables.Disposable
import favorites.Folder
import io.reactivex.SingleObserver
import torvarix.CallbackRef

/**
 * Reports the renamed folder to a FolderRenamedListener; errors are ignored, and an empty view
 * reference does nothing.
 */
internal class FolderRenameObserver(private val callback: CallbackRef<*>) : SingleObserver<Folder> {
    override fun onSubscribe(d: Disposable) = Unit
    override fun onError(e: Throwable) = Unit

    override fun onSuccess(value: Folder) {
        (callback.get() as FavoriteService.FolderRenamedListener?)?.onFolderRenamed(value)
    }
}
