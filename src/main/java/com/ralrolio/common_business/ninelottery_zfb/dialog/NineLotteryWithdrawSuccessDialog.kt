/*
 * Shows a centered popup with the given money text and two buttons that both close it. The
 * callback is invoked from onDismiss rather than from either button, so it runs on every
 * dismissal, whichever way the popup is closed.
 */
package com.ralrolio.common_business.ninelottery_zfb.dialog

import android.annotation.SuppressLint
import android.app.Activity
import androidx.databinding.DataBindingUtil
import com.ralrolio.common_business.R
import com.ralrolio.common_business.databinding.DialogNineWithdrawSuccessBinding
import com.garrilix.common.app.App
import com.garrilix.common.utils.ScreenUtils
import com.lxj.xpopup.core.CenterPopupView
import unnamed.Callback0

@SuppressLint("ViewConstructor")
class NineLotteryWithdrawSuccessDialog(
    activity: Activity,
    private val money: String,
    private val callback: Callback0<Unit>
) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_nine_withdraw_success
    }

    override fun getMaxWidth(): Int {
        // Allows the popup to span the full screen width.
        return ScreenUtils.getScreenWidth(App.context)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Placed after the base dismissal handling, so both buttons and any other close path end
        // up notifying the caller here.
        callback.invoke()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        DataBindingUtil.bind<DialogNineWithdrawSuccessBinding>(contentView)?.apply {
            // The money string is shown exactly as passed in, with no formatting.
            moneyTv.text = money
            closeIv.setOnClickListener {
                dismiss()
            }
            // Neither button calls the callback directly, because dismiss already leads to
            // onDismiss.
            ensureTv.setOnClickListener {
                dismiss()
            }
        }
    }

}
