// Stand-in for the app's own server, continued: the red-envelope rain (its sign-in, rounds, results and
// withdrawals, and the walk rain's rounds), answered from the rain part of the user's state.
package standin

import standin.AppServer.ApiError
import java.math.BigDecimal

/** The red-envelope rain's part of the user's state; tests change it to steer the app. */
class RainState {
    /** The money saved toward 100 yuan, in cents (a caught coin is a cent); the sign-in brings it to [signCents]. */
    var cents = 0
    var signCents = 9850
    var signed = false
    /** Seconds before the sign-in's result view starts the rain by itself (0: never). */
    var autoJumpTime = 5
    /** Rounds left today and played today; the daily task needs [taskNeed] of them. */
    var chances = 5
    var played = 0
    var taskNeed = 3
    /** The coins a hit brings, a round's most, the last round's coins. */
    val oneGold = 10
    var roundMax = 100
    var roundCoins = 0
    /** The cash packet's money: it falls in the rounds after the first until it is withdrawn. */
    var cashMoney = "0.3"
    var cashTaken = false
    var wechatBound = false
    var verifyCaptcha = false
    val captchaId = "rain"
    var location = ""
    /** The withdrawals paid: money and pay type (1 WeChat, 2 Alipay). */
    val payouts = mutableListOf<String>()
    /** The walk rain: the taps of its last round and the gold each brings. */
    var fallTaps = 0
    val fallGold = 10
}

internal fun AppServer.rainRoutes() {
    val rain = state.rain
    val kefu = page("kefu", "<p>在线客服：提现问题请留言，我们会尽快处理。</p>")
    fun yuan(cents: Int) = BigDecimal(cents).movePointLeft(2).stripTrailingZeros().toPlainString()
    fun tx(money: String, tid: String) = mapOf(
        "money" to money, "tid" to tid, "type" to "1", "isZf" to state.alipayBound, "isWx" to rain.wechatBound,
        "isVerifyCaptcha" to (rain.verifyCaptcha && !state.home.verified), "captchaId" to rain.captchaId, "verifyMode" to "MODE_CAPTCHA",
        "isVerifyPhone" to false,
    )
    fun chance() {
        if (rain.chances <= 0) throw ApiError("今日红包雨次数已用完")
    }

    route("red_rain/sign") {
        if (!rain.signed) rain.cents = maxOf(rain.cents, rain.signCents)
        rain.signed = true
        mapOf("uGold" to yuan(rain.cents))
    }
    route("red_rain/sign_info") { mapOf("uGold" to yuan(rain.cents)) }
    route("red_rain/start") { chance(); null }
    route("red_rain/round") {
        chance()
        mapOf(
            "isType" to if (rain.played > 0 && !rain.cashTaken) 1 else 0, "oneGolds" to rain.oneGold,
            "maximumAvailable" to minOf(rain.roundMax, 10000 - rain.cents), "txInfo" to tx(rain.cashMoney, "cash"),
        )
    }
    route("red_rain/finish") {
        chance()
        rain.roundCoins = (it.string("gold").toIntOrNull() ?: 0).coerceIn(0, minOf(rain.roundMax, 10000 - rain.cents))
        rain.cents += rain.roundCoins
        rain.chances--
        rain.played++
        null
    }
    route("red_rain/result") {
        val left = 10000 - rain.cents
        mapOf(
            "u_gold" to yuan(rain.cents), "allMoney" to yuan(rain.cents), "chaYuan" to yuan(left), "chaGold" to "$left",
            "result_gold" to "${rain.roundCoins}", "goldYuan" to yuan(rain.roundCoins), "is_type" to if (rain.roundCoins >= 100) 2 else 1,
            "gold_yu_shu" to rain.roundCoins % 100, "is_last" to if (rain.chances <= 0) 1 else 0,
        )
    }
    route("red_rain/claim") {
        if (rain.cents < 10000) throw ApiError("还未攒满100元")
        tx("100", "full")
    }
    route("red_rain/withdraw") {
        val payType = it.string("pay_type")
        if (payType == "2" && !state.alipayBound) throw ApiError("请先绑定支付宝")
        if (payType == "1" && !rain.wechatBound) throw ApiError("请先绑定微信")
        if (rain.verifyCaptcha && !state.home.verified) throw ApiError("请先完成验证")
        when (it.string("tid")) {
            "cash" -> if (rain.cashTaken) throw ApiError("已提现") else rain.cashTaken = true
            "full" -> if (rain.cents < 10000) throw ApiError("还未攒满100元") else rain.cents = 0
            else -> throw ApiError("提现档位不存在")
        }
        rain.payouts += it.string("money") + ":" + payType
        mapOf("payType" to payType.toInt(), "money" to it.string("money"), "waiter_url" to kefu)
    }
    route("red_rain/task") { mapOf("hbyrwtx" to mapOf("finish_num" to rain.played, "need_num" to rain.taskNeed, "is_tx" to false)) }
    route("red_rain/location") {
        rain.location = it.string("lat") + "," + it.string("lng")
        null
    }
    route("wechat/bind") {
        if (it.string("code").isEmpty() && it.string("openid").isEmpty()) throw ApiError("微信授权失败")
        rain.wechatBound = true
        mapOf("uid" to state.uid)
    }
    route("red_fall/finish") {
        rain.fallTaps = it.string("count").toIntOrNull() ?: 0
        rain.played++
        mapOf("ad_type" to 1)
    }
    route("red_fall/reward") {
        if (rain.fallTaps == 0) throw ApiError("本轮没有抢到红包")
        val gold = rain.fallTaps * rain.fallGold
        rain.fallTaps = 0
        state.home.gold += gold
        mapOf("gold" to "$gold", "did" to "rf_" + System.nanoTime())
    }
}
