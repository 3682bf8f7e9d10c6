package com.garrilix.common.bean.walk

/** A withdrawal succeeded. */
class withDrawSuccessEvent
