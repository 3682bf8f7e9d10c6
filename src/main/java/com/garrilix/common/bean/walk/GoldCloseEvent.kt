package com.garrilix.common.bean.walk

/** A page's gold dialog closed: the page, whether it closed, the gold won there. */
class GoldCloseEvent(val page: String, val isClose: Boolean, val goldCount: Int)
