/*
 * A mutable item with a name, an integer icon and a checked flag.
 */
package com.garrilix.bmcd.bean

data class PhoneStatus(
    var name: String = "",
    var icon: Int = 0,
    var isCheck: Boolean = false
)
