package jp.tallevel.api.repository

import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting

/**
 * Read by ApiServiceFactory: the server of the interface and how its requests carry the token.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiInterface(val realm: ApiRealm, val tokenSetting: ApiTokenSetting)
