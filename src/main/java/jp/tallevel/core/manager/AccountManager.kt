package jp.tallevel.core.manager

import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.manager.ga.AdvancedGAManager
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.datamodel.Account
import jp.tallevel.datamodel.AccountStatus
import jp.tallevel.datamodel.AppConfigurations
import jp.tallevel.datamodel.Authorization
import jp.tallevel.datamodel.LoginResult

/**
 * The app's account, as stored in SharedPreferencesManager.
 */
object AccountManager {

    val prefs: SharedPreferencesManager
        get() = SharedPreferencesManager.getInstance()

    val advancedGaManager: AdvancedGAManager
        get() = MGReBaseApplication.instance.advancedGaManager

    fun getInstance(): AccountManager = this

    /**
     * An authorization is stored: a guest's or a member's.
     */
    @get:JvmName("hasAuthorization")
    val isAuthorized: Boolean
        get() = prefs.userAuthorization != null

    fun isAuthorized(): Boolean = isAuthorized

    fun isRegular(): Boolean = prefs.accountStatus?.isRegular() == true

    fun isProvisonal(): Boolean = prefs.accountStatus == AccountStatus.PROVISIONAL

    fun isPromoted(): Boolean = prefs.userAccount?.promoted == true

    /**
     * Set once a login has been stored in full.
     */
    fun isLoggedIn(): Boolean = prefs.isLoggedIn

    /**
     * @return 成功 true / 失敗 false
     */
    fun saveAccount(authorization: Authorization, account: Account, appConfigurations: AppConfigurations): Boolean {
        prefs.userAuthorization = authorization
        prefs.userAccount = account
        prefs.appConfigurations = appConfigurations
        return prefs.userAccount == account
    }

    fun saveLoginResult(loginResult: LoginResult): Boolean {
        prefs.loginResult = loginResult
        return prefs.loginResult == loginResult
    }

    /**
     * Forgets the account. Its authorization and FutureShop secret are kept as the previous ones.
     */
    fun onLogout() {
        prefs.userAuthorization?.let { prefs.oldUserAuthorization = it }
        prefs.futureShopSecret?.let { prefs.oldFutureShopSecret = it }
        prefs.userAuthorization = null
        prefs.userAccount = null
        prefs.loginResult = null
        prefs.isLoggedIn = false
        prefs.ssoSettings = null
        prefs.futureShopSecret = null
    }
}
