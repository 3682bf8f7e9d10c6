package com.garrilix.walk.home.presenter

import android.app.Activity
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.network.ApiClient
import com.garrilix.walk.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import unnamed.LoginCallback
import unnamed.UserInfoManager

/** WeChat login: WeChat authorises, its answer comes back as a BindWXEvent, the server logs in with the code. */
class LoginPresenter(private val activity: Activity, private val callback: LoginCallback) {

    /** Asks the WeChat app to authorise; its answer is tagged with [position]. */
    fun startWechatLogin(position: String) {
        val appId = activity.getString(R.string.wechat_app_id)
        val api = WXAPIFactory.createWXAPI(activity, appId, true)
        api.registerApp(appId)
        api.sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = WECHAT_STATE_PREFIX + position
        })
    }

    fun loginByWechatCode(code: String?) {
        ApiClient.post<WechatBean>("login/wechat", mapOf("code" to code), callback::onLoginFailed) {
            UserInfoManager.get().setUserId(it?.uid)
            callback.onWechatLoginSuccess(it)
        }
    }

    companion object {
        /** A WeChat auth request's state: this prefix and the position of the screen that asked. */
        const val WECHAT_STATE_PREFIX = "wechat_sdk_bind_"
    }
}
