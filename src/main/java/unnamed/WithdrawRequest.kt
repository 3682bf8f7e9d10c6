/*
 * Sends one step of a withdrawal to the server and turns the reply into ResultCallback calls.
 */
package unnamed

import com.garrilix.common.bean.tx.UserWithdrawResultBean
import com.garrilix.common.network.ApiClient

/** A step of a two-step withdrawal: [process] "1" prepays, "2" pays; [channel] 1 WeChat, 2 Alipay. */
class WithdrawRequest(private val callback: ResultCallback<UserWithdrawResultBean>) {
    /**
     * A null body counts as failure; errors and null bodies both report code 0, and a body reports
     * code 200.
     */
    fun request(userId: String, withdrawId: String, process: String, channel: String) = ApiClient.post<UserWithdrawResultBean>(
        "tx/withdraw", mapOf("uid" to userId, "withdraw_id" to withdrawId, "process" to process, "channel" to channel),
        { callback.onFailure(it, 0) }
    ) { if (it == null) callback.onFailure("提现失败", 0) else callback.onSuccess(it, 200) }
}
