package unnamed

import android.os.SystemClock
import android.view.View

object ViewClickHelper {
    /** Runs [block] on a click, dropping taps that come within [interval] ms of the last one. */
    fun clickNoRepeat(view: View, interval: Long = 500, block: (View) -> Unit) {
        var last = -interval
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= interval) {
                last = now
                block(it)
            }
        }
    }
}
