/*
 * Shows the withdrawn amount and an account line chosen by withdrawType, and reports every
 * dismissal through onClose.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.garrilix.answer.R
import com.garrilix.common.bean.qcjb.WithdrawResultBean
import com.lxj.xpopup.core.CenterPopupView

/** A withdrawal made: the amount and the account it went to (1 WeChat, 2 Alipay); closing it calls [onClose]. */
@SuppressLint("ViewConstructor")
class WithdrawAccountDialog(
    activity: Activity,
    private val result: WithdrawResultBean.Result?,
    private val withdrawType: Int?,
    private val onClose: () -> Unit,
) : CenterPopupView(activity) {
    override fun getImplLayoutId() = R.layout.dialog_withdraw_account

    override fun onCreate() {
        super.onCreate()
        // A null result or a null money shows only the unit.
        findViewById<TextView>(R.id.tv_money).text = "${result?.money ?: ""}元"
        // A null or any other type gives the generic account line.
        findViewById<TextView>(R.id.tv_account).text = when (withdrawType) {
            1 -> "已提现到微信零钱"
            2 -> "已提现到支付宝账户"
            else -> "已提现到您绑定的账户"
        }
        findViewById<View>(R.id.tv_ok).setOnClickListener { dismiss() }
    }

    override fun onDismiss() {
        // Runs on each dismissal, including the ok button, since that button only calls dismiss.
        super.onDismiss()
        onClose()
    }
}
