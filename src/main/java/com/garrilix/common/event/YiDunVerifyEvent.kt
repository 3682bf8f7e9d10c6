package com.garrilix.common.event

/** The result of a YiDun verification. */
class YiDunVerifyEvent(val result: Boolean)
