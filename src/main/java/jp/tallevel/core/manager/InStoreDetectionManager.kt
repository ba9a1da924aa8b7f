package jp.tallevel.core.manager

import jp.tallevel.core.toolkit.log.MGReLogger

/**
 * In-store detection needs store beacons, which this build has none of: initialize only logs.
 */
class InStoreDetectionManager {
    fun initialize() {
        MGReLogger.d("in-store detection: no beacons configured")
    }
}
