/*
 * Shows a full-screen dialog with two steps, chosen by the mode that show sets before the view is
 * built. In modes 1 and 2 it requests sign-in data, counts the amount up in moneyTv, then 500 ms
 * later closes itself and shows a fresh instance in mode 0. Mode 0 is the result step: it shows
 * the remaining amount and a bottom ad, and may start the rain on a timer. The rain starts through
 * the view model, and a true startRainLiveData value dismisses the dialog and opens
 * RedEnvelopRainFallingFragment.
 */
package com.ralrolio.common_business.redenveloprain.fragment

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.ralrolio.common_business.R
import com.ralrolio.common_business.base.BaseDialogFragmentNew
import com.ralrolio.common_business.databinding.FragmentRedEnvelopRainSignBinding
import com.garrilix.ad.msdk.presenter.AdPresenter
import com.garrilix.common.app.App
import com.garrilix.common.bean.qcjb.BottomADParam
import com.garrilix.common.event.CloseEvent
import com.garrilix.common.event.EventConstants
import com.garrilix.common.utils.ClickUtils
import com.garrilix.jxjb.redenveloprain.viewmodel.RedEnvelopRainSignViewModel
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import me.hgj.jetpackmvvm.ext.view.gone
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityHelper
import unnamed.AppConfig
import unnamed.ImageLoaderUtils
import unnamed.KeyValueStore
import unnamed.RedSignState
import unnamed.onSingleClick

class RedEnvelopRainSignFragment :
    BaseDialogFragmentNew<RedEnvelopRainSignViewModel, FragmentRedEnvelopRainSignBinding>() {

    private var handler: Handler? = null

    companion object {
        /**
         * Holds the last instance from createInstance; show displays this instance, not its
         * receiver, so call show on the object createInstance returned.
         */
        private var instance: RedEnvelopRainSignFragment? = null
        private var fragmentTag: String = "WithdrawFragment"

        fun createInstance(): RedEnvelopRainSignFragment {
            instance = RedEnvelopRainSignFragment()
            return instance!!
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_red_envelop_rain_sign
    }

    override fun initView(savedInstanceState: Bundle?) {
        var avatar = KeyValueStore.getString("bind_avatar", "")

        activity?.apply {
            ActivityHelper.setTransparentStatusBar(this)
            ActivityHelper.setNavigationBar(this)
        }

        mDatabind.ensureTv.onSingleClick {
            mViewModel.startRain(requireActivity(), EventConstants.RED_RAIN_SIGN)
        }

        mDatabind.closeIv.onSingleClick {
            EventBus.getDefault().post(CloseEvent())
            dismissDialog()
        }

        // mode defaults to 0, so a dialog shown without show(mode, ...) takes the result branch.
        when (mode) {
            1, 2 -> {
                // The handler exists only in modes 1 and 2, so in mode 0 the delayed showNext post
                // and closeDialog's removal are skipped by their safe calls.
                handler = Handler()
                ImageLoaderUtils.loadImage(context, avatar, mDatabind.avatarIv)
                mDatabind.avatarGroup.visibility = View.VISIBLE
                mDatabind.resultGroup.visibility = View.GONE
                mViewModel.requestSign(mode.toString())
            }

            else -> {
                RedSignState.setState(RedSignState.resultState())
                mDatabind.closeIv.visibility = View.VISIBLE
                mViewModel.loadResult()

                // Remaining is 100 minus the stored amount: "12.5" gives 87.5, "30" gives 70, and
                // an unparsable value counts as 0 and gives 100.
                var moneyStr = KeyValueStore.getString("random_money", "0")
                if (moneyStr.contains(".")) {
                    mDatabind.remainTv.text = (100 - (moneyStr.toFloatOrNull() ?: 0f)).toString()
                } else {
                    mDatabind.remainTv.text = (100 - (moneyStr.toIntOrNull() ?: 0)).toString()
                }
                ImageLoaderUtils.loadImage(context, avatar, mDatabind.resultAvatarIv)
                mDatabind.resultGroup.visibility = View.VISIBLE
                mDatabind.avatarGroup.visibility = View.GONE
                // With no config, no value, or a value of 0 or less, no timer is made and the rain
                // starts only from ensureTv.
                var autoJumpTime = AppConfig.config?.auto_jump_time
                // After auto_jump_time seconds the rain starts as "去抢红包" starts it.
                if ((autoJumpTime ?: 0) > 0) timer = object : CountDownTimer(autoJumpTime!! * 1000L, 1000) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() = mViewModel.startRain(requireActivity(), EventConstants.RED_RAIN_SIGN)
                }.start()
                mDatabind.ensureTv.text = "去抢红包"
                loadBottomAd(
                    mDatabind.adContainer,
                    BottomADParam(false, "红包雨抢红包底部","")
                )
            }
        }

    }

    override fun isFullScreen(): Boolean {
        return true
    }

    private var mode = 0
    override fun createObserver() {
        // The guide flag and sign state are set before any check, so they are stored even when no
        // amount is animated.
        mViewModel.signInfoLiveData().observe(this) {
            KeyValueStore.putBoolean("is_red_sign_in_guide", true)
            RedSignState.setState(RedSignState.signState())
            // toString on a null gives "null", so the length is 0 only for an empty value, and a
            // null uGold goes on to the integer branch and animates to 0.
            var uGoldLength = it?.uGold.toString().length
            if (uGoldLength == 0) {
                return@observe
            }
            // A decimal point selects the Float path, which shows two decimals: 3.5 ends as
            // "3.50".
            if (it?.uGold.toString().contains(".")) {
                animateMoney(mDatabind.moneyTv, it?.uGold?.toFloat() ?: 0f, 2000)
            } else {
                animateMoney(mDatabind.moneyTv, it?.uGold?.toInt() ?: 0, 2000)
            }
        }

        mViewModel.startRainLiveData().observe(this) {
            if (!ClickUtils.canClick()) {
                return@observe
            }
            // A false value does nothing and leaves the dialog open.
            if (it) {
                dismissDialog()
                BaseReplaceFragmentActivity.start(RedEnvelopRainFallingFragment(), activity)
            }
        }
    }

    private var timer: CountDownTimer? = null
    private var animator: ValueAnimator? = null
    private fun animateMoney(animTv: TextView, number: Number, duration: Long) {
        animator = ValueAnimator.ofFloat(0F, number.toFloat()).setDuration(duration)
        // This builds "%1$01.2f" for Float and "%1$01.0f" otherwise, so 12 shows as "12" and 3.5f
        // as "3.50".
        val format = "%1\$01." + (if (number is Float) "2" else "0") + "f"
        animator?.interpolator = AccelerateInterpolator()
        //监听一旦变化就修改赋予到view上
        animator?.addUpdateListener {
            //it.animatedValue 获取变换后的值
            animTv.text = String.format(format, it.animatedValue)
            //当最终值和正确数字相等的时候 取消动画并延迟展示下一步
            if (String.format(format, number.toFloat()) == animTv.text.toString()) {
                // The end is found by comparing formatted text, so with no decimals rounding can
                // end it early: at 11.6 the text already reads "12" for a target of 12.
                animator?.cancel()
                handler?.postDelayed(
                    {
                        showNext(this)
                    }, 500
                )
            }
        }
        animator?.start()
    }

    /**
     * If the fragment's activity is null, show gets a null manager and returns, so the new step is
     * not displayed.
     */
    private fun showNext(fragment: RedEnvelopRainSignFragment) {
        fragment.closeDialog(Any())
        RedEnvelopRainSignFragment.createInstance().show(0, fragment.activity?.supportFragmentManager)
    }


    //当销毁的时候，关闭定时器
    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling the timer stops onFinish from starting the rain after the view is gone.
        timer?.cancel()
        timer = null
        animator?.cancel()
        animator?.addUpdateListener(null)
    }


    fun show(mode: Int, fragmentManager: FragmentManager?) {
        this.mode = mode
        Log.e("666666", "show-manager:${fragmentManager}")
        if (fragmentManager == null) return
        instance?.show(fragmentManager, fragmentTag)
    }

    override fun closeDialog(event: Any?) {
        super.closeDialog(event)
        // This drops a pending showNext so a closed dialog does not open the next step.
        handler?.removeCallbacksAndMessages(null)
    }

    fun loadBottomAd(container: FrameLayout?, bottomADParam: BottomADParam) {
        // When ads are closed, the container is hidden and no presenter is touched.
        if (App.isAdClosed()) {
            container?.let {
                it.gone()
            }
            return
        }
        val adPresenter = AdPresenter.getInstance(activity)
        adPresenter.setAdParam(
            bottomADParam.isShowSelf,
            bottomADParam.adPosition,
            bottomADParam.adPositionSelf
        )
        adPresenter.loadAd(activity, container)
    }
}
