package jp.tallevel.app.datamodel.util

import jp.tallevel.app.api.repository.LoginApi
import jp.tallevel.app.datamodel.Login
import jp.tallevel.datamodel.LoginResult

object LoginResultUtils {
    /**
     * The account's code and, when the user entered them, the login id (never the password).
     */
    fun toLoginResult(login: Login, parameters: LoginApi.LoginParameters?): LoginResult {
        return LoginResult(login.account.code, parameters?.loginId)
    }
}
