package com.garrilix.common.event

/** A gold reward to show: [gold] from [source]. */
class GoldRewardEvent(val show: Boolean, val gold: String, val source: GoldSource)
