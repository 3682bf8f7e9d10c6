package com.garrilix.common.bean

/** The RTA payout the server made. */
class TargetWithdrawResultBean(val money: String?)
