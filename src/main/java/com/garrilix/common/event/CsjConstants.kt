package com.garrilix.common.event

object CsjConstants {
    /** The wallet page's position in WeChat and verification answers. */
    const val userWallet = 1003

    /** The reward ad watched before a wallet withdrawal. */
    const val jlCAsh = 1014
}
