/*
 * Reads the battery percentage from BatteryManager. When that service is unavailable, the result
 * falls back to 0.
 */
package com.garrilix.common.utils

import android.content.Context
import android.os.BatteryManager
import androidx.core.content.getSystemService

object BatteryUtil {
    /** The battery level in percent (0-100). */
    fun getBatteryLevel(context: Context): Int =
        context.getSystemService<BatteryManager>()?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 0
}
