package jp.tallevel.core.toolkit.rx

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * App-wide events: post an event, listen by its type.
 */
object RxEventBus {
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        subject.onNext(event)
    }

    fun <T : Any> listen(eventType: Class<T>): Observable<T> = subject.ofType(eventType)
}
