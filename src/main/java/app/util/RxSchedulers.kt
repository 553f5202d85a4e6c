/*
 * Moves a Single's subscription work onto the IO scheduler and delivers its results on Android's
 * main thread.
 */
package app.util

import io.reactivex.Single
import io.reactivex.SingleSource

object RxSchedulers {
    fun <T : Any> applySchedulers(upstream: Single<T>): SingleSource<T> {
        return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
