/*
 * Maps each button to a way code for the view model's applyWithdraw, and closes only from the
 * close icon.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel
import com.lxj.xpopup.core.CenterPopupView

/** Withdraws the challenge's prize to WeChat or Alipay. */
@SuppressLint("ViewConstructor")
class SelectWithdrawWayDialog(activity: Activity, private val vm: AnswerHomeViewModel) : CenterPopupView(activity) {
    override fun getImplLayoutId() = R.layout.dialog_select_withdraw_way

    override fun onCreate() {
        super.onCreate()
        // 1 and 2 are the way codes applyWithdraw sends. The dialog stays open after either tap.
        findViewById<View>(R.id.tv_wechat).setOnClickListener { vm.applyWithdraw(1) }
        findViewById<View>(R.id.tv_alipay).setOnClickListener { vm.applyWithdraw(2) }
        findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
    }
}
