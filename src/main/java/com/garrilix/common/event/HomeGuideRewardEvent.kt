package com.garrilix.common.event

/** The home video guide's button was tapped. */
class HomeGuideRewardEvent(val show: Boolean)
