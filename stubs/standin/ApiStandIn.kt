// Stand-in for the app's API servers (weather, air quality, feedback, recognition), which cannot be
// had here. A small HTTP server on this machine, answering from the data folder it is given.
package standin

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import java.util.Collections

/**
 * Serves what the app's Retrofit interface sends:
 * - POST /weather and /air (form province, city, area): the place's file from `places/` (each holds
 *   province, city, area and the weather answer); an unknown place gets code 404 and a message.
 * - POST /feedback (JSON): kept in [feedback], answered with code 200.
 * - GET /oauth/token: a fresh access token.
 * - POST /recognition/{ocr,redwine,business_license}?access_token= (form image, Base64): the image is
 *   looked up in `catalogue.json` (image file, then one answer per kind); no match gets the empty
 *   answer. An unknown token is refused.
 */
class ApiStandIn(private val dataDir: File, private val port: Int = 0) {
    private val gson = Gson()
    private val tokens = Collections.synchronizedSet(HashSet<String>())
    private var server: HttpServer? = null
    val feedback: MutableList<JsonObject> = Collections.synchronizedList(ArrayList())

    private val places: List<JsonObject> by lazy {
        File(dataDir, "places").listFiles { f -> f.name.endsWith(".json") }.orEmpty().sortedBy { it.name }
            .map { JsonParser.parseString(it.readText()).asJsonObject }
    }

    private val catalogue: List<Pair<String, JsonObject>> by lazy {
        val file = File(dataDir, "catalogue.json")
        if (!file.exists()) emptyList() else JsonParser.parseString(file.readText()).asJsonArray.map {
            val entry = it.asJsonObject
            sha256(File(dataDir, entry["image"].asString).readBytes()) to entry
        }
    }

    /** Starts listening on 127.0.0.1 and answers the port. */
    fun start(): Int {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                reply(exchange, 500, gson.toJson(mapOf("code" to 500, "message" to (e.message ?: "error"))))
            }
        }
        http.start()
        server = http
        return http.address.port
    }

    fun stop() {
        server?.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimEnd('/')
        val query = form(exchange.requestURI.rawQuery ?: "")
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        when {
            path.endsWith("/weather") || path.endsWith("/air") -> reply(exchange, 200, weather(form(body)))
            path.endsWith("/feedback") -> {
                feedback.add(JsonParser.parseString(body).asJsonObject)
                reply(exchange, 200, gson.toJson(mapOf("code" to 200, "message" to "success", "data" to "ok")))
            }
            path.endsWith("/oauth/token") -> {
                val token = "token-" + System.nanoTime()
                tokens.add(token)
                reply(exchange, 200, gson.toJson(mapOf("access_token" to token, "expires_in" to 2592000)))
            }
            path.contains("/recognition/") -> {
                if (query["access_token"] !in tokens) {
                    reply(exchange, 401, gson.toJson(mapOf("error_code" to 110, "error_msg" to "Access token invalid")))
                } else {
                    reply(exchange, 200, recognize(path.substringAfterLast('/'), form(body)["image"] ?: ""))
                }
            }
            else -> reply(exchange, 404, gson.toJson(mapOf("code" to 404, "message" to "no such path")))
        }
    }

    private fun weather(params: Map<String, String>): String {
        val city = params["city"].orEmpty()
        val area = params["area"].orEmpty()
        val place = places.firstOrNull { p ->
            (area.isNotEmpty() && p["area"].asString == area) || (area.isEmpty() && p["city"].asString == city && p["area"].asString.isEmpty())
        } ?: places.firstOrNull { area.isEmpty() && it["city"].asString == city }
        return if (place == null) {
            gson.toJson(mapOf("code" to 404, "message" to "未找到该地区天气"))
        } else {
            gson.toJson(JsonObject().apply {
                addProperty("code", 200)
                addProperty("message", "success")
                add("data", place["weather"])
            })
        }
    }

    private fun recognize(kind: String, image: String): String {
        val bytes = try {
            Base64.getDecoder().decode(image)
        } catch (e: IllegalArgumentException) {
            ByteArray(0)
        }
        val hash = sha256(bytes)
        val answer: JsonElement? = catalogue.firstOrNull { it.first == hash }?.second?.get(kind)
        return answer?.toString() ?: if (kind == "ocr") """{"words_result":[],"words_result_num":0}""" else "{}"
    }

    private fun form(text: String): Map<String, String> = text.split('&').filter { it.contains('=') }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    private fun reply(exchange: HttpExchange, status: Int, json: String) {
        val bytes = json.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    companion object {
        /** Runs the stand-in: ApiStandIn [data folder] [port]. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = ApiStandIn(File(args.getOrElse(0) { "stubs/data" }), args.getOrElse(1) { "8080" }.toInt()).start()
            println("API stand-in on http://127.0.0.1:$port/")
        }
    }
}
