package unnamed

import android.app.Activity

/** A reward ad to show: the flow's request [type] (5000: continue the flow) and the ad's id from setParams. */
open class AdRequest(val activity: Activity, val type: Int) {
    var id = 0
        private set

    fun setParams(id: Int, extra: String, did: String) {
        this.id = id
    }

    /** The callers hand no listener of their own (null): the ad's outcome comes back as events. */
    fun setListener(listener: Any?) {}

    fun build(): AdRequest = this
}
