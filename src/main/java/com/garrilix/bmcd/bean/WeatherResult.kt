/*
 * Wraps the weather info object as the result part of a response.
 */
package com.garrilix.bmcd.bean

data class WeatherResult(
    val info: WeatherInfo,
)
