package unnamed

import android.app.Activity

object ActivityHelper {
    /** The status bar's height in px, or 0 when it is unknown. */
    fun getStatusBarHeight(activity: Activity?): Int {
        val res = (activity ?: return 0).resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
