package unnamed

import com.garrilix.common.bean.walk.MainHeaderTaskBean

/** Taps in the home page's header items. */
interface HomeEventCallback {
    fun onTaskClick(taskInfo: MainHeaderTaskBean?)
    fun onViewRefresh()
}
