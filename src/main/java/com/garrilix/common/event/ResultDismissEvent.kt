package com.garrilix.common.event

/** The red-rain host closed; [withdrawSuccess] tells whether a withdrawal went through there. */
class ResultDismissEvent(val withdrawSuccess: Boolean)
