package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.garrilix.walk.R
import com.lxj.xpopup.core.CenterPopupView

/** The random cash popup: [dismissCallback] gets 1 when the user goes to withdraw, 0 when closed. */
@SuppressLint("ViewConstructor")
class RandomTxDialog(activity: Activity, private val dismissCallback: (Int) -> Unit) : CenterPopupView(activity) {
    override fun getImplLayoutId() = R.layout.dialog_home_popup

    override fun onCreate() {
        super.onCreate()
        popupImplView.bindHomePopup("恭喜获得随机提现机会", "现金可立即提现", "去提现", {
            dismiss()
            dismissCallback(1)
        }) {
            dismiss()
            dismissCallback(0)
        }
    }
}
