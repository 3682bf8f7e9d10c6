/*
 * Shows a centred popup for a paid withdrawal, logs its display, holds back the close icon for a
 * while, and calls onDone from onDismiss whichever button closed it.
 */
package com.ralrolio.common_business.ninelottery.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.ralrolio.common_business.R
import unnamed.EventTracker

/**
 * A withdrawal has been paid: the amount and the channel (1 WeChat, 2 Alipay). The close icon shows
 * after [closeDelay] seconds; any dismissal calls [onDone].
 */
@SuppressLint("ViewConstructor")
class NewTwoWithdrawSuccessDialog(
    activity: Activity,
    private val money: String,
    private val source: Int,
    private val closeDelay: Int,
    private val payType: Int,
    private val onDone: () -> Unit
) : CenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.dialog_nine_withdraw_success

    override fun onCreate() {
        super.onCreate()
        // The event name ends in source, so source 3 logs "withdraw_success_show_3".
        EventTracker.getInstance().onEvent(context, "withdraw_success_show_$source")
        contentView.findViewById<TextView>(R.id.money_tv).text = money
        // Only payType 2 picks the Alipay icon and text; 1, 0 or any other value shows WeChat.
        contentView.findViewById<ImageView>(R.id.pay_type_iv)
            .setImageResource(if (payType == 2) R.mipmap.icon_success_zfb else R.mipmap.icon_success_wx)
        contentView.findViewById<TextView>(R.id.pay_type_tv).text = if (payType == 2) "支付宝提现成功" else "微信提现成功"
        val close = contentView.findViewById<View>(R.id.close_iv)
        // INVISIBLE keeps the icon's space in the layout while it is hidden.
        close.visibility = View.INVISIBLE
        // closeDelay is in seconds: 3 posts the reveal 3000 ms later; 0 or less shows it on the
        // next pass of the message loop.
        close.postDelayed({ close.visibility = View.VISIBLE }, closeDelay * 1000L)
        close.setOnClickListener { dismiss() }
        // The confirm button works at once, so the popup can be left before the close icon
        // appears.
        contentView.findViewById<View>(R.id.ensure_tv).setOnClickListener { dismiss() }
    }

    override fun onDismiss() {
        super.onDismiss()
        onDone()
    }

    companion object {
        fun show(activity: Activity, money: String, source: Int, closeDelay: Int, payType: Int, onDone: () -> Unit) {
            XPopup.Builder(activity).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                .asCustom(NewTwoWithdrawSuccessDialog(activity, money, source, closeDelay, payType, onDone)).show()
        }
    }
}
