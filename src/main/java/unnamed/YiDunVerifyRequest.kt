package unnamed

import com.garrilix.common.bean.qcjb.YiDunVerifyBean
import com.garrilix.common.network.ApiClient

/** The server's check of the one-click phone tokens: success with code 211 once the number is verified. */
class YiDunVerifyRequest(private val callback: ResultCallback<Any?>) {
    fun verify(userId: String, token: String, accessToken: String) = ApiClient.post<YiDunVerifyBean.Result>(
        "phone/check", mapOf("uid" to userId, "token" to token, "access_token" to accessToken), { callback.onFailure(it, 0) }
    ) { if (it?.result == true) callback.onSuccess(it, 211) else callback.onFailure("手机号验证失败，请使用短信验证", 0) }
}
