package com.garrilix.bmcd.bean

/**
 * Both IDs are kept as strings, not numbers.
 */
data class WeatherId(
    val day: String,  // 白天天气 ID
    val night: String // 夜间天气 ID
)
