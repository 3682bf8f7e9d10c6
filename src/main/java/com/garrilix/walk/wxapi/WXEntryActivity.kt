/*
 * Receives WeChat's callbacks. Each intent, whether it arrives on creation or on reuse, is handed
 * to the WeChat API, which calls onReq or onResp, and the activity then finishes at once. A
 * successful auth answer is posted on EventBus as a BindWXEvent. The event carries the code and
 * the state with LoginPresenter's prefix removed, which leaves the asking screen's position.
 */
package com.garrilix.walk.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.walk.R
import com.garrilix.walk.home.presenter.LoginPresenter
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/** Where the WeChat app delivers its answers: an auth answer becomes a BindWXEvent for the screen that asked. */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id), false).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // A cancelled or failed auth posts nothing, so the asking screen gets no event.
            EventBus.getDefault().post(BindWXEvent(resp.code, resp.state?.removePrefix(LoginPresenter.WECHAT_STATE_PREFIX)))
        }
    }
}
