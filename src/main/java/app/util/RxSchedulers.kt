package app.util

import io.reactivex.Observable
import io.reactivex.ObservableSource

object RxSchedulers {
    /**
     * Upstream work runs on the io scheduler; results arrive on the main thread.
     */
    fun <T : Any> applySchedulers(upstream: Observable<T>): ObservableSource<T> {
        return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
