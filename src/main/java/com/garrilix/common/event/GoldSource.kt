package com.garrilix.common.event

/** Where a gold reward came from. */
enum class GoldSource {
    NEWER_RED,
    NEWER_DOUBLE_RED,
}
