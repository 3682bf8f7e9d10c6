package com.garrilix.common.bean.walk

/** WeChat's auth answer: the code, for the screen whose position started the request. */
class BindWXEvent(val code: String?, val position: String?)
