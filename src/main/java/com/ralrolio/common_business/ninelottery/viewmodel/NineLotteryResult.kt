package com.ralrolio.common_business.ninelottery.viewmodel

import com.garrilix.common.bean.WithdrawInfoData

/** One draw: the prize cell; type 1 gold, 2 cash (its withdraw rule), 3/4 a gift opened by a video. */
class NineLotteryResult {
    var position = 0
    var type: Int? = null
    var gold: Int? = null
    var tixian_gui_ze: WithdrawInfoData? = null
    /** Draws left after this one. */
    var cxjdj_num: Int? = null
}
