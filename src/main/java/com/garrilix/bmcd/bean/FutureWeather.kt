package com.garrilix.bmcd.bean

/**
 * wid carries separate day and night IDs, unlike RealtimeWeather.wid.
 */
data class FutureWeather(
    val date: String,          // 日期
    val temperature: String,   // 温度
    val weather: String,       // 天气描述
    val wid: WeatherId,        // 天气 ID
    val direct: String         // 风向
)
