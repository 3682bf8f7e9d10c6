package com.garrilix.common.datatype

/** The phone settings the tool page shows as tiles. */
enum class PhoneType {
    TOUCH_SCREEN_FEEDBACK,
    SCREEN_BRIGHTNESS,
    SCREEN_EXTINCTION,
    VOICE,
    WIFI,
    BLUETOOTH,
    PERSONAL_WIFI,
}
