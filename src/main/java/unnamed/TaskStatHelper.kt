package unnamed

import com.garrilix.common.app.App

/** Task-page statistics. */
object TaskStatHelper {
    /** A tap on the big-withdrawal customer service. */
    @JvmStatic
    fun reportCustomerService() {
        EventTracker.getInstance().onEvent(App.instance, "waiter_click")
    }
}
