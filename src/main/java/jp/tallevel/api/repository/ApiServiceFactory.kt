/*
 * Builds Retrofit implementations of API interfaces from their @ApiInterface annotation: the realm
 * picks the base URL resource and the token setting picks which stored authorization an
 * interceptor adds. Each call builds a fresh Retrofit on a client derived from one shared
 * OkHttpClient. The result is wrapped in a proxy that swaps a null @Body argument for a marker.
 * The first converter factory turns that marker into an empty body and passes every other value on
 * to Moshi.
 */
package jp.tallevel.api.repository

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.core.toolkit.str.ResourceUtils
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body

object ApiServiceFactory {

    // Reflective Kotlin adapters; a class with a generated adapter (BarcodeSearchJsonAdapter) uses that.
    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * Base client; newBuilder for each service shares its connection pool and dispatcher while
     * adding that service's own token interceptor.
     */
    private val client = OkHttpClient()

    fun <T> createServiceFor(service: Class<T>): T {
        // The interface must carry @ApiInterface; without it api is null and reading its realm
        // throws.
        val api = service.getAnnotation(ApiInterface::class.java)
        val retrofitService = Retrofit.Builder()
            .baseUrl(ResourceUtils.getString(api.realm.baseUrlResId))
            .client(client.newBuilder().addInterceptor(tokenInterceptor(api.tokenSetting)).build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(NoBodyConverterFactory)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(service)
        // Retrofit's own handler, to which the wrapping proxy forwards every call after patching
        // the arguments.
        val handler = Proxy.getInvocationHandler(retrofitService)
        // Retrofit refuses a null @Body; a nullable one (AuthenticateApi's) is sent as an empty body.
        return service.cast(Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, method, args ->
            method.parameterAnnotations.forEachIndexed { i, annotations ->
                if (args[i] == null && annotations.any { it is Body }) args[i] = NoBody
            }
            // For a method with no parameters the proxy receives null args, but
            // parameterAnnotations is then empty, so args is never indexed and null is forwarded
            // unchanged.
            handler.invoke(retrofitService, method, args)
        })
    }

    private fun tokenInterceptor(setting: ApiTokenSetting) = Interceptor { chain ->
        val prefs = SharedPreferencesManager.getInstance()
        // UNNECESSARY never sends a header; NECESSARY and OPTIONAL send the current token when one
        // is stored and send the request bare otherwise; OPTIONAL_OR_OLD with no current token but
        // an old one stored sends "Bearer " plus the old token.
        val authorization = when (setting) {
            ApiTokenSetting.UNNECESSARY -> null
            ApiTokenSetting.NECESSARY, ApiTokenSetting.OPTIONAL -> prefs.userAuthorization
            ApiTokenSetting.OPTIONAL_OR_OLD -> prefs.userAuthorization ?: prefs.oldUserAuthorization
        }
        val request = chain.request()
        chain.proceed(authorization?.let {
            request.newBuilder().header("Authorization", "Bearer ${it.accessToken}").build()
        } ?: request)
    }

    private object NoBody

    private object NoBodyConverterFactory : Converter.Factory() {
        override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>,
                                          methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, RequestBody> {
            val next = retrofit.nextRequestBodyConverter<Any>(this, type, parameterAnnotations, methodAnnotations)
            return Converter<Any, RequestBody> { if (it === NoBody) ByteArray(0).toRequestBody() else next.convert(it) }
        }
    }
}
