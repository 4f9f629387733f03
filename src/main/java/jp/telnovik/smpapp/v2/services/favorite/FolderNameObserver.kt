package jp.telnovik.smpapp.v2.services.favorite

import disposables.Disposable
import favorites.FavoriteFolder
import reactive.SingleObserver
import views.ViewRef

/**
 * Reports a created folder to a FolderListView; errors are ignored, and an empty view reference
 * does nothing.
 */
internal class FolderNameObserver(private val callback: ViewRef) : SingleObserver<FavoriteFolder> {
    override fun onSubscribe(d: Disposable) = Unit
    override fun onError(e: Throwable) = Unit

    override fun onSuccess(value: FavoriteFolder) {
        (callback.get() as FavoriteService.FolderListView?)?.onFolderCreated(value)
    }
}
