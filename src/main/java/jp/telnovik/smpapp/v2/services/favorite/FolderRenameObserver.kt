package jp.telnovik.smpapp.v2.services.favorite

import disposables.Disposable
import favorites.FavoriteFolder
import reactive.SingleObserver
import views.ViewRef

/**
 * Reports the renamed folder to a FolderRenameView; errors are ignored, and an empty view
 * reference does nothing.
 */
internal class FolderRenameObserver(private val callback: ViewRef) : SingleObserver<FavoriteFolder> {
    override fun onSubscribe(d: Disposable) = Unit
    override fun onError(e: Throwable) = Unit

    override fun onSuccess(value: FavoriteFolder) {
        (callback.get() as FavoriteService.FolderRenameView?)?.onFolderRenamed(value)
    }
}
