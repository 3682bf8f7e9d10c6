package com.garrilix.common.bean.qcjb

/** Where a bottom ad shows: in a dialog or not, its position name, its own position name. */
class BottomADParam(val isShowSelf: Boolean, val adPosition: String, val adPositionSelf: String)
