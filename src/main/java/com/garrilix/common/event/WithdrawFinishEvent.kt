package com.garrilix.common.event

/** The red-rain withdrawal finished. */
class WithdrawFinishEvent
