package com.garrilix.bmcd.bean

/**
 * Every value, numeric ones included, is held as a String.
 */
data class RealtimeWeather(
    val temperature: String,   // 温度
    val humidity: String,      // 湿度
    val info: String,          // 天气描述
    val wid: String,           // 天气 ID
    val direct: String,        // 风向
    val power: String,         // 风力
    val aqi: String            // 空气质量
)
