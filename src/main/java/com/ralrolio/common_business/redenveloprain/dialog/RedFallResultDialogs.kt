package com.ralrolio.common_business.redenveloprain.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.garrilix.walk.dialog.bindHomePopup
import com.lxj.xpopup.core.CenterPopupView
import com.ralrolio.common_business.R

/** A red-rain popup: a title, a message and a button; a tap on the button or on close dismisses it first. */
@SuppressLint("ViewConstructor")
open class RedRainPopup(
    activity: Activity, private val title: String, private val message: String, private val ok: String,
    private val onOk: () -> Unit, private val onClose: () -> Unit = onOk,
) : CenterPopupView(activity) {
    override fun getImplLayoutId() = R.layout.dialog_home_popup

    override fun onCreate() {
        super.onCreate()
        popupImplView.bindHomePopup(title, message, ok, { dismiss(); onOk() }) { dismiss(); onClose() }
    }
}

/** The round's coins and their yuan; with [isType2] the whole yuan were saved and the rest kept as coins. */
class RedFallResultCoinDiffFirstDialog(
    activity: Activity, redCount: Int, resultGold: String, goldYuan: String, isType2: Boolean, onNext: () -> Unit,
) : RedRainPopup(
    activity, "恭喜获得${redCount}金币",
    if (isType2) "本轮${resultGold}金币，${goldYuan}元已存入，余下金币继续累积" else "本轮${resultGold}金币，折合${goldYuan}元", "继续", onNext,
)

class RedFallResultCoinDialog(activity: Activity, redCount: Int, goldYuan: String, onNext: () -> Unit) :
    RedRainPopup(activity, "恭喜获得${redCount}金币", "折合${goldYuan}元，已存入红包余额", "继续", onNext)

class RedFallResultCoinDiffDialog(activity: Activity, redCount: Int, chaGold: String, onNext: () -> Unit) :
    RedRainPopup(activity, "恭喜获得${redCount}金币", "仅差${chaGold}金币即可提现100元", "继续", onNext)

class RedFallResultCoinFinishDialog(activity: Activity, redCount: Int, onConfirm: () -> Unit) :
    RedRainPopup(activity, "恭喜获得${redCount}金币", "已攒满100元", "立即提现", onConfirm)

/** Another round: [onResult] gets 1 to play on, 0 when closed. */
class RedFallResultContinueDialog(activity: Activity, money: String, isYuan: Boolean, onResult: (Int) -> Unit) :
    RedRainPopup(activity, "还差${money}${if (isYuan) "元" else "金币"}", "再抢一轮红包雨", "继续抢红包", { onResult(1) }, { onResult(0) })

class RedFallResultMoneyDiffDialog(
    activity: Activity, topMoney: String, totalMoney: String, diffMoney: String, isInterval: Boolean, onNext: () -> Unit,
) : RedRainPopup(
    activity, "红包余额${topMoney}元", "累计${totalMoney}元，还差${diffMoney}${if (isInterval) "元" else "金币"}", "知道了", onNext,
)

/** The withdrawal went through: [onResult] gets 1 for the customer service, 0 when closed. */
class RedWithdrawDialog(activity: Activity, payType: Int, onResult: (Int) -> Unit) : RedRainPopup(
    activity, "提现成功", "已打款到${if (payType == 1) "微信" else "支付宝"}，大额到账问题请联系客服", "联系客服",
    { onResult(1) }, { onResult(0) },
)
