package com.garrilix.common.bean.walk

/** A home guide step; 10000 scrolls the home page to the top. */
class HomeGuideEvent(val position: Int)
