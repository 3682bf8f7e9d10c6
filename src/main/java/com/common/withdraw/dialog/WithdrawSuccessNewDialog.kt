/*
 * Shows a full-width, dimmed popup with a withdrawal's amount, a channel icon, task text and a
 * status line. Close and confirm each dismiss it and then report their code. Values arrive through
 * the secondary constructor and are read in onCreate. A subclass that uses only the protected
 * constructor leaves callback unset, and any click then throws
 * UninitializedPropertyAccessException.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawSuccessNewBinding
import com.garrilix.common.app.App
import com.garrilix.common.utils.ScreenUtils
import com.lxj.xpopup.core.CenterPopupView
import unnamed.Callback1

/**
 * Callback codes: 0 on close, 1 on confirm.
 */
@SuppressLint("ViewConstructor")
class WithdrawSuccessNewDialog protected constructor(activity: Activity) : CenterPopupView(activity) {
  private var amount  = 0f
  private var payType = 0
  private var taskInfo: String? = null
  private var statusText: String? = null
  private lateinit var callback: Callback1<Int?, Unit>

  /**
   * Stores every argument in a field, so onCreate can read the values when the popup is later
   * built.
   */
  constructor(activity: Activity, amount: Float, payType: Int, taskInfo: String?, statusText: String?,
      callback: Callback1<Int?, Unit>) : this(activity) {
    this.amount = amount
    this.payType = payType
    this.taskInfo = taskInfo
    this.statusText = statusText
    this.callback = callback
  }

  override fun getImplLayoutId(): Int {
    return R.layout.dialog_withdraw_success_new
  }

  /**
   * Returning the full screen width keeps XPopup from narrowing the popup below screen width.
   */
  override fun getMaxWidth(): Int {
    return ScreenUtils.getScreenWidth(App.instance)
  }

  override fun initPopupContent() {
    super.initPopupContent()
    val params = popupContentView.layoutParams
    // The content is made 100 pixels taller than the screen, for example 1920 becomes 2020, so it
    // runs past the bottom edge.
    params.height = ScreenUtils.getScreenHeight(App.instance) + 100
    popupContentView.layoutParams = params
  }

  @SuppressLint("SetTextI18n")
  override fun onCreate() {
    super.onCreate()
    // The attributes are written back after dimAmount is changed, because changes to the copy only
    // take effect once they are set on the window again; FLAG_DIM_BEHIND turns the 0.7 dim on.
    if (dialog != null) {
      val params: WindowManager.LayoutParams? = dialog?.window?.attributes
      // Throws if dialog is non-null but has no window or attributes.
      params!!.dimAmount = 0.7f
      dialog?.window?.attributes = params
      dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }
    val binding: DialogWithdrawSuccessNewBinding? = DataBindingUtil.bind(contentView)
    binding?.apply {
      Log.e("zhangsan", "moneyTv:" + tvAmount)
      // Float formatting shows whole values with a decimal: 1f becomes "+1.0" and 0.3f becomes
      // "+0.3".
      tvAmount.text = "+$amount"

      // 2: Alipay, otherwise WeChat
      tvPayType.setCompoundDrawablesRelativeWithIntrinsicBounds(
          if (payType == 2) R.mipmap.icon_success_zfb
          else R.mipmap.icon_success_wx,
          0,
          0,
          0)

      // taskInfo is parsed as HTML after a fixed line, and a null value is concatenated as the
      // text "null".
      tvTaskInfo.text = Html.fromHtml("收到一个新的提现任务<br>" + taskInfo)

      tvStatus.text = statusText

      btnClose.setOnClickListener { onCloseClicked(it) }
      btnConfirm.setOnClickListener { onConfirmClicked(it) }
    }
  }

  private fun onCloseClicked(view: View) {
    dismiss()
    callback.invoke(0)
  }

  private fun onConfirmClicked(view: View) {
    dismiss()
    callback.invoke(1)
  }
}
