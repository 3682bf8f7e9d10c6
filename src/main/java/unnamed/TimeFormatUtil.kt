/*
 * Formats seconds as zero-padded minutes and seconds: 125 gives 02:05, and negatives give 00:00.
 */
package unnamed

import java.util.Locale

object TimeFormatUtil {
    /** Seconds as "mm:ss". */
    @JvmStatic
    fun formatSeconds(seconds: Int): String {
        val s = seconds.coerceAtLeast(0)
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
    }
}
