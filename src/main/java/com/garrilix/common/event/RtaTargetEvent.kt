package com.garrilix.common.event

/** Whether to show the RTA target. */
class RtaTargetEvent(val show: Boolean?)
