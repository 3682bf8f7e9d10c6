package com.garrilix.common.event

/** The home page may show its next popup. */
class NextPopupEvent(val show: Boolean, val next: Boolean)
