package com.garrilix.common.event

/** A reward video finished at ad [position]. */
class RewardVideoEvent(val position: Int)
