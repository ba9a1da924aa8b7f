/*
 * The two schedulers that requests run on and report back on.
 */
package jp.tallevel.api.di.kotlin

import io.reactivex.Scheduler

interface SchedulerProviderInterface {
    fun mainThread(): Scheduler
    fun io(): Scheduler
}
