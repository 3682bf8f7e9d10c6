// Stand-in for the app's own server (a game's server, not rebuilt): a small HTTP server on 127.0.0.1 that
// keeps one user's state in memory and answers each request the app makes from that state.
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class AppServer private constructor(port: Int) {
    /** What the server knows of its one user; tests change it to steer the app. */
    class State {
        val uid = "10001"
        var loggedIn = false
        var alipayBound = false
        var loginType = ""
        var rtaTarget = false
        var rtaWithdrawn = false
        var rtaMoney = "1.00"
        var protocolCheck = true
        var jumpZfbLogin = true
        var newMoneyText = "1.5"
        var alipayAuthCode = ""
        val home = HomeState()
        /** The cities the app asked the weather of, as sent. */
        val weatherAsked = mutableListOf<String>()
        /** The user's own city, answered when the app asks for the weather without a city. */
        var userCity = "北京"
        val weather = mutableMapOf(
            "北京" to Weather("26", "40%", "晴", "00", "西北风", "3级", "45", mutableListOf("晴", "多云", "小雨")),
            "杭州" to Weather("29", "78%", "多云", "01", "东南风", "2级", "38", mutableListOf("阵雨", "阴", "晴")),
        )
        var storeKpSwitch = true
        val adReports = mutableListOf<String>()
        val answer = AnswerState()
        val wallpaper = WallpaperState()
    }

    /** A city's weather now, and the sky of the coming days (the first is today). */
    class Weather(
        var temperature: String, var humidity: String, var info: String, var wid: String,
        var direct: String, var power: String, var aqi: String, val days: MutableList<String>,
    )

    class ApiError(message: String) : Exception(message)

    val state = State()
    private val gson = Gson()
    private val routes = mutableMapOf<String, (JsonObject) -> Any?>()
    internal val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    init {
        route("config") {
            mapOf(
                "is_rta_target" to state.rtaTarget, "rta_is_tx" to state.rtaWithdrawn, "zfb_rta_switch" to state.rtaTarget,
                "is_show_zfb_sign_in" to !(state.loginType == "alipay" || state.alipayBound), "ctivity_rules_link" to "",
                "rta_money" to state.rtaMoney, "jump_zfb_login" to state.jumpZfbLogin, "is_protocol_check" to state.protocolCheck,
                "storeKpSwitch" to state.storeKpSwitch,
                "is_guide" to state.answer.guides,
                "userData" to mapOf(
                    "isNew" to if (state.loggedIn) 0 else 1, "new_money_text" to state.newMoneyText,
                    "nuser_red_desc_text" to "新人红包", "nuser_red_jb" to "最高可得", "login_btn_jb" to "立即提现",
                    "nuser_ad_switch" to state.home.newUserAd,
                ),
            )
        }
        route("login/wechat") {
            val code = it.string("code")
            if (code.isEmpty()) throw ApiError("授权失败")
            login("wechat")
            mapOf("uid" to state.uid)
        }
        route("alipay/auth_info") {
            state.alipayAuthCode = "auth_" + System.nanoTime()
            mapOf("auth_str" to "app_id=stand-in&scope=auth_user&target_id=${state.alipayAuthCode}")
        }
        route("login/alipay") {
            if (it.string("auth_code") != state.alipayAuthCode) throw ApiError("支付宝授权无效")
            login("alipay")
            state.alipayBound = true
            mapOf("uid" to state.uid)
        }
        route("alipay/bind") {
            if (it.string("auth_code") != state.alipayAuthCode) throw ApiError("支付宝授权无效")
            state.alipayBound = true
            null
        }
        route("rta/withdraw") {
            if (!state.alipayBound && (!state.loggedIn || state.loginType != "alipay")) throw ApiError("请先登录支付宝")
            if (state.rtaWithdrawn) throw ApiError("已提现")
            state.rtaWithdrawn = true
            mapOf("money" to state.rtaMoney)
        }
        homeRoutes()
        route("weather") {
            state.weatherAsked += it.string("city")
            val city = it.string("city").ifEmpty { state.userCity }
            val w = state.weather[city] ?: throw ApiError("暂无${city}的天气")
            val today = java.time.LocalDate.now()
            val future = w.days.mapIndexed { i, sky ->
                val t = w.temperature.toInt()
                mapOf(
                    "date" to today.plusDays(i.toLong()).toString(), "temperature" to "${t - 6 + i}/${t + i}℃",
                    "weather" to sky, "wid" to mapOf("day" to w.wid, "night" to w.wid), "direct" to w.direct,
                )
            }
            val realtime = mapOf(
                "temperature" to w.temperature, "humidity" to w.humidity, "info" to w.info, "wid" to w.wid,
                "direct" to w.direct, "power" to w.power, "aqi" to w.aqi,
            )
            mapOf("info" to mapOf("city" to city, "realtime" to realtime, "future" to future))
        }
        route("ad/report") {
            state.adReports += it.string("position") + ":" + it.string("type")
            null
        }
        answerRoutes()
        wallpaperRoutes()
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path.trim('/')
            val body = exchange.requestBody.use { it.readBytes().toString(Charsets.UTF_8) }
            val params = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject
            val answer = synchronized(state) {
                val handler = routes[path]
                try {
                    if (handler == null) mapOf("code" to 404, "msg" to "no such request: $path")
                    else mapOf("code" to 200, "msg" to "ok", "data" to handler(params))
                } catch (e: ApiError) {
                    mapOf("code" to 500, "msg" to e.message)
                }
            }
            val bytes = gson.toJson(answer).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    private fun login(type: String) {
        state.loggedIn = true
        state.loginType = type
    }

    internal fun route(path: String, handler: (JsonObject) -> Any?) {
        routes[path] = handler
    }

    internal fun JsonObject.string(name: String): String = get(name)?.takeUnless { it.isJsonNull }?.asString ?: ""

    /** The port it listens on (a free one when started with port 0). */
    val port: Int get() = server.address.port

    fun stop() = server.stop(0)

    companion object {
        const val DEFAULT_PORT = 18080

        /** Starts a server with a fresh state on the port of the app's base_url setting. */
        fun start(port: Int = DEFAULT_PORT) = AppServer(port)
    }
}
