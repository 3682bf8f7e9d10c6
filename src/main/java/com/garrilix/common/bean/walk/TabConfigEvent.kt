package com.garrilix.common.bean.walk

/** The home tabs should reload their config. */
class TabConfigEvent
