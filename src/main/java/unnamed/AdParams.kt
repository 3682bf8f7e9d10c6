package unnamed

import android.app.Activity

/** A reward ad at a position (setParams' first value), for a Kotlin page. */
class AdParams(activity: Activity, type: Int) : AdRequest(activity, type) {
    /** The page's own listener; the callers set none. */
    var callback: AdShowListener? = null

    val params: AdRequest get() = this
}
