package unnamed

import android.os.SystemClock
import android.view.View

/** Runs [action] on a tap. */
fun View.click(action: (View) -> Unit) = setOnClickListener { action(it) }

/** Runs [action] on a tap, dropping taps within 500 ms of the last one. */
fun View.setOnSafeClick(action: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= 500) {
            last = now
            action(it)
        }
    }
}
