package jp.tallevel.app.event

import jp.tallevel.datamodel.AccountStatus

/**
 * Posted on RxEventBus when the account status changes.
 */
class AccountStatusChangeEvent(val status: AccountStatus)
