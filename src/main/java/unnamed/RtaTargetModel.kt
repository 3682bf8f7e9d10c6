package unnamed

import com.garrilix.common.bean.RtaIsTargetBean
import com.garrilix.common.network.ApiClient

/** Whether the user is an RTA target; the answer is kept in the app's config, where the home page reads it. */
class RtaTargetModel(private val cb: RtaTargetCallback) {
    fun request() {
        ApiClient.post<RtaIsTargetBean>("rta/target", onError = { cb.onRtaTargetFailed(it) }) {
            it?.let { bean -> AppConfig.config.is_rta_target = bean.is_rta_target }
            cb.onRtaTargetLoaded(it)
        }
    }
}
