// Stand-in for the app's own server (a game's server, not rebuilt): a small HTTP server on 127.0.0.1 that
// keeps one user's state in memory and answers each request the app makes from that state.
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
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
        var wxSmallestMoney = "0.1"

        // The cash lottery: draws left, limited-time draws to claim (0: directly, 1..2: by a video), the
        // cells the next draws stop on (tests steer it; else the ring in turn), a gift waiting for its video.
        var nineDraws = 3
        var nineAdDraws = 2
        var nineAdType = 1
        val ninePrizes = ArrayDeque<Int>()
        var nineDrawCount = 0
        var nineGift = 0

        // The Alipay lottery: its paid order, the cells the next draws stop on, its last day.
        var zfbOrder = ""
        var zfbPaid = false
        val zfbPrizes = ArrayDeque<Int>()
        var zfbDrawCount = 0
        var zfbLastOne = false

        // Cash won and withdrawals: today's count and limit, the daily cash-withdraw task, the payouts shown.
        var balance = 0.0
        var withdrawsToday = 0
        var withdrawLimit = 3
        var cashTaskStarted = false
        var cashTaskDone = 0
        var cashTaskNeed = 3
        var cashTaskTaken = false
        val payouts = mutableListOf("用户1**8 刚刚提现0.3元", "用户5**2 刚刚提现0.5元")

        val home = HomeState()
        val rain = RainState()
        /** The cities the app asked the weather of, as sent. */
        val weatherAsked = mutableListOf<String>()
        /** The user's own city, answered when the app asks for the weather without a city. */
        var userCity = "北京"
        val weather = mutableMapOf(
            "北京" to Weather("26", "40%", "晴", "00", "西北风", "3级", "45", mutableListOf("晴", "多云", "小雨")),
            "杭州" to Weather("29", "78%", "多云", "01", "东南风", "2级", "38", mutableListOf("阵雨", "阴", "晴")),
        )
        var storeKpSwitch = true
        /** The ads reported: position:type (1 shown, 2 clicked):request id. */
        val adReports = mutableListOf<String>()
        val answer = AnswerState()
        val wallpaper = WallpaperState()
    }

    /** A prize cell: type 1 gold, 2 cash, 3/4 a gift opened by a video; 0 the start cell. */
    private class Prize(val title: String, val type: Int, val gold: Int = 0, val money: String = "")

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
                "wx_smallest_money" to state.wxSmallestMoney,
                "storeKpSwitch" to state.storeKpSwitch, "auto_jump_time" to state.rain.autoJumpTime,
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
        lotteryRoutes()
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
            state.adReports += it.string("position") + ":" + it.string("type") + ":" + it.string("request_id")
            null
        }
        answerRoutes()
        wallpaperRoutes()
        rainRoutes()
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
            exchange.send("application/json; charset=utf-8", gson.toJson(answer).toByteArray())
        }
        server.start()
    }

    private fun lotteryRoutes() {
        route("nine_lottery/page") {
            mapOf("list" to NINE_PRIZES.map { p -> mapOf("title" to p.title) }, "lunbo" to state.payouts.map { t -> mapOf("text" to t) }) +
                nineCounts()
        }
        route("nine_lottery/draw") {
            if (state.nineDraws <= 0) throw ApiError("抽奖次数已用完")
            state.nineDraws--
            val position = state.ninePrizes.removeFirstOrNull() ?: RING[state.nineDrawCount % RING.size]
            state.nineDrawCount++
            val prize = NINE_PRIZES[position]
            when (prize.type) {
                1 -> state.home.gold += prize.gold
                2 -> state.balance += prize.money.toDouble()
                else -> state.nineGift = prize.type
            }
            mapOf("position" to position, "type" to prize.type, "gold" to prize.gold, "cxjdj_num" to state.nineDraws,
                "tixian_gui_ze" to if (prize.type == 2) mapOf("money" to prize.money, "pay_type" to 2) else null)
        }
        route("nine_lottery/claim") {
            if (state.nineAdDraws <= 0) throw ApiError("今日限时次数已领完")
            if (state.nineAdType > 0 && it.string("ad_type") != state.nineAdType.toString()) throw ApiError("请先观看视频")
            state.nineAdDraws--
            state.nineDraws++
            nineCounts()
        }
        route("nine_lottery/gift") {
            when (state.nineGift) {
                4 -> state.nineDraws++
                3 -> state.home.gold += 300
                else -> throw ApiError("没有待领取的礼包")
            }
            state.nineGift = 0
            nineCounts()
        }
        route("zfb_lottery/page") {
            mapOf("list" to ZFB_PRIZES.map { p -> mapOf("title" to p.title) }, "czList" to state.payouts,
                "is_last_one" to state.zfbLastOne, "pay_status" to if (state.zfbPaid) 1 else 0, "btn_jb_text" to "必中现金",
                "guize_text" to "支付<font color='#E8321E'>0.01元</font>抽一次，抽中的现金自动提现到支付宝", "zf_text" to "支付0.01元抽奖")
        }
        route("zfb_lottery/pay") {
            state.zfbOrder = "zfb" + System.nanoTime()
            mapOf("payInfo" to "app_id=stand-in&out_trade_no=${state.zfbOrder}&total_amount=0.01&subject=zfcxj")
        }
        route("alipay/pay_result") {
            val trade = it.string("result").substringAfter("\"out_trade_no\":\"", "").substringBefore('"')
            if (trade.isEmpty() || trade != state.zfbOrder) throw ApiError("订单不存在")
            state.zfbPaid = true
            null
        }
        route("zfb_lottery/draw") {
            if (!state.zfbPaid) throw ApiError("请先支付")
            state.zfbPaid = false
            val position = state.zfbPrizes.removeFirstOrNull() ?: RING[state.zfbDrawCount % RING.size]
            state.zfbDrawCount++
            val money = ZFB_PRIZES[position].money
            state.balance += money.toDouble()
            mapOf("position" to position, "tixian_gui_ze" to mapOf("money" to money, "pay_type" to 2))
        }
        route("lottery/withdraw") {
            val money = it.string("money").toDoubleOrNull() ?: 0.0
            when {
                state.withdrawsToday >= state.withdrawLimit -> mapOf("tip_type" to 1)
                money <= 0 || money > state.balance + 1e-9 -> mapOf("tip_type" to 0)
                else -> {
                    state.balance -= money
                    state.withdrawsToday++
                    state.payouts.add(0, "您刚刚提现${it.string("money")}元")
                    state.cashTaskDone = minOf(state.cashTaskDone + 1, state.cashTaskNeed)
                    if (state.cashTaskStarted) mapOf("money" to it.string("money"))
                    else {
                        state.cashTaskStarted = true
                        mapOf("money" to it.string("money"), "status_text" to "进度 ${state.cashTaskDone}/${state.cashTaskNeed}",
                            "task_info" to "今日提现<font color='#E8321E'>${state.cashTaskNeed}</font>次，可领提现奖励")
                    }
                }
            }
        }
        route("task/daily_result") {
            mapOf("xjdrwtx" to mapOf("finish_num" to state.cashTaskDone, "need_num" to state.cashTaskNeed, "is_tx" to state.cashTaskTaken))
        }
    }

    private fun nineCounts() =
        mapOf("cxjdj_num" to state.nineDraws, "lingqu_ad_num" to state.nineAdDraws.toString(), "lingqu_ad_type" to state.nineAdType)

    private fun login(type: String) {
        state.loggedIn = true
        state.loginType = type
    }

    internal fun route(path: String, handler: (JsonObject) -> Any?) {
        routes[path] = handler
    }

    /** Answers with [bytes] of [type]; none: not found. */
    internal fun HttpExchange.send(type: String, bytes: ByteArray?) {
        responseHeaders.add("Content-Type", type)
        sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1)
        responseBody.use { if (bytes != null) it.write(bytes) }
    }

    /** Serves a plain page at [path] and gives its address on this server. */
    internal fun page(path: String, html: String): String {
        server.createContext("/$path") { it.send("text/html; charset=utf-8", html.toByteArray()) }
        return "http://127.0.0.1:$port/$path"
    }

    internal fun JsonObject.string(name: String): String = get(name)?.takeUnless { it.isJsonNull }?.asString ?: ""

    /** The port it listens on (a free one when started with port 0). */
    val port: Int get() = server.address.port

    fun stop() = server.stop(0)

    companion object {
        const val DEFAULT_PORT = 18080

        /** The lotteries' outer cells clockwise; the centre (4) is the start cell. */
        private val RING = listOf(0, 1, 2, 5, 8, 7, 6, 3)
        private val NINE_PRIZES = listOf(
            Prize("100金币", 1, gold = 100), Prize("0.3元", 2, money = "0.3"), Prize("幸运礼包", 3), Prize("50金币", 1, gold = 50),
            Prize("开始抽奖", 0), Prize("0.5元", 2, money = "0.5"), Prize("超级礼包", 4), Prize("200金币", 1, gold = 200),
            Prize("0.1元", 2, money = "0.1"))
        private val ZFB_PRIZES = listOf("0.3", "0.5", "1", "0.8", "", "0.3", "2", "0.5", "0.6")
            .map { m -> if (m.isEmpty()) Prize("开始", 0) else Prize("${m}元", 2, money = m) }

        /** Starts a server with a fresh state on the port of the app's base_url setting. */
        fun start(port: Int = DEFAULT_PORT) = AppServer(port)
    }
}
