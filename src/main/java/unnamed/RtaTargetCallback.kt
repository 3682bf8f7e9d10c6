/*
 * Receives RtaTargetModel's answer: the bean, which may be null, or an error message.
 */
package unnamed

import com.garrilix.common.bean.RtaIsTargetBean

interface RtaTargetCallback {
    fun onRtaTargetLoaded(ruleId: RtaIsTargetBean?)
    fun onRtaTargetFailed(msg: String)
}
