/*
 * Groups a city's current weather with its list of future forecasts.
 */
package com.garrilix.bmcd.bean

data class WeatherInfo(
    val city: String,
    val realtime: RealtimeWeather,
    val future: List<FutureWeather>  // 未来天气列表
)
