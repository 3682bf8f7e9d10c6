package com.garrilix.common.bean

import com.garrilix.common.datatype.PhoneType

/** A tool-page tile: a phone setting, whether it is on, and its level (brightness -1..100, lock time in s). */
class ItemPhoneInfo(
    val type: PhoneType,
    var isSelect: Boolean,
    val name: String,
    var lightBright: Float = -1f,
    var lockTime: Int = 30,
) {
    var innerText: String = ""
}
