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

    /** An event of the app's install [channel]. */
    fun track(channel: String, event: String) {
        Log.i(TAG, "$channel:$event")
    }

    companion object {
        private const val TAG = "EventTracker"
        private val instance = EventTracker()

        fun getInstance() = instance

        /** Records [event], one of the red-rain events below. */
        fun track(event: String) = instance.onEvent(null, event)

        fun pageShow() = "red_rain_page_show"

        fun resultShow() = "red_rain_result_show"

        fun redPacketClick() = "red_rain_packet_click"

        fun trackEventWithValue(context: Context?, event: String, label: String, value: String) =
            instance.trackEvent(context, event, "$label:$value")
    }
}
