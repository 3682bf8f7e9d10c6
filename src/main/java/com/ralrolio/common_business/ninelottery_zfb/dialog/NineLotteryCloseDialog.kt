/*
 * Shows a full-screen popup with two choices and passes the tapped choice to the callback as an
 * Int. onCreate dims the window behind the popup, binds the inflated layout and wires both
 * buttons. The callback is only invoked from those two button listeners, so closing the popup any
 * other way reports nothing.
 */
package com.ralrolio.common_business.ninelottery_zfb.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.ralrolio.common_business.R
import com.ralrolio.common_business.databinding.DialogNineLotteryCloseBinding
import com.garrilix.common.app.App
import com.garrilix.common.utils.ScreenUtils
import com.lxj.xpopup.impl.FullScreenPopupView
import unnamed.Callback1

@SuppressLint("ViewConstructor")
class NineLotteryCloseDialog(activity: Activity, private val callback: Callback1<Int, Unit>) :
    FullScreenPopupView(activity) {
    /**
     * Stays null until onCreate binds the content view, and DataBindingUtil.bind may also return
     * null, so every use goes through the safe call.
     */
    var binding: DialogNineLotteryCloseBinding? = null
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_nine_lottery_close
    }

    override fun getMaxWidth(): Int {
        // Lets the popup be as wide as the whole screen instead of a narrower cap.
        return ScreenUtils.getScreenWidth(App.context)
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // Dim the background behind the popup
        dialog?.apply {
            // window!! throws if the dialog has no window. A dimAmount of 0.7f only takes effect
            // once FLAG_DIM_BEHIND is added.
            val lp = window!!.attributes
            lp.dimAmount = 0.7f
            window?.attributes = lp
            window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        binding = DataBindingUtil.bind(contentView)
        binding?.apply {
            giveUpTv.setOnClickListener {
                // Dismissal is requested before the callback, so the popup is already closing when
                // the caller reacts.
                dismiss()
                // Tapping "give up" reports 0 to the callback, and "continue" reports 1.
                callback.invoke(0)
            }
            continueTv.setOnClickListener {
                dismiss()
                callback.invoke(1)
            }
        }
    }

}
