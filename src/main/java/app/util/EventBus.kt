/*
 * Process-wide event bus over one PublishSubject. post pushes any object to all current
 * subscribers, and observe narrows the stream to one type.
 */
package app.util

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 *@Description EventBus
 */
class EventBus() {
    companion object {
        @Volatile
        private var instance: EventBus? = null

        fun getInstance(): EventBus? {
            if (instance == null) {
                synchronized(EventBus::class.java) {
                    // The second check inside the lock stops racing threads from creating two
                    // buses.
                    if (instance == null) instance = EventBus()
                }
            }
            return instance
        }
    }

    /**
     * 主题
     */
    private val mEventBus: PublishSubject<Any> = PublishSubject.create<Any>();

    fun post(event: Any) {
        // Subscribers attached later never see this event.
        mEventBus.onNext(event)
    }


    /**
     * 观察，针对特定的类进行观察，然后过滤出我们需要的
     */
    fun <T> observe(cls: Class<T>): Observable<T> {
        return mEventBus.ofType(cls)
    }

}
