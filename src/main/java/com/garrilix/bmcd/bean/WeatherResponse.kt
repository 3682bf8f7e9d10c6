/*
 * Top-level weather reply holding a status code, a message and the result payload.
 */
package com.garrilix.bmcd.bean

data class WeatherResponse(
    val code: Int,
    val msg: String,
    val result: WeatherResult
)
