/*
 * Posts events to one shared subject, serialized so posts from several threads don't overlap.
 */
package jp.tallevel.core.toolkit.rx

import io.reactivex.subjects.PublishSubject

object RxEventBus {
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        subject.onNext(event)
    }
}
