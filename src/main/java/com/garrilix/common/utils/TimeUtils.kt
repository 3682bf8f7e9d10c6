/*
 * Formats second counts for timers, with null counting as zero.
 */
package com.garrilix.common.utils

import unnamed.TimeFormatUtil
import java.util.Locale

object TimeUtils {
    /** Seconds left as "hh:mm:ss". */
    fun formatRemainingTime(seconds: Long?): String {
        // Negative values clamp to 0; 3725 s gives 01:02:05.
        val s = (seconds ?: 0).coerceAtLeast(0)
        // Hours don't wrap: 360000 s gives 100:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
    }

    /** A countdown as "mm:ss". */
    fun formatCountdown(seconds: Long?): String = TimeFormatUtil.formatSeconds((seconds ?: 0).toInt())

    fun nowMillis(): Long = System.currentTimeMillis()
}
