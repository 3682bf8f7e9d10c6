/*
 * Shows a centred prize popup with the amount and two buttons, and reports the choice through
 * callback after dismissing.
 */
package com.ralrolio.common_business.ninelottery.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.ralrolio.common_business.R

/** A random-cash prize ("提现弹窗"): reports 1 for "立即提现" and 0 for close. */
@SuppressLint("ViewConstructor")
class HomeRandomTxDialog(activity: Activity, private val money: String, private val callback: (Int) -> Unit) :
    CenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.dialog_home_random_tx

    override fun onCreate() {
        super.onCreate()
        // The amount is shown as given with 元 appended, so "0.3" reads "0.3元"; no formatting is
        // applied.
        contentView.findViewById<TextView>(R.id.money_tv).text = "${money}元"
        contentView.findViewById<TextView>(R.id.withdraw_tv).setOnClickListener {
            // Dismisses before reporting, so the callback runs with the popup already closing.
            dismiss()
            callback(1)
        }
        contentView.findViewById<View>(R.id.close_iv).setOnClickListener {
            dismiss()
            callback(0)
        }
    }

    companion object {
        fun show(activity: Activity, money: String, callback: (Int) -> Unit) {
            // Outside taps and the back key are ignored, so only the two buttons close the popup
            // and reach callback.
            XPopup.Builder(activity).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                .asCustom(HomeRandomTxDialog(activity, money, callback)).show()
        }
    }
}
