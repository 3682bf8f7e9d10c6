// Stand-in for the app's own server, continued (see AppServer.kt): the home page's requests, answered from
// the home part of the user's state.
package standin

import standin.AppServer.ApiError

/** The home page's part of the user's state; tests change it to steer the app. */
class HomeState {
    var gold = 0L
    /** Days signed in before today, and today's sign-in and its reward. */
    var signedDays = 0
    var signedToday = false
    var signRewarded = false
    val signGold = listOf(100, 120, 150, 180, 200, 250, 500)
    /** The header's timed red packets: when each is ready (ms), and its gold. */
    val headerTasks = linkedMapOf("hb1" to HeaderTask("运动红包", 0L, 20))
    /** The task rows: the tag names the part a row opens. */
    val tasks = mutableListOf(
        Task("sign", "每日签到", "去签到"), Task("withdraw", "提现0.3元到支付宝", "去提现"), Task("wallpaper", "精美壁纸", "去看看"),
        Task("nine_lottery", "抽现金大奖", "去抽奖"), Task("zfb_nine_lottery", "支付宝抽现金", "去抽奖"),
        Task("red_rain", "红包雨签到", "去签到"), Task("red_fall", "红包雨", "去抢红包"),
        Task("txrw", "提现任务", "去提现"),
    )
    var withdrawMoney = "0.30"
    var withdrawn = false
    var charging = false
    var chargeReward = 0
    var chargeEarned = 0
    val chargeCap = 200
    val chargeStep = 10
    var powerSaved = false
    var subsidyClaimed = false
    var newUserAd = false
    var newUserGold = 3000
    var newUserDid = ""
    var newUserDoubled = false
    var activityOpen = true
    var signedUp = false
    var verified = false
    val didRewarded = mutableSetOf<String>()
    val tasksRewarded = mutableSetOf<String>()

    class HeaderTask(val title: String, var readyAt: Long, val gold: Int)
    class Task(val tag: String, val title: String, val btn_text: String, var countdown: Int = 0, val gold: Int = 50)
}

internal fun AppServer.homeRoutes() {
    val home = state.home
    fun secondsLeft(task: HomeState.HeaderTask) = maxOf(1L, (task.readyAt - System.currentTimeMillis() + 999) / 1000)
    fun headerTasks() = home.headerTasks.map { (id, t) -> mapOf("id" to id, "title" to t.title, "times" to secondsLeft(t)) }
    fun tasks() = home.tasks.map { mapOf("id" to it.tag, "tag" to it.tag, "title" to it.title, "btn_text" to it.btn_text, "countdown" to it.countdown) }
    fun gold(gold: Int): Map<String, Any> {
        home.gold += gold
        return mapOf("gold" to gold, "user_gold" to home.gold)
    }
    fun signDays() = home.signGold.mapIndexed { i, gold ->
        val day = i + 1
        mapOf("day" to day, "gold" to gold, "is_today" to (day == home.signedDays + if (home.signedToday) 0 else 1), "jlsp_num" to 0)
    }
    fun charge() = mapOf(
        "reward_gold" to home.chargeReward, "remain_reward_gold" to home.chargeCap - home.chargeEarned, "user_gold" to home.gold,
        "every_reward_gold" to home.chargeStep, "can_reward_gold" to home.chargeReward,
    )
    fun withdraw(money: String, payType: Int): Map<String, Any> {
        if (home.withdrawn) throw ApiError("今日已提现")
        home.withdrawn = true
        return mapOf("payType" to payType, "money" to money, "withdraw_tips1" to "提现成功", "withdraw_tips2" to "预计2小时内到账", "isShowCalendarRemind" to true)
    }

    route("home/page") {
        val red = home.headerTasks.values.firstOrNull()?.let(::secondsLeft) ?: 0
        mapOf(
            "user" to mapOf(
                "data" to mapOf("gold" to home.gold, "yundong_red_time" to red, "sign_tips" to home.subsidyClaimed),
                "sign_in" to mapOf("daily_gold" to signDays()),
            ),
            "header_tasks" to headerTasks().ifEmpty { null }, "tasks" to tasks(), "countdown" to red,
        )
    }
    route("home/header_tasks") { headerTasks() }
    route("sign") {
        if (home.signedToday) throw ApiError("今日已签到")
        home.signedToday = true
        home.signedDays++
        mapOf("day" to home.signedDays)
    }
    route("reward/sign") {
        if (!home.signedToday) throw ApiError("请先签到")
        if (home.signRewarded) throw ApiError("今日签到奖励已领取")
        home.signRewarded = true
        gold(home.signGold[(home.signedDays - 1) % home.signGold.size])
    }
    route("withdraw/home_info") { if (home.withdrawn) null else mapOf("rule_id" to "r1", "money" to home.withdrawMoney) }
    route("pay") {
        if (it.string("rule_id") != "r1") throw ApiError("提现档位不存在")
        withdraw(home.withdrawMoney, it.string("type").toIntOrNull() ?: 1)
    }
    route("withdraw/request") {
        if (it.string("account").isEmpty() || it.string("name").isEmpty()) throw ApiError("请填写收款账号")
        withdraw(home.withdrawMoney, 2)
    }
    route("yidun/verify") {
        // Only a token that the rain's captcha issued passes: the captcha's validate is "<captcha id>:<serial>".
        home.verified = it.string("token").startsWith(state.rain.captchaId + ":")
        mapOf("result" to home.verified)
    }
    route("yidun/result") { mapOf("result" to home.verified) }
    route("gold/subsidy") {
        if (home.subsidyClaimed) throw ApiError("今日补贴已领取")
        home.subsidyClaimed = true
        gold(50)
    }
    route("baiyuan/list") { emptyMap<String, Any>() }
    route("task/item") { p -> tasks().firstOrNull { it["id"] == p.string("id") } ?: throw ApiError("任务不存在") }
    route("task/reward") { p ->
        val task = home.tasks.firstOrNull { it.tag == p.string("task_id") } ?: throw ApiError("任务不存在")
        if (!home.tasksRewarded.add(task.tag)) throw ApiError("奖励已领取")
        gold(task.gold)
    }
    route("gold/charge") {
        if (home.powerSaved) throw ApiError("今日已省电")
        home.powerSaved = true
        gold(20)
    }
    route("red_packet/task") {
        val task = home.headerTasks[it.string("id")] ?: throw ApiError("红包不存在")
        if (secondsLeft(task) > 1) throw ApiError("红包还未到时间")
        task.readyAt = System.currentTimeMillis() + 30_000
        gold(task.gold)
    }
    route("reward/ecpm") { gold(maxOf(1, ((it.string("ecpm").toDoubleOrNull() ?: throw ApiError("ecpm无效")) / 100).toInt())) }
    route("reward/did") {
        val oaid = it.string("oaid")
        if (oaid.isEmpty() || !home.didRewarded.add(oaid)) throw ApiError("设备奖励已领取")
        gold(100)
    }
    route("reward/qpgg") { gold(maxOf(1, ((it.string("bidfloor").toDoubleOrNull() ?: throw ApiError("bidfloor无效")) / 100).toInt())) }
    route("battery/status") {
        home.charging = it.string("status") == "1"
        // Each report while charging earns a step of gold, up to the day's cap.
        if (home.charging && home.chargeEarned < home.chargeCap) {
            val step = minOf(home.chargeStep, home.chargeCap - home.chargeEarned)
            home.chargeEarned += step
            home.chargeReward += step
        }
        charge()
    }
    route("battery/reward") {
        if (home.chargeReward == 0) throw ApiError("暂无充电奖励")
        val reward = home.chargeReward * if (it.string("is_reward_all") == "1") 2 else 1
        home.chargeReward = 0
        mapOf("gold" to gold(reward), "charge" to charge())
    }
    route("rta/target") { mapOf("is_rta_target" to state.rtaTarget) }
    route("onekey/login") {
        if (it.string("package_name").isEmpty()) throw ApiError("缺少应用信息")
        mapOf("uid" to it.string("uid"))
    }
    route("base/request_type") { if (it.string("id").isEmpty()) throw ApiError("缺少请求类型") else emptyMap<String, Any>() }
    route("red_packet/new_user") {
        if (home.newUserDid.isNotEmpty()) throw ApiError("新人红包已领取")
        home.newUserDid = "nu_" + System.nanoTime()
        mapOf("did" to home.newUserDid, "hongbao_gold" to gold(home.newUserGold)["gold"])
    }
    route("red_packet/double") {
        if (it.string("did") != home.newUserDid || home.newUserDoubled) throw ApiError("红包不能翻倍")
        home.newUserDoubled = true
        gold(home.newUserGold)
    }
    route("activity/signup") {
        if (!home.activityOpen) throw ApiError("活动已结束")
        val first = !home.signedUp
        home.signedUp = true
        if (first) state.answer.signUp()
        mapOf("bm_is_success" to if (first) "1" else "0")
    }
}
