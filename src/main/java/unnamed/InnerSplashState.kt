package unnamed

import android.os.SystemClock

/** When the in-app splash was last shown. */
object InnerSplashState {
    var lastShownAt = 0L
        private set

    fun markShown() {
        lastShownAt = SystemClock.elapsedRealtime()
    }
}
