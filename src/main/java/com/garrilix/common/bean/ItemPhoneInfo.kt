package com.garrilix.common.bean

import com.garrilix.common.datatype.PhoneType

/** One tile of the tools page: its setting, on/off state and label; brightness -1 = automatic, lock time in seconds. */
class ItemPhoneInfo(
    val type: PhoneType,
    var isSelect: Boolean,
    val name: String,
    var lightBright: Float = -1f,
    var lockTime: Int = 30,
) {
    var innerText: String = ""
}
