/*
 * Holds the views of a layout with Alipay and WeChat choices, their check marks, a close view, a
 * confirm view and a minimum-amount text. Each is found once, by id under root, at construction,
 * and a missing id makes construction throw.
 */
package com.common.withdraw.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.common.withdraw.R
import com.garrilix.common.databinding.AppBinding

class DialogWithdrawSelectPayTypeBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val btnConfirm: View = root.findViewById(R.id.btn_confirm)
    val ivAlipay: View = root.findViewById(R.id.iv_alipay)
    val ivAlipayCheck: View = root.findViewById(R.id.iv_alipay_check)
    val ivClose: View = root.findViewById(R.id.iv_close)
    val ivWechat: View = root.findViewById(R.id.iv_wechat)
    val ivWechatCheck: View = root.findViewById(R.id.iv_wechat_check)
    val tvMinAmount: TextView = root.findViewById(R.id.tv_min_amount)
}
