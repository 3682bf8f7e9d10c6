/*
 * Posts the user id and the WeChat openid to the bind endpoint, then reports a failure as code 0
 * or success as code 200.
 */
package unnamed

import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.network.ApiClient

/** Binds a WeChat account to the user. */
class WechatBindRequest(private val callback: WechatBindCallback) {
    fun bind(userId: String, wechatBean: WechatBean) =
        ApiClient.post<Any>("wechat/bind", mapOf("uid" to userId, "openid" to wechatBean.openid), { callback.onFail(0, it) }) {
            callback.onResponse(200, "")
        }
}
