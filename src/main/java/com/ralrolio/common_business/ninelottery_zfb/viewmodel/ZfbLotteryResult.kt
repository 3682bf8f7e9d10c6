package com.ralrolio.common_business.ninelottery_zfb.viewmodel

import com.garrilix.common.bean.ZfbWithdrawInfoData

/** One draw: the prize cell and the prize's withdraw rule. */
class ZfbLotteryResult {
    var position = 0
    var tixian_gui_ze: ZfbWithdrawInfoData? = null
}

/** An Alipay order for one draw: [payInfo] is the signed order string for the Alipay SDK. */
class ZfbPayInfo {
    var payInfo: String? = null
}
