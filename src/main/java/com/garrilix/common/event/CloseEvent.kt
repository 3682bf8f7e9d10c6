package com.garrilix.common.event

/** Closes the red-rain pages. */
class CloseEvent
