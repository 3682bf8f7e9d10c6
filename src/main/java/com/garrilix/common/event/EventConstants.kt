package com.garrilix.common.event

object EventConstants {
    /** Positions that tag WeChat and verification answers with the screen that asked. */
    const val LOGIN_PAGE_POSITION = 1001
    const val POSITION_TX_TASK = 1002

    /** Reward-ad events of the answer game: the next level, or a revive. */
    const val EVENT_NEXT_LEVEL_AD = 2001
    const val EVENT_REVIVE_AD = 2002

    /** Ad ids: the new user's reward ad, the red-rain result ad. */
    const val REWARD_AD_NEW_USER = 3001
    const val RED_FALL_AD_TYPE = 3002

    /** A click on a home task row. */
    const val TASK_CLICK = 4001

    /** Red-rain actions: retry a withdrawal, play another round, start from the sign page. */
    const val RETRY = 5001
    const val CONTINUE_RED_RAIN = 5002
    const val RED_RAIN_SIGN = 5003
}
