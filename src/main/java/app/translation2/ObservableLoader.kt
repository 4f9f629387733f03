/*
 * Runs the Single a subclass supplies when loading starts, switches its result to the main thread
 * and delivers the list or the error wrapped in a Result. The live subscription's Disposable is
 * kept in a field: onSubscribe stores it, success and error clear it, and stopping disposes it so
 * a late result is not delivered.
 */
package app.translation2

import android.content.Context
import androidx.loader.content.Loader
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

abstract class ObservableLoader<A, T>(context: Context, val argument: A) : Loader<ObservableLoader.Result<List<T>>>(context) {

    /**
     * The loader sets exactly one of value and error; on error, value is null.
     */
    class Result<T>(val value: T?, private val error: Throwable?) {
        fun hasError() = error != null
    }

    private var disposable: Disposable? = null

    override fun onStartLoading() {
        super.onStartLoading()
        getSource().observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<T>> {
                override fun onSubscribe(d: Disposable) {
                    setDisposable(d)
                }

                override fun onError(e: Throwable) {
                    setDisposable(null)
                    deliverResult(Result(null,e))
                }

                override fun onSuccess(t: List<T>) {
                    setDisposable(null)
                    deliverResult(Result(t, null))
                }

            })
    }



    override fun onStopLoading() {
        super.onStopLoading()
        disposable?.run {
            if(!isDisposed) {
                dispose()
                disposable = null
            }
        }
    }

    fun setDisposable(d: Disposable?) {
        disposable = d
    }

    abstract fun getSource(): Single<List<T>>


}
