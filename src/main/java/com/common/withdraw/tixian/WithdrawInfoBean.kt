package com.common.withdraw.tixian

/** A withdrawal as it is sent: the JSON names of WithdrawInfoData and ZfbWithdrawInfoData. */
class WithdrawInfoBean {
    var money: String? = null
    var user_money: String? = null
    var pay_type: Int? = null
}
