package unnamed

import android.content.Context
import android.util.Log

/** Analytics: records the app's events (to the log; no analytics service is wired in). */
class EventTracker private constructor() {
    fun onEvent(context: Context?, event: String) {
        Log.i(TAG, event)
    }

    fun trackEvent(context: Context?, event: String, value: String) {
        Log.i(TAG, "$event=$value")
    }

    fun onPageStart(context: Context?, page: String) = onEvent(context, "page_start:$page")

    fun onPageEnd(context: Context?, page: String) = onEvent(context, "page_end:$page")

    companion object {
        private const val TAG = "EventTracker"
        private val instance = EventTracker()

        fun getInstance() = instance

        fun trackEventWithValue(context: Context?, event: String, label: String, value: String) =
            instance.trackEvent(context, event, "$label:$value")
    }
}
