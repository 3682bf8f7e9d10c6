/*
 * Shows a full-width, dimmed popup explaining why a withdrawal can't go ahead. tipType 0 picks the
 * low-balance title and message, and any other value picks the daily-limit ones. Sizing and
 * dimming follow the same steps as the success popup. Close and confirm both dismiss the popup and
 * report 0, so the caller gets the same result from either.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawTipBinding
import com.garrilix.common.app.App
import com.garrilix.common.utils.ScreenUtils
import com.lxj.xpopup.core.CenterPopupView
import unnamed.Callback1

@SuppressLint("ViewConstructor")
class WithdrawTipDialog(
  activity: Activity,
  private val tipType: Int,
  private val callback: Callback1<Int?, Unit>
) : CenterPopupView(activity) {
  override fun getImplLayoutId(): Int {
    return R.layout.dialog_withdraw_tip
  }

  /**
   * Full screen width stops XPopup from applying its narrower default maximum.
   */
  override fun getMaxWidth(): Int {
    return ScreenUtils.getScreenWidth(App.instance)
  }

  override fun initPopupContent() {
    super.initPopupContent()
    val params = popupContentView.layoutParams
    // The height is the screen height plus 100 pixels, for example 1920 becomes 2020.
    params.height = ScreenUtils.getScreenHeight(App.instance) + 100
    popupContentView.layoutParams = params
  }

  @SuppressLint("SetTextI18n")
  override fun onCreate() {
    super.onCreate()
    // dimAmount only takes effect once the attributes are set back on the window, together with
    // FLAG_DIM_BEHIND.
    if (dialog != null) {
      val params: WindowManager.LayoutParams? = dialog?.window?.attributes
      // Throws if dialog is non-null but has no window or attributes.
      params!!.dimAmount = 0.7f
      dialog?.window?.attributes = params
      dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }
    val binding: DialogWithdrawTipBinding? = DataBindingUtil.bind(contentView)
    binding?.apply {
      // 0: insufficient balance, otherwise no withdrawals left today
      tvTitle.text =
          if (tipType == 0) "账户红包余额不足" else "可提现次数不足"
      // Values such as 1 or -1 both pick the daily-limit text, and that text holds an explicit
      // line break.
      tvContent.text =
          if (tipType == 0) "赚更多红包再来提现吧~"
          else "今日“极速提现”提现次数已\n用完，明日再来提现吧~"

      ivClose.setOnClickListener { onCloseClicked(it) }
      btnConfirm.setOnClickListener { onConfirmClicked(it) }
    }
  }

  private fun onCloseClicked(view: View) {
    dismiss()
    callback.invoke(0)
  }

  /**
   * Confirm reports 0, the same code as close, after dismissing.
   */
  private fun onConfirmClicked(view: View) {
    dismiss()
    callback.invoke(0)
  }
}
