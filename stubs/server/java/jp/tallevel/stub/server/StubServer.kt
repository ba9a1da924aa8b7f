// Stand-in for the tenant and SDK API servers: plain HTTP on localhost, state in memory, seeded from stubs/server/data.json.
package jp.tallevel.stub.server

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

/**
 * Answers {"content": …} or, with an error status, {"error": {"id", "message"}}. Tests may change
 * [data] and read the issued tokens and registered devices.
 */
object StubServer {

    class Member(
        val code: String,
        val pin: String?,
        @Json(name = "login_id") val loginId: String? = null,
        val password: String? = null,
        var status: String,
        val cart: Int = 0
    )

    class Data(
        val members: MutableList<Member>,
        val products: MutableMap<String, String>,
        @Json(name = "sso_domain") val ssoDomain: String,
        @Json(name = "app_configurations") val appConfigurations: MutableMap<String, Any?>,
        @Json(name = "force_update") val forceUpdate: MutableMap<String, Any?>,
        val news: MutableList<Map<String, Any?>>,
        val information: MutableList<Map<String, Any?>>,
        var maintenance: String? = null
    )

    private class ApiError(val status: Int, val id: String, message: String) : Exception(message)

    private class Request(exchange: HttpExchange) {
        private val headers = exchange.requestHeaders
        val query = pairs(exchange.requestURI.rawQuery, "&").mapValues { URLDecoder.decode(it.value, "UTF-8") }
        val cookies = pairs(header("Cookie"), ";")
        val body = exchange.requestBody.readBytes().decodeToString().let {
            if (it.isBlank()) emptyMap<String, Any?>() else json.fromJson(it) as Map<*, *>
        }

        fun header(name: String): String = headers.getFirst(name).orEmpty()

        fun token() = header("Authorization").removePrefix("Bearer ")

        private fun pairs(text: String?, separator: String) = text.orEmpty().split(separator).filter { "=" in it }
            .associate { it.trim().substringBefore("=") to it.substringAfter("=") }
    }

    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val json = moshi.adapter(Any::class.java)
    private var server: HttpServer? = null

    lateinit var data: Data
    /** SDK access tokens, and the tenant's external tokens and ssi values, to member codes. */
    val tokens = HashMap<String, String>()
    val externalTokens = HashMap<String, String>()
    /** Registered devices by device id: push token and member code. */
    val devices = HashMap<String, Map<String, Any?>>()
    /** Each request's method and path with its headers, in order. */
    val requests = ArrayList<Pair<String, Map<String, List<String>>>>()
    /** Codes of the members that synchronized. */
    val synchronized = HashSet<String>()
    private val loggedIn = HashSet<String>()

    @JvmStatic
    fun main(args: Array<String>) {
        start()
        println("stub server on ${server!!.address}")
    }

    /** Starts the server, or only reseeds it when it runs already. */
    fun start(port: Int = System.getProperty("stub.port")?.toInt() ?: 18080) {
        reset()
        if (server == null) server = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Back to the seed: data.json again, no tokens, devices or logins. */
    fun reset() {
        data = moshi.adapter(Data::class.java).fromJson(File(System.getProperty("stub.data") ?: "stubs/server/data.json").readText())!!
        tokens.clear()
        externalTokens.clear()
        devices.clear()
        requests.clear()
        synchronized.clear()
        loggedIn.clear()
    }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val endpoint = exchange.requestMethod + " " + exchange.requestURI.path
        requests += endpoint to exchange.requestHeaders
        val (status, body) = try {
            data.maintenance?.let { throw ApiError(503, "maintenance", it) }
            200 to mapOf("content" to route(endpoint, Request(exchange)))
        } catch (e: Exception) {
            val error = e as? ApiError ?: ApiError(400, "bad_request", "リクエストが正しくありません。")
            error.status to mapOf("error" to mapOf("id" to error.id, "message" to error.message))
        }
        val bytes = json.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(endpoint: String, request: Request): Any = when (endpoint) {
        "POST /tenant/v1/login" -> session(data.members.find {
            it.loginId != null && it.loginId == request.body["login_id"] && it.password == request.body["password"]
        } ?: throw ApiError(401, "invalid_credentials", "ログインIDまたはパスワードが正しくありません。"))
        // Without a body a new provisional guest; with a card's code and PIN that member, now regular.
        "POST /tenant/v1/authenticate" -> if (request.body["code"] == null) {
            session(Member("9%09d".format(data.members.size + 1), null, status = "PROVISIONAL").also { data.members += it })
        } else {
            session(byPin(request.body["code"], request.body["validation_code"]).apply { status = "REGULAR" })
        }
        "POST /tenant/v1/restore" -> restore(byPin(request.body["code"], request.body["pin"]))
        "GET /tenant/v1/barcode_search" -> mapOf("item_url" to data.products[request.query["jan_code"] ?: throw ApiError(400, "bad_request", "JANコードがありません。")])
        "GET /tenant/v1/sso_tokens" -> customer(request).let { member ->
            val ssi = issue(externalTokens, member)
            val externalToken = request.header("external-token").ifEmpty { issue(externalTokens, member) }
            mapOf("sso" to sso(ssi), "original_response" to original(member, externalToken, ssi))
        }
        "POST /tenant/v1/synchronize" -> member(request).let {
            if (it.status != "REGULAR") throw ApiError(403, "not_regular", "本会員のみ同期できます。")
            synchronized += it.code
            emptyMap<String, Any>()
        }
        "POST /tenant/v1/logout" -> {
            val code = externalTokens[request.header("external-token")]
            externalTokens.values.removeAll { it == code }
            tokens.remove(request.token())
            emptyMap<String, Any>()
        }
        "GET /tenant/v1/cart" -> {
            member(request)
            customer(request).let { mapOf("count" to it.cart, "has_items" to (it.cart > 0)) }
        }
        "GET /tenant/v1/account" -> account(member(request))
        "GET /sdk/v1/membership" -> { member(request); emptyMap<String, Any>() }
        "POST /sdk/v1/devices" -> {
            val id = request.body["device_id"] as? String ?: throw ApiError(400, "bad_request", "端末IDがありません。")
            devices[id] = mapOf("device_token" to request.body["device_token"], "code" to tokens[request.token()])
            emptyMap<String, Any>()
        }
        "GET /sdk/v1/force_update" -> data.forceUpdate
        "GET /sdk/v1/popups" -> mapOf("news" to data.news, "information" to data.information)
        "GET /sdk/v1/app_configurations" -> data.appConfigurations
        else -> throw ApiError(404, "not_found", "見つかりません。")
    }

    // The member of the SDK access token.
    private fun member(request: Request) = tokens[request.token()]?.let(::byCode)
        ?: throw ApiError(401, "invalid_token", "ログインの有効期限が切れました。再度ログインしてください。")

    // The tenant's customer, by the external token or else the ssi (header or cookie).
    private fun customer(request: Request) = listOf(request.header("external-token"), request.header("ssi"), request.cookies["ssi"].orEmpty())
        .firstNotNullOfOrNull { externalTokens[it] }?.let(::byCode) ?: throw ApiError(401, "invalid_account", "アカウントが無効です。再度ログインしてください。")

    private fun byCode(code: String) = data.members.first { it.code == code }

    private fun byPin(code: Any?, pin: Any?) = data.members.find { it.code == code && it.pin != null && it.pin == pin }
        ?: throw ApiError(400, "invalid_code", "会員番号またはPINが正しくありません。")

    private fun issue(map: HashMap<String, String>, member: Member) = UUID.randomUUID().toString().also { map[it] = member.code }

    private fun account(member: Member) = mapOf("code" to member.code, "status" to member.status)

    private fun restore(member: Member) = mapOf(
        "authorization" to mapOf("access_token" to issue(tokens, member)),
        "account" to account(member),
        "app_configurations" to data.appConfigurations
    )

    // A login: a new SDK token, external token and ssi; new_user on the member's first one.
    private fun session(member: Member): Map<String, Any?> {
        val ssi = issue(externalTokens, member)
        return restore(member) + mapOf(
            "original_response" to original(member, issue(externalTokens, member), ssi),
            "sso" to sso(ssi),
            "new_user" to loggedIn.add(member.code)
        )
    }

    private fun original(member: Member, externalToken: String, ssi: String) = mapOf(
        "customer" to mapOf("customer_code" to member.code, "token" to externalToken),
        "external_token" to externalToken,
        "customer_id" to member.code,
        "ssi" to ssi
    )

    private fun sso(ssi: String) = listOf(mapOf(
        "domain" to data.ssoDomain,
        "cookies" to listOf(mapOf("name" to "ssi", "value" to ssi, "path" to "/", "secure" to true))
    ))
}
