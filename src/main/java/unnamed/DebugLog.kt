/*
 * Writes to Android's log at info, debug or warning level; a null message is logged as the text
 * "null".
 */
package unnamed

import android.util.Log

/** The app's log. */
object DebugLog {
    @JvmStatic
    fun i(tag: String, msg: String?) {
        Log.i(tag, msg ?: "null")
    }

    @JvmStatic
    fun d(tag: String, msg: String?) {
        Log.d(tag, msg ?: "null")
    }

    @JvmStatic
    fun w(tag: String, msg: String?) {
        Log.w(tag, msg ?: "null")
    }
}
