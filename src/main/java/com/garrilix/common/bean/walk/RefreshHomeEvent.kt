package com.garrilix.common.bean.walk

/** The home page should reload; position tells which page asked. */
class RefreshHomeEvent(val position: Int) {
    companion object {
        const val POSITION_RED_FALL = 1
        const val POSITION_NINE_LOTTERY = 2
    }
}
