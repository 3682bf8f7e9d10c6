package com.garrilix.common.event

object EventConstants {
    /** Positions that tag WeChat and verification answers with the screen that asked. */
    const val LOGIN_PAGE_POSITION = 1001
    const val POSITION_TX_TASK = 1002
}
