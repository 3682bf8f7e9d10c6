package com.garrilix.common.bean.walk

/** A tap on a home task, by its tag. */
class EventTaskClick(val tag: String)
