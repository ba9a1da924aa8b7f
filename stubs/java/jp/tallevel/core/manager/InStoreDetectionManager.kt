// Stand-in for the SDK's in-store detection: it needs store beacons, a device this machine lacks, so initialize only logs.
package jp.tallevel.core.manager

import jp.tallevel.core.toolkit.log.MGReLogger

class InStoreDetectionManager {
    fun initialize() {
        MGReLogger.d("in-store detection: no beacons configured")
    }
}
