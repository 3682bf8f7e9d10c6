/*
 * Runs a red-envelope rain screen. After a short delay it starts packets falling and plays a
 * two-step scale animation on a count image, then asks the view model to finish the task. Each tap
 * on a falling packet raises the view model's playCount and flies a coin from the tap spot. When
 * the countdown emits -1 the rain stops, the tally shows, and two seconds later an ad result
 * dialog opens. Other view model LiveData opens a gold dialog, may show a daily-task toast, or
 * ends the host activity.
 */
package com.garrilix.walk.redenveloprain.fragment

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.OldRedFallInfoBean
import com.garrilix.common.bean.RedFallPackageBean
import com.garrilix.common.bean.qcjb.DailyTaskResultBean
import com.garrilix.common.bean.walk.RefreshHomeEvent
import com.garrilix.common.event.EventConstants
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.ScreenUtils
import com.garrilix.mvvm.base.BaseVmDbFragment
import com.garrilix.walk.R
import com.garrilix.walk.databinding.FragmentRedEnvelopRainFallBinding
import com.ralrolio.common_business.redenveloprain.dialog.RedFallResultAdDialog
import com.garrilix.walk.dialog.ShowGoldDialogFragment
import com.garrilix.walk.redenveloprain.view.RedPacketFallingView
import com.garrilix.walk.redenveloprain.viewmodel.RedEnvelopRainFallingViewModel
import com.lxj.xpopup.XPopup

import unnamed.ActivityHelper
import unnamed.SafeRunnable
import unnamed.JsonUtils
import unnamed.StatusBarUtil
import unnamed.HandlerUtils

class RedEnvelopRainFallingFragment : BaseVmDbFragment<RedEnvelopRainFallingViewModel, FragmentRedEnvelopRainFallBinding>() {

    private val TAG = "RedEnvelopRainFallingFragment"

    override fun layoutId(): Int = R.layout.fragment_red_envelop_rain_fall

    /**
     * Every observer is bound to the fragment itself as lifecycle owner, so callbacks arrive only
     * while the fragment is at least started and each one forwards the emitted value to a private
     * handler.
     */
    override fun createObserver() {
        mViewModel.redFallInfo.observe(this) {
            onRedFallInfoChanged(it)
        }
        mViewModel.countdown.observe(this) {
            onCountdownChanged(it)
        }
        mViewModel.goldReceived.observe(this) {
            onGoldReceived(it)
        }
        mViewModel.goldBean.observe(this) {
            onGoldBeanReceived(it)
        }

        mViewModel.dailyTaskResult.observe(this) {
            onDailyTaskResult(it)
        }
        mViewModel.closeEvent.observe(this) {
            onCloseObserved(it)
        }
        mViewModel.finishEvent.observe(this){
            onFinishObserved(it)
        }
    }

    /**
     * Layout work comes first so the status-bar padding is measured before setupListeners
     * schedules the delayed start of the rain and animation.
     */
    override fun initView(savedInstanceState: Bundle?) {
        activity?.let {
            // 设置全屏
            ActivityHelper.setFullScreen(it)
            ActivityHelper.setTransparentStatusBar(it)

            // 设置状态栏高度
            StatusBarUtil.setPaddingTop(mDatabind.flStatusBar, ActivityHelper.getStatusBarHeight(activity))
        }

        setupListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears only the posts made on this fragment's own handler, which is the two-second
        // delayed result display; runnables posted through HandlerUtils are separate and are not
        // removed here.
        handler?.removeCallbacksAndMessages(null)
    }

    private val handler: Handler? = Handler()
    var scaleAnimation: Animation? = null
        private set
    /**
     * Counts the scale animation passes still to run: it starts at 2, each animation end
     * decrements it first, and reaching 0 ends the sequence.
     */
    var remainingCount = 2

    /**
     * Event 0 from the gold dialog closes the host activity; any other value is ignored and leaves
     * the screen open.
     */
    private fun onDialogResult(event: Int) {
        when (event) {
            0 -> {
                // 关闭红包雨
                activity?.finish()
            }
        }
    }

    /**
     * Switches the screen from the countdown state to the result state and resets the tap tally to
     * 0 before asking the view model for task data, so later taps count from zero.
     */
    private fun onRedFallInfoChanged(redFallInfo: OldRedFallInfoBean?) {
        mDatabind.llCountdown.visibility = View.GONE
        mDatabind.ivCountImage.visibility = View.GONE

        // 显示红包掉落视图
        mDatabind.redFallView.visibility = View.VISIBLE
        mDatabind.btnCancel.visibility = View.GONE

        mDatabind.llTop.visibility = View.GONE
        mDatabind.llBottom.visibility = View.GONE
        mDatabind.llResult.visibility = View.VISIBLE

        mViewModel.playCount = 0
        mViewModel.requestTask()

        mDatabind.redFallView.pauseFalling()
    }

    /**
     * 显示每日任务完成提示
     */
    private fun showCompleteToast() {
        ToastHelper.showToast("恭喜完成提现任务！\n返回每日任务列表可领取提现奖励")
    }

    /**
     * 显示广告结果弹窗
     */
    private fun showAdResultDialog() {
        val redFallInfo = mViewModel.redFallInfo.value
        activity?.let { activity ->
            XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(RedFallResultAdDialog(activity, redFallInfo!!) { status ->
                    if (status == 0) {
                        // Status 0 from the ad dialog closes the screen; any other status requests
                        // an ad of the type carried by the current red fall info.
                        this@RedEnvelopRainFallingFragment.activity?.finish()
                    } else {
                        val adType = redFallInfo?.ad_type
                        mViewModel.requestAd(
                            requireActivity(),
                            EventConstants.RED_FALL_AD_TYPE,
                            adType!!
                        )
                    }
                })
                .show()
        }
    }

    /**
     * 处理每日任务结果
     * 当完成提现任务时显示提示信息
     *
     * @param taskResult 每日任务结果，为null时不处理
     */
    private fun onDailyTaskResult(taskResult: DailyTaskResultBean.Result?) {
        // Skips the toast once the base fragment reports it is finishing, so no toast is posted
        // for a page being torn down.
        if (isFinishBaseApi()){
            return
        }
        // The toast shows only when finish_num is positive, equals need_num and is_tx() is false.
        // For example finish_num 3 with need_num 3 shows it, while 2 of 3 or 0 of 0 does not.
        taskResult?.hbyrwtx?.also { task ->
            // 当完成数大于0，且完成数等于需要完成数，且未提现时显示提示
            if (task.finish_num > 0 &&
                task.finish_num == task.need_num &&
                !task.is_tx()
            ) {
                // 延迟显示提示
                mDatabind.root.postDelayed({
                    showCompleteToast()
                }, 500)
            }
        }
    }

    /**
     * 关闭按钮点击事件
     */
    private fun onCloseClick(view: View) {
        // 关闭当前页面
        activity?.finish()
    }


    private fun setupListeners() {
        mDatabind.btnCancel.setOnClickListener {
            onCancelClick(it)
        }
        mDatabind.btnClose.setOnClickListener {
            onCloseClick(it)
        }

        // After 100 ms the intro views are hidden, the count image is shown, and the falling and
        // the scale animation start together.
        HandlerUtils.postDelayed(object : SafeRunnable() {
            override fun run() {
                mDatabind.ivBackground.visibility = View.GONE
                mDatabind.btnCancel.visibility = View.GONE
                mDatabind.llCountdown.visibility = View.GONE
                mDatabind.llSecond.visibility = View.GONE
                mDatabind.ivCountImage.visibility = View.VISIBLE

                mDatabind.tvHint.visibility = View.GONE
                mDatabind.ivTitle.visibility = View.VISIBLE


                mDatabind.redFallView.startFalling()
                startScaleAnimation()
            }
        }, 100)

        mDatabind.redFallView.setOnRedPacketClickListener(object : RedPacketFallingView.OnRedPacketClickListener {
            override fun onRedPacketClick(fallingItem: RedPacketFallingView.FallingItem, measuredWidth: Int, measuredHeight: Int) {
                // Each tapped packet adds one to playCount, which later becomes the number shown
                // in tvBonus when the countdown ends.
                mViewModel.playCount++
                mDatabind.flyGoldView.fly(
                    x = fallingItem.positionX(),
                    y = fallingItem.positionY(),
                    rootWidth = measuredWidth,
                    rootHeight = measuredHeight,
                    goldCount = "1",
                    fromFall = true,
                )
            }
        })
    }

    private fun startScaleAnimation() {
        Log.e("zhangsan", "开启anim0000---:")
        // A fresh Animation is loaded on each call and kept in scaleAnimation so the end callback
        // can restart the same instance for the next pass.
        scaleAnimation = AnimationUtils.loadAnimation(activity, R.anim.number_scale_anim)
        mDatabind.ivCountImage.startAnimation(scaleAnimation)
        scaleAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }
            override fun onAnimationEnd(animation: Animation) {
                Log.e("zhangsan", "onAnimationEnd0000---:")
                // Trace: the first end takes remainingCount from 2 to 1 and schedules another
                // pass; the second end takes it to 0, detaches the listener so no further passes
                // run, and schedules finishTask 300 ms later.
                if (--remainingCount == 0) {
                    scaleAnimation?.cancel()
                    scaleAnimation?.setAnimationListener(null)
                    mDatabind.ivCountImage.clearAnimation()

                    HandlerUtils.postDelayed(object : SafeRunnable() {
                        override fun run() {
                            if (isFinishBaseApi() || mViewModel == null) return
                            mViewModel.finishTask()
                        }
                    }, 300)
                    return
                }
                // Waits 500 ms between passes and bails out if the page is finishing, because the
                // runnable touches view bindings.
                HandlerUtils.postDelayed(object : SafeRunnable() {
                    override fun run() {
                        if (isFinishBaseApi()) return
                        mDatabind.ivCountImage.setImageResource(
                            if (remainingCount == 2) R.mipmap.icon_red_fall_ready else R.mipmap.icon_red_fall_go
                        )

                        // From the second pass on (remainingCount 1) the image is widened to 266
                        // dp before the animation restarts.
                        if (remainingCount < 2) {
                            mDatabind.ivCountImage.layoutParams.also { params ->
                                params.width = ScreenUtils.dp2px(context, 266f)
                                mDatabind.ivCountImage.layoutParams = params
                            }

                        }
                        scaleAnimation?.let { mDatabind.ivCountImage.startAnimation(it) }
                    }
                }, 500)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
    }

    /**
     * 取消按钮点击事件
     */
    private fun onCancelClick(view: View) {
        activity?.finish()
    }

    private fun onDelayedResultShow() {
        mDatabind.llCompleteToast.visibility = View.GONE
        showAdResultDialog()
    }

    /**
     * 结束
     */
    private fun onFinishObserved(it: Boolean?) {
        activity?.finish()
    }

    /**
     * 领取金币
     */
    private fun onGoldReceived(it: RedFallPackageBean) {
        Log.e("zhangsan", "领取金币:${JsonUtils.toJson(it)}")
        // The view model's red fall state is reset before the dialog opens, and the did from the
        // package is passed on to the gold dialog.
        mViewModel.resetRedFall()
        showGoldDialog(it.gold.toString(), it.did)
    }

    private fun onGoldBeanReceived(it: GoldBean) {
        showGoldDialog(it.gold.toString(), "")
    }

    /**
     * 倒计时监听
     */
    private fun onCountdownChanged(it: Long?) {
        // -1 marks the end of the rain: falling stops, the tally appears, and after 2000 ms the
        // tally hides and the ad result dialog opens; any other value is shown as the remaining
        // seconds.
        if (it == -1L) {
            mDatabind.redFallView.stopFalling()
            mDatabind.llCompleteToast.visibility = View.VISIBLE
            mDatabind.tvBonus.text = "+${mViewModel.playCount}"
            handler?.postDelayed({
                onDelayedResultShow()
            }, 2000)
        } else {
            mDatabind.tvCountdown.text = it.toString()
        }
    }


    /**
     * 关闭
     */
    private fun onCloseObserved(it: Boolean?) {
        activity?.finish()
    }

    /**
     * 显示金币弹窗结果展示
     */
    fun showGoldDialog(gold: String?, did: String) {
        if (isFinishBaseApi()) return
        // Opening proceeds only when ClickUtils.isFastClick() returns true; otherwise the call
        // returns without showing anything.
        if (!ClickUtils.isFastClick()) {
            return
        }
        // 创建并显示金币弹窗
        ShowGoldDialogFragment.newInstance().apply {
            setGoldInfo(
                gold = gold,
                position = RefreshHomeEvent.POSITION_RED_FALL,
                showVideo = false,
                pageId = "红包雨结果弹窗",
                did = did,
                isFragment = true
            )
            // The dialog's result is routed to onDialogResult, where event 0 ends the host
            // activity.
            setOnResultListener { event ->
                onDialogResult(event)
            }
            show(this@RedEnvelopRainFallingFragment.childFragmentManager, TAG)
        }
    }
}
