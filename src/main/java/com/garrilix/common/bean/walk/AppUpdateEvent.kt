package com.garrilix.common.bean.walk

/** An app update to offer: whether to show it, and its message. */
class AppUpdateEvent(val show: Boolean, val msg: String)
