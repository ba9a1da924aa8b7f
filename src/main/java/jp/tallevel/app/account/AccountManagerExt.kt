/*
 * Extension functions on AccountManager that save the result of each account flow (login, join,
 * authenticate, provision, attach) and read or clear the data saved with it. Every save first
 * calls the shared three-argument saveAccount with authorization, account and app configurations,
 * and returns false at once if that fails. After that, each flow stores its own extras in prefs
 * (the original API response, the Face token, SSO settings) and sends analytics events. The stored
 * original response is what getCustomerInfo and getFirebaseCustomUserIdForTenant read, and
 * removeAccountForTenant clears it.
 */
package jp.tallevel.app.account

import android.webkit.CookieManager
import jp.tallevel.app.datamodel.Attach
import jp.tallevel.app.datamodel.Authenticate
import jp.tallevel.app.datamodel.Join
import jp.tallevel.app.datamodel.Login
import jp.tallevel.app.datamodel.OriginalResponse
import jp.tallevel.app.datamodel.Provision
import jp.tallevel.app.manager.FaceAccountManager
import jp.tallevel.app.service.cart.CartManager
import jp.tallevel.app.sp.originalResponse
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.datamodel.LoginResult
import jp.tallevel.webview.datamodel.ec.FutureShopSecret

/**
 * ログイン結果を保存する
 *
 * @param login
 * @param loginResult
 * @return 成功 true / 失敗 false
 */
fun AccountManager.saveAccount(login: Login, loginResult: LoginResult): Boolean {
    // 前回のアカウントステータス
    val lastStatus = prefs.accountStatus
    // On failure nothing after this point runs: no cookies are removed, no events are sent and
    // isLoggedIn is left unchanged.
    if (!saveAccount(login.authorization, login.account, login.appConfigurations)) {
        MGReLogger.w("saveAccount error")
        return false
    }
    // Runs only after the account save succeeded; if it fails, nothing here undoes what the
    // previous call wrote.
    if (!saveLoginResult(loginResult)) {
        MGReLogger.w("saveLoginResult error")
        return false
    }
    // Cookieを削除する
    CookieManager.getInstance().removeAllCookies(null)
    // ログインに利用したAPIのレスポンスを保存する
    prefs.originalResponse = login.originalResponse
    // Faceのトークンを保存する
    FaceAccountManager.saveToken(login.faceResponse)
    // SSOの設定を保存する
    prefs.setSsoSettings(login.sso.map { it.toMGReSso() })

    // The events are sent only after every save step above has finished.
    advancedGaManager.sendLoginEvent()
    if (login.newUser) {
        advancedGaManager.sendNewUserEvent()
    }
    // lastStatus was read before the save calls, so this compares the status from before this
    // login with the new one. A first login with a null lastStatus never sends the promoted event.
    if (lastStatus != null && lastStatus != login.account.status) {
        if (login.account.status.isRegular()) {
            advancedGaManager.sendPromotedEvent()
        }
    }
    // Set last, so the flag becomes true only when every step above completed.
    prefs.isLoggedIn = true
    return true
}

/**
 * 会員登録結果を保存する
 *
 * @param join
 * @return 成功 true / 失敗 false
 */
fun AccountManager.saveAccount(join: Join): Boolean {
    // A join stores only the shared account data (no original response, Face token or SSO
    // settings) and sends the new-user event whenever the save succeeds.
    if (!saveAccount(join.authorization, join.account, join.appConfigurations)) {
        return false
    }
    advancedGaManager.sendNewUserEvent()
    return true
}

/**
 * 認証結果を保存する
 *
 * @param authenticate
 * @return 成功 true / 失敗 false
 */
fun AccountManager.saveAccount(authenticate: Authenticate): Boolean {
    if (!saveAccount(authenticate.authorization, authenticate.account, authenticate.appConfigurations)) {
        return false
    }
    prefs.originalResponse = authenticate.originalResponse
    // SSOの設定を保存する
    prefs.setSsoSettings(authenticate.sso?.map { it.toMGReSso() })
    if (authenticate.newUser) {
        advancedGaManager.sendNewUserEvent()
    }
    return true
}

/**
 * プロビジョニング結果を保存する
 *
 * @param provision
 * @return 成功 true / 失敗 false
 */
fun AccountManager.saveAccount(provision: Provision): Boolean {
    if (!saveAccount(provision.authorization, provision.account, provision.appConfigurations)) {
        return false
    }
    prefs.originalResponse = provision.originalResponse
    FaceAccountManager.saveToken(provision.faceResponse)
    // SSOの設定を保存する
    prefs.setSsoSettings(provision.sso?.map { it.toMGReSso() })
    if (provision.newUser) {
        advancedGaManager.sendNewUserEvent()
    }
    return true
}

/**
 * ログイン結果を保存する
 *
 * @param attach
 * @return 成功 true / 失敗 false
 */
fun AccountManager.saveAccount(attach: Attach): Boolean {
    if (!saveAccount(attach.authorization, attach.account, attach.appConfigurations)) {
        return false
    }
    // An attach writes no original response, so getCustomerInfo keeps returning whatever an
    // earlier flow stored.
    advancedGaManager.sendLoginEvent()
    return true
}

/**
 * FutureShopのシークレットを保存する
 *
 * @param futureShopSecret
 * @return 成功 true / 失敗 false
 */
fun AccountManager.saveFutureShopSecret(futureShopSecret: FutureShopSecret?): Boolean {
    prefs.setFutureShopSecret(futureShopSecret)
    // Reads the value back and compares it with the argument; for a null argument this is true
    // when the stored value reads back as null.
    return prefs.futureShopSecret == futureShopSecret
}

/**
 * ログインに利用された Customer 情報を取得する
 *
 * @return Customer
 */
fun AccountManager.getCustomerInfo(): OriginalResponse.Customer? {
    // Null until a login, authenticate or provision save has stored a response, and null again
    // after removeAccountForTenant.
    return prefs.originalResponse?.customer
}

/**
 * テナント側で処理が必要なログアウト対応を行う
 */
fun AccountManager.removeAccountForTenant() {
    // Undoes the tenant-side data written by the login and provision saves and resets the cart
    // count to 0.
    prefs.originalResponse = null
    FaceAccountManager.removeToken()
    CartManager.updateCount(0)
}

/**
 * Firebase ユーザー識別ID を取得
 */
fun AccountManager.getFirebaseCustomUserIdForTenant(): String? {
    return prefs.originalResponse?.customerId
}
