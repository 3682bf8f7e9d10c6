package com.garrilix.common.event

/** The home guide's button was tapped. */
class HomeGuideEvent(val show: Boolean)
