// Stand-in for the app's own server, continued (see AppServer.kt): the answer game's requests (home, sign-in,
// tasks, rank, the answer pages, the limited challenge) and the withdrawals of its wallet, with the checks
// they go through (WeChat and Alipay binding, the phone, the captcha), answered from the answer part of the state.
package standin

import com.google.gson.JsonObject
import standin.AppServer.ApiError
import java.util.Locale

/** The answer game's part of the user's state; tests change it to steer the app. */
class AnswerState {
    /** Lives (one more every lifeSeconds up to maxLives), free claims left today and the lives each gives. */
    var lives = 5
    val maxLives = 5
    val lifeSeconds = 600
    var energyClaims = 2
    val livesPerClaim = 3

    /** Levels answered right, the wallet, red packets left to open today and those opened, right answers today. */
    var level = 0
    var money = 0.0
    var redLeft = 3
    val redOpened = mutableSetOf<Int>()
    var rightToday = 0

    /** The limited challenge: 1 open, 2 running, 3 ended; sign-ups; levels passed in it; its result (2 failed, 5 passed). */
    var bmCgStatus = 1
    var bmCount = 0
    var cgNum = 0
    var challengeEndsAt = 0L
    var challengeResult = 2
    val challengePrize = "10"
    var challengeWithdrawn = false

    /** Signs up for the limited challenge: it runs for 30 minutes from now. */
    fun signUp() {
        bmCgStatus = 2
        bmCount++
        cgNum = 0
        challengeEndsAt = System.currentTimeMillis() + 30 * 60_000
    }

    var signedDays = 0
    var signedToday = false
    val signMoney = listOf("0.10", "0.20", "0.30", "0.30", "0.50", "0.50", "1.00")

    /** Checks: the phone (numbers bound to other users are refused), SMS, the captcha. WeChat's binding is the rain part's. */
    var phoneVerified = false
    val takenPhones = mutableSetOf<String>()
    var smsPhone = ""
    var smsCode = ""
    var captchaPassed = false
    var captchaFails = 0
    val captchaLimit = 3
    /** 2: an abnormal account; risk 2: withdrawals are held for review. */
    var accountStatus = 1
    var risk = 0
    /** The guides switched on ("3": the withdraw-task guide). */
    var guides = "3"

    /**
     * Kept in ascending level order: answer/home, answer/submit and tx/wallet each take the first
     * entry that matches as the next goal, so this order decides which level the app is shown.
     */
    val levels = mutableListOf(
        WithdrawLevel("w1", 0.3, 1),
        WithdrawLevel("w2", 1.0, 5, phone = true, ad = true),
        WithdrawLevel("w3", 5.0, 10, phone = true, captcha = true),
    )
    val claimedTasks = mutableSetOf<String>()
    var withdrawals = 0
    val broadcasts = mutableListOf("用户138****21 提现了0.3元", "用户159****07 提现了1元", "用户186****55 闯过了10关")

    /** A withdrawal level: its money, the levels to pass, and the checks it needs. */
    class WithdrawLevel(val id: String, val money: Double, val level: Int, val phone: Boolean = false, val captcha: Boolean = false, val ad: Boolean = false) {
        // Set by round 1 of withdraw() and cleared by round 2, so each payout needs a fresh
        // checking round before it; withdrawn marks the level as paid and blocks any later
        // withdrawal of it.
        var prepared = false
        var withdrawn = false
    }

    /**
     * done reads the live state, so a task's status is worked out on each request by taskStatus
     * and never stored; tab picks the list that answer/tasks returns.
     */
    class Task(val id: String, val tab: Int, val type: Int, val title: String, val red: Double, val done: (AnswerState) -> Boolean)

    val tasks = listOf(
        Task("t1", 1, 1, "完成今日签到", 0.05) { it.signedToday },
        Task("t2", 1, 2, "答对5题", 0.1) { it.level >= 5 },
        Task("t3", 1, 8, "完成一次提现", 0.1) { it.withdrawals > 0 },
        Task("t4", 2, 4, "累计答对20题", 0.3) { it.level >= 20 },
        Task("t5", 2, 7, "累计答对50题", 0.5) { it.level >= 50 },
    )
}

/**
 * Each entry is the question followed by its options, the right one first; answer/question
 * shuffles the options and answer/submit compares the answer with index 1.
 */
private val QUESTIONS = listOf(
    listOf("画蛇添（ ）", "足", "脚", "尾", "手"),
    listOf("守株待（ ）", "兔", "鸟", "鹿", "羊"),
    listOf("（ ）牛弹琴", "对", "向", "给", "为"),
)

/**
 * The handlers share the answer state a, so a change made by one route, such as a level passed,
 * shows up at once in the others.
 */
internal fun AppServer.answerRoutes() {
    val a = state.answer
    val rulesPage = page("rules", "<p>活动规则：答对题目解锁提现档位，限时挑战按闯过的关数结算。</p>")
    val livesPage = page("lives", "<p>体力：答错一题扣1点，每10分钟恢复1点，最多5点。</p>")
    val servicePage = page("service", "<p>在线客服：提现问题请留言，我们会尽快处理。</p>")
    // Locale.US keeps the decimal separator a dot, e.g. 0.3 gives "0.30".
    fun money(v: Double) = String.format(Locale.US, "%.2f", v)
    // next_live_time is -1 when lives are full, else one whole lifeSeconds; no route here adds
    // lives over time, and an energy claim can push lives past maxLives (5 + 3 = 8).
    fun live() = mapOf("lives" to a.lives, "next_live_time" to if (a.lives < a.maxLives) a.lifeSeconds else -1, "video_num" to a.livesPerClaim)
    fun level(id: String) = a.levels.firstOrNull { it.id == id } ?: throw ApiError("提现档位不存在")
    // Ends a running challenge lazily: the first call at or after challengeEndsAt turns status 2
    // into 3 and fixes the result, 5 if at least 10 levels were passed, else 2; routes that read
    // the status call this first.
    fun challenge(): Int {
        if (a.bmCgStatus == 2 && System.currentTimeMillis() >= a.challengeEndsAt) {
            a.bmCgStatus = 3
            a.challengeResult = if (a.cgNum >= 10) 5 else 2
        }
        return a.bmCgStatus
    }
    // is_today marks the next day to sign, or the day just signed once today is done: with
    // signedDays 2 and no sign today it marks day 3, and after signing (signedDays 3) it still
    // marks day 3.
    fun signList() = mapOf("result" to mapOf(
        "signed_finish" to (a.signedDays >= a.signMoney.size),
        "daily_gold" to a.signMoney.mapIndexed { i, m ->
            val day = i + 1
            mapOf("day" to day, "video_money" to m, "is_signed" to if (day <= a.signedDays) 1 else 0,
                "is_today" to (day == a.signedDays + if (a.signedToday) 0 else 1))
        }))
    // Claimed is tested first, so a claimed task stays at 2 while its condition still holds.
    fun taskStatus(t: AnswerState.Task) = when {
        t.id in a.claimedTasks -> 2
        t.done(a) -> 1
        else -> 0
    }
    // withdraw_status is 3 once paid, 2 once the level is reached, else 1; the check flags drop to
    // 0 or false once the phone is verified or the captcha passed.
    fun rules() = a.levels.map {
        mapOf("withdraw_id" to it.id, "money" to money(it.money), "level" to it.level, "withdraw_status" to when {
            it.withdrawn -> 3
            a.level >= it.level -> 2
            else -> 1
        }, "is_verify_phone" to if (it.phone && !a.phoneVerified) 1 else 0, "is_verify_captcha" to (it.captcha && !a.captchaPassed),
            "jlsp_num" to if (it.ad) 1 else 0, "captcha_id" to "cap_" + it.id, "verify_mode" to "MODE_CAPTCHA")
    }
    /**
     * One withdrawal step of level [id] to [channel] (1 WeChat, 2 Alipay, else the bound account): round 1 checks
     * and holds it, round 2 pays.
     */
    fun withdraw(id: String, round: String, channel: String): AnswerState.WithdrawLevel {
        val l = level(id)
        // Channel 1 or 2 is kept as sent; any other value picks Alipay when it is bound, else
        // WeChat.
        val to = if (channel == "1" || channel == "2") channel else if (state.alipayBound) "2" else "1"
        // These checks run in both rounds in this order, so the first failing one names the error;
        // the 1e-9 slack lets a balance built from float sums such as 0.1 + 0.2 still reach a
        // level of 0.3.
        when {
            l.withdrawn -> throw ApiError("该档位已提现")
            a.level < l.level -> throw ApiError("请先完成任务")
            a.money + 1e-9 < l.money -> throw ApiError("账户余额不足")
            to == "1" && !state.rain.wechatBound || to == "2" && !state.alipayBound -> throw ApiError("请先绑定提现账户")
            l.phone && !a.phoneVerified -> throw ApiError("请先验证手机号")
            a.accountStatus == 2 -> throw ApiError("系统检测账号状态异常")
        }
        // Round 1 only marks the level prepared; no money moves.
        if (round == "1") {
            l.prepared = true
            return l
        }
        // Round 2 needs an earlier round 1, and the captcha is checked only here, so the captcha
        // can be passed between the two rounds.
        if (!l.prepared) throw ApiError("提现申请已失效，请重新提现")
        if (l.captcha && !a.captchaPassed) throw ApiError("请先完成安全验证")
        l.prepared = false
        // With risk 2 the payout is held: prepared is already cleared, the level stays open and no
        // money moves, so a retry starts again at round 1.
        if (a.risk == 2) return l
        l.withdrawn = true
        a.money -= l.money
        // A passed captcha covers one payout only.
        a.captchaPassed = false
        a.withdrawals++
        a.broadcasts.add(0, "您刚刚提现了${money(l.money)}元")
        return l
    }
    // The number is the access code without its ac: prefix, and only when a token was also sent;
    // otherwise it is empty, which phone/check refuses as not 11 characters.
    fun phoneNumber(p: JsonObject) = p.string("access_token").removePrefix("ac:").takeIf { p.string("token").isNotEmpty() } ?: ""

    route("answer/home") {
        val status = challenge()
        // The first unpaid level is the next goal; num and routine_money are clamped at 0 once it
        // is reached or the balance covers it.
        val next = a.levels.firstOrNull { !it.withdrawn }
        mapOf("result" to mapOf(
            "bmCgStatus" to status, "bm_count" to a.bmCount, "bind_phone" to a.phoneVerified, "ctivity_rules_link" to rulesPage,
            "is_task_tip" to a.tasks.any { taskStatus(it) == 1 }, "withdrawalLimit" to money(a.money), "cgadopt" to 0,
            "cgingInfo" to mapOf("remainingTime" to maxOf(0L, (a.challengeEndsAt - System.currentTimeMillis()) / 1000), "sjjsb_time" to 0, "cgNum" to a.cgNum),
            "live" to live() + mapOf("free_power_num" to a.energyClaims, "free_power_num_admin" to "1", "video_day_num" to a.energyClaims),
            "drawRule" to mapOf("money" to money(next?.money ?: 0.0), "num" to maxOf(0, (next?.level ?: 0) - a.level), "routine_money" to money(maxOf(0.0, (next?.money ?: 0.0) - a.money))),
        ))
    }
    route("answer/sign_list") { signList() }
    route("answer/sign") {
        if (a.signedToday) throw ApiError("今日已签到")
        // signMoney is indexed by the days already signed, so day 1 pays 0.10 and day 7 pays 1.00;
        // after 7 days signing is refused.
        if (a.signedDays >= a.signMoney.size) throw ApiError("签到已完成")
        a.money += a.signMoney[a.signedDays].toDouble()
        a.signedDays++
        a.signedToday = true
        signList()
    }
    route("answer/rolling") { mapOf("result" to mapOf("broadcastList" to a.broadcasts.map { mapOf("text" to it) })) }
    route("answer/challenge_result") {
        challenge()
        mapOf("result" to mapOf("bm_cg_status" to a.challengeResult, "cgNum" to a.cgNum, "money" to a.challengePrize))
    }
    route("answer/challenge_apply") {
        // Sign-up is refused only while a challenge runs; after an ended one, signing up again
        // resets cgNum and the end time.
        if (challenge() == 2) throw ApiError("已报名")
        a.signUp()
        mapOf("result" to mapOf("bm_is_success" to "1"))
    }
    route("answer/challenge_withdraw") {
        // The prize is paid once, only after a passed challenge (result 5) and with a verified
        // phone.
        if (challenge() != 3 || a.challengeResult != 5 || a.challengeWithdrawn) throw ApiError("暂无可提现的奖励")
        if (!a.phoneVerified) throw ApiError("请先验证手机号")
        if (it.string("way") == "1" && !state.rain.wechatBound) throw ApiError("请先绑定微信")
        // Without a bound Alipay account this call pays nothing: it stores a fresh code in
        // state.alipayAuthCode and returns an authorization string carrying it.
        if (it.string("way") != "1" && !state.alipayBound) {
            state.alipayAuthCode = "auth_" + System.nanoTime()
            return@route mapOf("auth_str" to "app_id=stand-in&scope=auth_user&target_id=${state.alipayAuthCode}")
        }
        a.challengeWithdrawn = true
        a.withdrawals++
        mapOf("done" to true)
    }
    route("answer/energy") {
        if (a.energyClaims <= 0) throw ApiError("可领取的体力值已领取完毕！")
        a.energyClaims--
        a.lives += a.livesPerClaim
        mapOf("result" to mapOf("lives" to a.lives))
    }
    route("answer/tasks") { p ->
        val tab = p.string("type").toIntOrNull() ?: 1
        mapOf("result" to mapOf("taskList" to a.tasks.filter { it.tab == tab }.map {
            mapOf("id" to it.id, "type" to it.type, "title" to it.title, "red" to it.red, "status" to taskStatus(it))
        }))
    }
    route("answer/task_take") { p ->
        val task = a.tasks.firstOrNull { it.id == p.string("id") } ?: throw ApiError("任务不存在")
        when (taskStatus(task)) {
            0 -> throw ApiError("任务未完成")
            2 -> throw ApiError("奖励已领取")
        }
        a.claimedTasks += task.id
        a.money += task.red
        mapOf("red" to task.red)
    }
    route("answer/rank") {
        // sortedByDescending is stable, so on a tie the user stays behind the fixed player: at
        // level 35 the user ranks 4th, after 小明.
        val players = listOf("闯关王" to 88, "答题达人" to 61, "小明" to 35, "我" to a.level).sortedByDescending { it.second }
        mapOf("result" to mapOf("list" to players.map { mapOf("nickname" to it.first, "headimgurl" to "", "cg_num" to it.second) },
            "my_rank" to players.indexOfFirst { it.first == "我" } + 1))
    }
    route("answer/question") { p ->
        val qy = p.string("mode") == "qy"
        // Normal play needs a life; challenge mode (mode qy) needs a running challenge instead.
        if (!qy && a.lives <= 0) throw ApiError("体力不足")
        if (qy && challenge() != 2) throw ApiError("挑战已结束")
        // The question follows the levels passed (or challenge levels), cycling through the three
        // entries, so level 4 gets entry 1.
        val q = QUESTIONS[(if (qy) a.cgNum else a.level) % QUESTIONS.size]
        mapOf("live" to live(), "remove_red_num" to a.redLeft, "withdrawal_limit" to money(a.money), "ti_li_url" to livesPage,
            "user_profile" to mapOf("close_red_num" to a.rightToday),
            "questions" to mapOf("question_num" to 1 + if (qy) a.cgNum else a.level, "question" to q[0], "options" to q.drop(1).shuffled()))
    }
    route("answer/submit") { p ->
        val qy = p.string("mode") == "qy"
        // Both modes need a life here, though only a wrong answer costs one.
        if (a.lives <= 0) throw ApiError("体力不足")
        val q = QUESTIONS[(if (qy) a.cgNum else a.level) % QUESTIONS.size]
        // The answer must equal the first stored option, whatever order the options were shown in.
        val right = p.string("answer") == q[1]
        // A right answer in challenge mode only raises cgNum; in normal play it raises level and
        // rightToday and pays 0.05.
        if (!right) a.lives-- else if (qy) a.cgNum++ else {
            a.level++
            a.rightToday++
            a.money += 0.05
        }
        // Unlike answer/home, levels already reached are skipped, so the hint names the next level
        // still to pass.
        val next = a.levels.firstOrNull { !it.withdrawn && it.level > a.level }
        mapOf("right" to right, "user_live" to live(),
            "withdraw_rule_msg" to next?.let { "再答对<font color='#F0393A'>${it.level - a.level}</font>题可提现${money(it.money)}元" })
    }
    route("answer/page") { mapOf("remove_red_num" to a.redLeft, "withdrawal_limit" to money(a.money), "live" to live()) }
    // All six show as closed once no opens are left today.
    route("answer/red_list") { (1..6).map { mapOf("index" to it, "status" to if (it in a.redOpened || a.redLeft <= 0) 0 else 1) } }
    route("answer/red_open") {
        if (a.redLeft <= 0) throw ApiError("今日红包已拆完，请明日再来")
        val index = it.string("index").toIntOrNull() ?: 0
        // An index outside 1..6, including a missing one read as 0, gets the same error as a
        // repeat, which add reports by returning false.
        if (index !in 1..6 || !a.redOpened.add(index)) throw ApiError("红包已拆开")
        a.redLeft--
        val red = 0.01 * (1 + index % 5)
        a.money += red
        mapOf("red" to red)
    }
    route("answer/wallet") {
        mapOf("result" to mapOf(
            "money" to money(a.money), "bmCgStatus" to challenge(), "bind_zfb" to state.alipayBound, "bind_wx" to state.rain.wechatBound,
            "lives" to a.lives, "video_day_num" to a.energyClaims, "day_video_get_life_value" to a.livesPerClaim, "free_power_num_admin" to "1",
            "ctivity_rules_link" to rulesPage,
            "level_withdraw" to mapOf("title" to "闯关提现", "desc" to "答对题目即可解锁提现档位", "rule_list" to rules()),
        ))
    }
    route("answer/withdraw") { p ->
        val l = withdraw(p.string("withdraw_id"), p.string("type"), p.string("withdraw_type"))
        mapOf("result" to mapOf("money" to money(l.money)))
    }
    route("tx/wallet") {
        // Unlike answer/home, paid levels are not skipped; only levels above the current one
        // count.
        val next = a.levels.firstOrNull { it.level > a.level }
        mapOf("money" to a.money, "status" to a.accountStatus, "bind_zfb" to state.alipayBound, "bind_wx" to state.rain.wechatBound,
            "captcha_verify_out" to (a.captchaFails >= a.captchaLimit), "zysm" to "大额提现需完成安全验证",
            "captcha_verify_out_text" to "今日验证次数已用完，请明日再试",
            "level_withdraw" to mapOf("rule_list" to rules().zip(a.levels) { r, l ->
                r + mapOf("user_level" to a.level, "describe" to "答对${l.level}题可提现", "money" to l.money, "money_text" to "${money(l.money)}元", "is_big" to (l.money >= 5))
            }),
            "withdraw_rule" to next?.let { mapOf("msg" to "再答对${it.level - a.level}题可提现${money(it.money)}元", "cashMoney" to it.level, "distanceGk" to it.level - a.level)})
    }
    route("tx/withdraw") { p ->
        val l = withdraw(p.string("withdraw_id"), p.string("process"), p.string("channel"))
        // Round 1 reports the prepared check; a payout held under risk 2 reports risk instead of
        // success.
        when {
            p.string("process") == "1" -> mapOf("prepay" to "1")
            a.risk == 2 -> mapOf("prepay" to "0", "risk" to 2, "risk_tips" to "提现正在审核，请稍后")
            else -> mapOf("prepay" to "0", "contact_tips" to 1, "money" to money(l.money), "is_big" to (l.money >= 5),
                "withdraw_tips" to "提现成功", "withdraw_tips2" to "预计2小时内到账", "waiter_url" to servicePage)
        }
    }
    route("wechat/info") { p ->
        if (p.string("code").isEmpty()) throw ApiError("微信授权失败")
        mapOf("openid" to "wx_" + p.string("code"))
    }
    route("phone/check") { p ->
        val number = phoneNumber(p)
        // Only an 11-character number not bound to another user passes, and only then is the phone
        // marked verified.
        val ok = number.length == 11 && number !in a.takenPhones
        if (ok) a.phoneVerified = true
        mapOf("result" to ok)
    }
    route("sms/send") { p ->
        if (p.string("phone").length != 11) throw ApiError("请输入正确的手机号")
        a.smsPhone = p.string("phone")
        // A fresh four-digit code replaces any earlier one for the newly given phone.
        a.smsCode = (1000..9999).random().toString()
        null
    }
    route("sms/verify") { p ->
        if (a.smsCode.isEmpty() || p.string("phone") != a.smsPhone || p.string("code") != a.smsCode) throw ApiError("验证码错误")
        if (a.smsPhone in a.takenPhones) throw ApiError("该手机号已绑定其他账号")
        a.smsCode = ""
        a.phoneVerified = true
        true
    }
    route("captcha/verify") { p ->
        val ok = p.string("validate").startsWith(p.string("captcha_id") + ":") && a.captchaFails < a.captchaLimit
        if (ok) a.captchaPassed = true
        mapOf("result" to mapOf("result" to ok))
    }
    route("captcha/fail") {
        // Each reported failure counts toward captchaLimit; with the limit of 3, the third sets
        // captcha_verify_out.
        a.captchaFails++
        val out = a.captchaFails >= a.captchaLimit
        mapOf("result" to mapOf("captcha_verify_out" to out, "captcha_verify_out_text" to if (out) "今日验证次数已用完，请明日再试" else "验证失败，请重试"))
    }
}
