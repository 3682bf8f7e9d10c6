package unnamed

import android.app.Activity

object ActivityUtils {
    /** False for a missing, finishing or destroyed activity. */
    fun isActivityValid(activity: Activity?): Boolean = activity != null && !activity.isFinishing && !activity.isDestroyed
}
