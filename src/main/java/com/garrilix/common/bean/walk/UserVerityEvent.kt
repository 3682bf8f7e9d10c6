package com.garrilix.common.bean.walk

/** The result of the SMS verification the screen at [position] started. */
class UserVerityEvent(val position: String?, val isSuccess: Boolean)
