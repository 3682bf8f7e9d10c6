/*
 * Reports a withdrawal's outcome: a possibly null result, or a failure message.
 */
package unnamed

import com.garrilix.common.bean.walk.WithdrawResult

interface WithdrawCallback {
    fun onWithdrawSuccess(result: WithdrawResult?)
    fun onWithdrawFailed(msg: String)
}
