/*
 * Shows a centered withdrawal popup and pays the configured amount either right away or after an
 * Alipay authorization. show() builds the popup at screen width. onCreate then binds the layout,
 * creates the PaymentHelper with this dialog as its listener, and subscribes to the shared view
 * model. A withdraw tap either starts authorization or calls requestTargetWithdraw. Both paths end
 * in onWithdrawResult through the withdrawResult observer, so the observer must be registered
 * before any request can deliver.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import com.garrilix.common.app.App
import com.garrilix.common.bean.TargetWithdrawResultBean
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.DialogUtils
import com.garrilix.common.utils.ScreenUtils
import com.garrilix.walk.R
import com.garrilix.walk.databinding.DialogTargetWithdrawBinding
import com.garrilix.walk.home.model.LoginViewModel
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import unnamed.AlipayBindListener
import unnamed.AppConfig
import unnamed.EventTracker
import unnamed.PaymentHelper

@SuppressLint("ViewConstructor")
class TargetWithdrawDialog(
    private val mActivity: Activity,
    private val withdrawResultListener: (String) -> Unit,
    private val closeListener: () -> Unit
) : CenterPopupView(mActivity), AlipayBindListener {

    companion object {
        /**
         * This lives in the companion object, so every instance of this dialog shares one view
         * model, created on first use.
         */
        private val viewModel: LoginViewModel by lazy {
            LoginViewModel()
        }

        fun show(
            mActivity: Activity,
            withdrawResultListener: (String) -> Unit,
            closeListener: () -> Unit
        ) {
            val builder = DialogUtils.builder(mActivity)

            builder.popupWidth(ScreenUtils.getScreenWidth(mActivity))
            builder.maxWidth(ScreenUtils.getScreenHeight(mActivity))

            // The lambdas passed here only forward to the caller's listeners.
            val popup = TargetWithdrawDialog(mActivity, {
                withdrawResultListener.invoke(it)
            }) {
                closeListener.invoke()
            }
            builder.asCustom(popup)
            popup.show()
            onPopupShown(popup)
        }

        private fun onPopupShown(popup: BasePopupView) {
        }
    }

    private var binding: DialogTargetWithdrawBinding? = null
    private var authHelper: PaymentHelper? = null

    override fun getImplLayoutId() = R.layout.dialog_target_withdraw

    /**
     * A null bean counts as failure: the dialog stays open and shows a retry toast. On success, a
     * missing money value falls back to "0.00" for both the listener and the toast. Results
     * arriving after the activity is destroyed are dropped.
     */
    private fun onWithdrawResult(bean: TargetWithdrawResultBean?) {
        if (mActivity.isDestroyed) return
        if (bean != null) {
            EventTracker.getInstance().onEvent(App.instance, "1yuanpopup-withdraw-success")
            // Flags in app config that this target withdrawal has been done.
            AppConfig.appConfigBean.rta_is_tx = true

            withdrawResultListener.invoke(bean.money ?: "0.00")

            ToastHelper.showToast("支付宝成功打款${bean.money ?: "0.00"}元", true)
            dismiss()
        } else {
            ToastHelper.showToast("支付宝打款失败，请重试")
        }
    }

    private fun observeViewModel() {
        // Passing the popup as the lifecycle owner ties the observer's lifetime to this dialog.
        viewModel.withdrawResult.observe(this) {
            onWithdrawResult(it)
        }

    }


    /**
     * Called by PaymentHelper because this dialog was passed to it as the listener in onCreate.
     */
    override fun onAuthSuccess() {
        if (mActivity.isDestroyed) return
        EventTracker.getInstance().onEvent(App.instance, "1yuanpopup-alipay-success")
        // Clearing this flag sends later withdraw taps straight to requestTargetWithdraw without another
        // auth.
        AppConfig.appConfigBean.is_show_zfb_sign_in = false
        ToastHelper.showToast("绑定支付宝成功")
        viewModel.requestTargetWithdraw()
    }

    /**
     * On failure no withdrawal is requested and the dialog stays open. failReason is not used.
     */
    override fun onAuthFailed(failReason: String?) {
        if (mActivity.isDestroyed) return
        ToastHelper.showToast("未授权成功，提现失败")
    }


    override fun onShow() {
        super.onShow()
        EventTracker.getInstance().onEvent(App.instance, "1yuanpopup-show")
    }

    override fun onCreate() {
        super.onCreate()
        // The binding and helper exist only after onCreate runs. Until then, ClickHandler's
        // authHelper?.startAuth() does nothing.
        binding = DataBindingUtil.bind(popupImplView)

        // The helper needs the activity to start authorization and reports back through
        // onAuthSuccess or onAuthFailed.
        authHelper = PaymentHelper(mActivity, this)

        binding?.apply {
            clickHandler = ClickHandler()
            // Falls back to "0.00" when the config or its rta_money is null.
            val money = AppConfig.appConfigBean?.rta_money ?: "0.00"
            val moneyStr = "${money}元"
            // Only the last character, the unit suffix, is set to 27dp. For "1.00元", length 5
            // gives a span from 4 to 5.
            tvMoney.text = SpannableString(moneyStr).apply {
                val end = moneyStr.length
                setSpan(
                    AbsoluteSizeSpan(27, true),
                    end - 1,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            btnWithdraw.animation = AnimationUtils.loadAnimation(mActivity, R.anim.btn_scale_anim)
        }

        observeViewModel()
    }

    inner class ClickHandler {
        fun onWithdrawClick() {
            // Goes on only when ClickUtils.isFastClick() returns true. Otherwise the tap is
            // ignored before any tracking.
            if (!ClickUtils.isFastClick()) {
                return
            }
            EventTracker.getInstance().onEvent(App.instance, "1yuanpopup-withdraw")
            // A null config or flag counts as false and skips authorization.
            if (AppConfig.appConfigBean?.is_show_zfb_sign_in == true) {
                // 支付宝走授权流程
                authHelper?.startAuth()
            } else {
                viewModel.requestTargetWithdraw()
            }
        }

        fun onCloseClick() {
            EventTracker.getInstance().onEvent(App.instance, "1yuanpopup-close")
            // The close listener runs after dismiss(). The withdraw result listener does not run on
            // close.
            dismiss()
            closeListener.invoke()
        }
    }
}
