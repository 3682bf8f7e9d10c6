package unnamed

import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.network.ApiClient

/** Turns WeChat's auth code into the WeChat account's info. */
class WechatInfoRequest(private val callback: LoginCallback) {
    fun request(code: String) = ApiClient.post<WechatBean>("wechat/info", mapOf("code" to code), callback::onError) {
        if (it == null) callback.onError("微信授权失败") else callback.onWechatInfo(it)
    }
}
