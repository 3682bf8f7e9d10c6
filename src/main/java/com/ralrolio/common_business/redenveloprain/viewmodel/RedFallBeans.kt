package com.ralrolio.common_business.redenveloprain.viewmodel

/** A round of the rain: 1 in [isType] brings the cash packet; the coins a hit brings and the round's most. */
class RedFallInfo {
    var isType = 0
    var maximumAvailable: Int? = null
    var oneGolds: Int? = null
    var txInfo: RedFallTxInfo? = null
}

/** A withdrawal on offer: its money and rule, the accounts bound, the checks it needs first. */
class RedFallTxInfo {
    var money: String? = null
    var tid: String? = null
    var type: String? = null
    var isZf: Boolean? = null
    var isWx: Boolean? = null
    var isVerifyCaptcha: Boolean? = null
    var captchaId: String? = null
    var verifyMode: String? = null
    var isVerifyPhone: Boolean? = null
}

/**
 * A round's result: the money saved toward 100 yuan ([u_gold], [allMoney]), what is still missing in yuan and in
 * coins, the round's coins and their yuan, [is_type] 2 when they made whole yuan with [gold_yu_shu] coins over,
 * [is_last] 1 on the day's last round.
 */
class RedFallUpdateInfo {
    var u_gold: String? = null
    var chaYuan: String? = null
    var chaGold: String? = null
    var allMoney: String? = null
    var is_type: Int? = null
    var gold_yu_shu: Int? = null
    var is_last: Int? = null
    var result_gold: String? = null
    var goldYuan: String? = null
}
