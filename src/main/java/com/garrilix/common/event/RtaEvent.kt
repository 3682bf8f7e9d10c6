package com.garrilix.common.event

/** The RTA check should run. */
class RtaEvent
