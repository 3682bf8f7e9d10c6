package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.garrilix.walk.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

/** The payout popup: the money paid to Alipay; [onDismiss] runs when it closes. */
@SuppressLint("ViewConstructor")
class NewWithdrawSuccessDialog(activity: Activity, private val money: String, private val onDismiss: () -> Unit) :
    CenterPopupView(activity) {
    companion object {
        /** [payType] and [source] tag the payout (4 and 0 for the RTA payout). */
        fun show(activity: Activity, money: String, payType: Int, source: Int, onDismiss: () -> Unit) {
            XPopup.Builder(activity).asCustom(NewWithdrawSuccessDialog(activity, money, onDismiss)).show()
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_home_popup

    override fun onCreate() {
        super.onCreate()
        popupImplView.bindHomePopup("提现成功", "+${money}元", "已到账支付宝", ::dismiss, ::dismiss)
    }

    override fun onDismiss() {
        super.onDismiss()
        onDismiss.invoke()
    }
}
