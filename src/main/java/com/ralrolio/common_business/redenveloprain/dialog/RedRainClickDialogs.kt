/*
 * Builds red-rain popups whose buttons use click-listener objects: each dialog passes itself to a
 * listener class and exposes close, which dismisses it and leads to the outcome being reported.
 * MakePaymentDialog is filled from its nested Build, whose setters store fields that onCreate
 * copies into the views; close stores a dismiss type that onDismiss forwards to the Build's
 * listener. The other dialogs bind or reuse a layout in onCreate and call their callback from
 * close.
 */
package com.ralrolio.common_business.redenveloprain.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import com.garrilix.ad.msdk.helper.ADHelper
import com.garrilix.common.bean.OldRedFallInfoBean
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.ralrolio.common_business.R
import com.ralrolio.common_business.databinding.DialogRedActivityFinishBinding
import com.ralrolio.common_business.databinding.DialogRedAdResultBinding
import com.ralrolio.common_business.databinding.DialogRedAdWithdrawResultBinding
import unnamed.AdPageConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The withdrawal's payment popup: the money paid to Alipay (icon type 0) or WeChat (1); each dismissal is reported. */
@SuppressLint("ViewConstructor")
class MakePaymentDialog private constructor(private val activity: FragmentActivity, private val build: Build, private val money: String) :
    CenterPopupView(activity) {
    /** How it was closed: 1 the close button, 2 the confirm button, null otherwise. */
    private var dismissType: Int? = null

    override fun getImplLayoutId() = R.layout.dialog_make_payment

    override fun onCreate() {
        super.onCreate()
        val view = popupImplView
        // topIcon stays 0 unless setTopIcon was called, and setImageResource(0) leaves the image
        // empty.
        view.findViewById<ImageView>(R.id.top_iv).setImageResource(build.topIcon)
        view.findViewById<TextView>(R.id.title_tv).text = build.title
        view.findViewById<TextView>(R.id.sub_title_tv).text = build.subTitle
        // Only iconType 0 shows the Alipay icon; 1 or any other value shows WeChat.
        view.findViewById<ImageView>(R.id.pay_type_iv)
            .setImageResource(if (build.iconType == 0) R.mipmap.tx_icon_zfb_blue else R.mipmap.dialog_icon_wechat_top)
        // The amount gets a ¥ prefix and no formatting, so "1.5" shows as "¥1.5".
        view.findViewById<TextView>(R.id.money_tv).text = "¥$money"
        // Each listener object is given this dialog, so its click handling can reach close.
        view.findViewById<View>(R.id.close_iv).setOnClickListener(MakePaymentCloseClick(this))
        view.findViewById<View>(R.id.ensure_tv).setOnClickListener(MakePaymentConfirmClick(this))
        // The ad loads only after setHeader(true, …); the stored pageName goes into AdPageConfig.
        if (build.header) ADHelper.loadAd(activity, view.findViewById<FrameLayout>(R.id.tt_ad_container), AdPageConfig(build.pageName))
    }

    /**
     * The type is stored before dismiss so onDismiss can pass it on; any other dismissal leaves it
     * null.
     */
    fun close(type: Int) {
        dismissType = type
        dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        build.onDismiss?.invoke(dismissType)
    }

    /** The popup's contents; [setHeader] shows the page's ad above the buttons. */
    class Build {
        /**
         * Defaults used when a setter is skipped: no ad, empty texts, the Alipay icon and no top
         * image.
         */
        internal var header = false
        internal var pageName = ""
        internal var iconType = 0
        internal var subTitle = ""
        internal var title = ""
        internal var topIcon = 0
        internal var onDismiss: ((Int?) -> Unit)? = null

        fun setHeader(show: Boolean, pageName: String) {
            header = show
            this.pageName = pageName
        }

        fun setIconType(type: Int) {
            iconType = type
        }

        fun setSubTitle(subTitle: String) {
            this.subTitle = subTitle
        }

        fun setTitle(title: String) {
            this.title = title
        }

        fun setTopIcon(icon: Int) {
            topIcon = icon
        }

        fun setOnDismiss(listener: (Int?) -> Unit) {
            onDismiss = listener
        }

        /**
         * Each call makes a new dialog sharing this Build, and the fields are read in onCreate, so
         * later setter calls still reach a dialog whose onCreate has not run yet.
         */
        fun build(activity: FragmentActivity, money: String): BasePopupView = MakePaymentDialog(activity, this, money)
    }
}

/** After the walk rain's round: [callback] gets 1 to watch the video for the round's gold, 0 when closed. */
@SuppressLint("ViewConstructor")
class RedFallResultAdDialog(activity: Activity, info: OldRedFallInfoBean, private val callback: (Int) -> Unit) :
    CenterPopupView(activity) {
    override fun getImplLayoutId() = R.layout.dialog_red_ad_result

    override fun onCreate() {
        super.onCreate()
        // The result of bind is forced with !!, so a null binding throws NullPointerException
        // here.
        val binding = DataBindingUtil.bind<DialogRedAdResultBinding>(contentView)!!
        binding.closeIv.setOnClickListener(RedFallResultAdCloseClick(this))
        binding.startAdTv.setOnClickListener(RedFallResultAdVideoClick(this))
    }

    /**
     * Dismisses before calling back, so callback runs with the popup already closing; the result
     * value comes from the listener object that calls close.
     */
    fun close(result: Int) {
        dismiss()
        callback(result)
    }
}

/** Money won with a video: [callback] gets 1 to withdraw it, 0 when closed. */
@SuppressLint("ViewConstructor")
class RedFallResultAdWithdrawDialog(activity: Activity, private val money: String, private val callback: (Int) -> Unit) :
    CenterPopupView(activity) {
    override fun getImplLayoutId() = R.layout.dialog_red_ad_withdraw_result

    override fun onCreate() {
        super.onCreate()
        val binding = DataBindingUtil.bind<DialogRedAdWithdrawResultBinding>(contentView)!!
        binding.titleTv.text = "恭喜获得${money}元"
        binding.iconIv.setOnClickListener(RedFallResultAdWithdrawCloseClick(this))
        binding.firstLottie.setOnClickListener(RedFallResultAdWithdrawConfirmClick(this))
    }

    fun close(result: Int) {
        dismiss()
        callback(result)
    }
}

/** The money is saved, the withdrawal opens tomorrow: either button closes it. */
@SuppressLint("ViewConstructor")
class RedWaitFirstWithdrawDialog(private val activity: Activity, private val onClose: () -> Unit) : CenterPopupView(activity) {
    override fun getImplLayoutId() = R.layout.dialog_red_activity_finish

    override fun onCreate() {
        super.onCreate()
        val binding = DataBindingUtil.bind<DialogRedActivityFinishBinding>(contentView)!!
        // Tomorrow is now plus 86,400,000 ms, printed in the device time zone as month and day,
        // with no leading zero on a single-digit month or day.
        val tomorrow = Date(System.currentTimeMillis() + 24 * 3600 * 1000L)
        binding.timeTv.text = SimpleDateFormat("M月d日", Locale.CHINA).format(tomorrow) + "开放提现"
        // Both buttons get their own RedWaitFirstWithdrawButtonClick, so closing by icon or by
        // button goes the same way.
        binding.closeIv.setOnClickListener(RedWaitFirstWithdrawButtonClick(this))
        binding.ensureTv.setOnClickListener(RedWaitFirstWithdrawButtonClick(this))
        // An ad loads every time the popup is created, under a fixed page name.
        ADHelper.loadAd(activity, binding.ttAdContainer, AdPageConfig("红包雨等待提现弹窗"))
    }

    fun close() {
        dismiss()
        onClose()
    }
}

/** Only [diff] coins are missing: either button closes it. */
@SuppressLint("ViewConstructor")
class RedWaitWithdrawDialog(activity: Activity, diff: Int, private val onClose: () -> Unit) :
    RedRainPopup(activity, "仅差${diff}金币", "明天继续抢红包即可提现", "知道了", onClose) {
    override fun onCreate() {
        super.onCreate()
        // super.onCreate already set listeners through bindHomePopup; a view holds one
        // OnClickListener, so these two calls replace any listener on these views and clicks go
        // through the listener object instead.
        popupImplView.findViewById<View>(R.id.popupOkTv).setOnClickListener(RedWaitWithdrawButtonClick(this))
        popupImplView.findViewById<View>(R.id.popupCloseTv).setOnClickListener(RedWaitWithdrawButtonClick(this))
    }

    fun close() {
        dismiss()
        onClose()
    }
}
