package com.common.withdraw.dialog

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import com.ralrolio.common_business.redenveloprain.dialog.RedRainPopup

/** The payment failed for want of a bound account: [onAction] gets [payType] (2 Alipay, 1 WeChat) to bind it. */
@SuppressLint("ViewConstructor")
class PayBindDialog(activity: FragmentActivity, payType: Int, onAction: (Int) -> Unit, onClose: () -> Unit) : RedRainPopup(
    activity, "打款失败", "请先绑定${if (payType == 1) "微信" else "支付宝"}账号，绑定后立即重新打款", "立即绑定", { onAction(payType) }, onClose,
)
