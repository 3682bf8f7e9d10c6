/*
 * Shows a centered popup for choosing a withdrawal channel and reports the choice through the
 * callback: 0 when closed, 2 or 1 when confirmed, depending on payType. onCreate binds the layout,
 * shows the minimum amount from app config, starts with Alipay selected and wires the handlers.
 * The two option handlers keep payType, the selected states and the check marks in step.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawSelectPayTypeBinding
import com.lxj.xpopup.core.CenterPopupView
import unnamed.AppConfig
import unnamed.Callback1

@SuppressLint("ViewConstructor")
class WithdrawSelectPayTypeDialog(
    activity: Activity,
    totalAmount: Double,
    private val callback: Callback1<Int?, Unit>
) : CenterPopupView(activity) {
  // 2: Alipay, 1: WeChat
  var payType = 2

  override fun getImplLayoutId(): Int = R.layout.dialog_withdraw_select_pay_type

  override fun onDestroy() {
    super.onDestroy()
    Log.e("zhangsan", "onDestroy---")
  }

  override fun onDismiss() {
    super.onDismiss()
    Log.e("zhangsan", "onDismiss---")
  }

  override fun onCreate() {
    super.onCreate()
    // bind returns null if the view can't be bound, and then no listeners are attached at all.
    val binding: DialogWithdrawSelectPayTypeBinding? = DataBindingUtil.bind(contentView)
    binding?.apply {
      // wx_smallest_money is parsed as a Float, falling back to 0.1 when it isn't numeric: "2"
      // shows "最低2.0元" and "abc" shows "最低0.1元".
      tvMinAmount.text = "最低${AppConfig.mAppConfigBean.wx_smallest_money.toFloatOrNull() ?: 0.1f}元"
      ivClose.setOnClickListener { onCloseClicked(it) }
      ivWechat.isSelected = true
      ivAlipay.isSelected = true
      ivWechat.isSelected = false
      // Only Alipay's check mark is shown here, matching the default payType of 2; ivWechatCheck
      // keeps whatever visibility the layout gives it.
      ivAlipayCheck.visibility = View.VISIBLE
      ivWechat.setOnClickListener { onWechatClicked(this, it) }
      ivAlipay.setOnClickListener { onAlipayClicked(this, it) }

      btnConfirm.setOnClickListener { onConfirmClicked(it) }
    }
  }

  /**
   * Sets payType to 2, marks Alipay selected and shows only its check mark; onWechatClicked
   * mirrors this with 1.
   */
  private fun onAlipayClicked(binding: DialogWithdrawSelectPayTypeBinding, view: View) {
    payType = 2
    binding.ivAlipay.isSelected = true
    binding.ivWechat.isSelected = false
    binding.ivAlipayCheck.visibility = View.VISIBLE
    binding.ivWechatCheck.visibility = View.GONE
  }

  private fun onWechatClicked(binding: DialogWithdrawSelectPayTypeBinding, view: View) {
    payType = 1
    binding.ivWechat.isSelected = true
    binding.ivAlipay.isSelected = false
    binding.ivWechatCheck.visibility = View.VISIBLE
    binding.ivAlipayCheck.visibility = View.GONE
  }

  fun setChecked(checked: Boolean) {}

  /**
   * The popup is dismissed before the callback runs, so the caller is notified after the popup is
   * closed.
   */
  private fun onCloseClicked(view: View) {
    dismiss()
    callback.invoke(0)
  }

  private fun onConfirmClicked(view: View) {
    // Any payType other than 2 is reported as 1.
    if (payType == 2) {
      dismiss()
      callback.invoke(2)
    } else {
      dismiss()
      callback.invoke(1)
    }
  }
}
