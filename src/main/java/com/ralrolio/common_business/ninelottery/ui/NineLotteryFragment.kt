/*
 * Drives a nine-cell lottery screen: it loads draw data through the view model, renders the grid,
 * count and ticker, and turns each finished draw into a gold dialog, a withdraw dialog, or a gift
 * animation followed by a video ad. Clicks reach startLottery, which draws directly while draws
 * remain and otherwise, for manual clicks only, shows a video ad or requests a draw. Auto-draw is
 * a flag persisted under KEY_AUTO_LOTTERY (default true) that checkAutoLottery re-reads after data
 * loads, after dialogs close and on view model events, so draws chain one after another. When the
 * host activity finishes, the fragment clears view model state, may post a gold close event and
 * may insert an ad, at most once per process in mode 1.
 */
package com.ralrolio.common_business.ninelottery.ui

import android.animation.Animator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.common.withdraw.tixian.WithdrawBaseFragment
import com.common.withdraw.tixian.WithdrawInfoBean
import com.ralrolio.common_business.R
import com.ralrolio.common_business.databinding.FragmentNineLotteryBinding
import com.ralrolio.common_business.ninelottery.dialog.HomeRandomTxDialog
import com.ralrolio.common_business.ninelottery.dialog.NewTwoWithdrawSuccessDialog
import com.ralrolio.common_business.ninelottery.dialog.gold.NineLotteryGoldDialogFragment
import com.ralrolio.common_business.ninelottery.viewmodel.NineLotteryViewModel
import com.garrilix.ad.msdk.presenter.AdPresenter
import com.garrilix.common.app.AccountManager
import com.garrilix.common.app.App
import com.garrilix.common.bean.LotteryData
import com.garrilix.common.bean.NineLotteryBean
import com.garrilix.common.bean.WithdrawInfoData
import com.garrilix.common.bean.walk.GoldCloseEvent
import com.garrilix.common.bean.walk.RefreshHomeEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.utils.ClickUtils
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityHelper
import unnamed.AdEventLiveData
import unnamed.AppConfig
import unnamed.JsonUtils
import unnamed.KeyValueStore
import unnamed.NineLotteryAdapter
import unnamed.StatusBarUtil
import unnamed.onSingleClick

/**
 * 抽现金大奖 - 九宫格抽奖 Fragment
 *
 * WithdrawBaseFragment  → mViewModel / mDatabind / mActivity
 * FragmentNineLotteryBinding ← fragment_nine_lottery.xml
 */
class NineLotteryFragment :
    WithdrawBaseFragment<NineLotteryViewModel, FragmentNineLotteryBinding>() {

    /**
     * Used as the fragment tag when the gold dialog is shown; the log calls use literal tags
     * instead.
     */
    private val tag = "NineLotteryFragment"
    private var adapter: NineLotteryAdapter? = null
    /**
     * Cached copy of the persisted auto flag, refreshed only by checkAutoLottery and
     * refreshAutoLotteryIcon; getAutoLottery returns this cache, so it is current only after one
     * of those has run.
     */
    private var autoLottery = false
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Ad type passed to the gift video after the gift animation ends; set from the draw result
     * type in the lotteryFinished observer.
     */
    private var videoType = 0
    /**
     * Running sum of gold from every showGoldDialog call, sent with GoldCloseEvent when the
     * activity finishes.
     */
    private var goldCount=0
    /**
     * Copied into pay_type only for type 1 withdrawals; nothing in this class reassigns it, so it
     * stays 2.
     */
    private var payType = 2

    /**
     * Holds the isClose value from the most recent gold dialog dismissal; on finish, true makes
     * the fragment post GoldCloseEvent.
     */
    private var isGetGold = false

    override fun layoutId() = R.layout.fragment_nine_lottery

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        activity?.run {
            ActivityHelper.setTransparentStatusBar(this)
            ActivityHelper.setStatusBarTextDark(this)

            mDatabind.flStatusBar.let {
                StatusBarUtil.setStatusBarHeight(
                    it,
                    ActivityHelper.getStatusBarHeight(this@NineLotteryFragment.activity)
                )
            }
        }

        // The reply arrives through the lotteryData observer, which builds the adapter and may
        // start the auto chain.
        mViewModel.loadLotteryData("0", "1")

        showBottomAd()

        refreshAutoLotteryIcon()

        // Only position 4, the centre of the 3x3 grid, draws, and it passes isAuto true, so with 0
        // draws left this click does nothing; isFastClick returning true is what lets the click
        // through, as with the start button.
        mDatabind.gridView.setOnItemClickListener { _, _, position, _ ->
            Log.e("ralrolio", "点击position:$position")
            if (ClickUtils.isFastClick() && !mViewModel.isLotteryRunning() && position == 4) {
                startLottery(true)
            }
        }
        // Passes isAuto false, so with no draws left this button can still fall through to a video
        // ad or requestLottery; it needs lotteryData to be loaded first.
        mDatabind.startIv.onSingleClick { _ ->
            if (!ClickUtils.isFastClick()) return@onSingleClick
            if ((!mViewModel.isLotteryRunning()) && mViewModel.lotteryData().value != null) {
                startLottery(false)
            }
        }
        // Flips the stored flag, then refreshAutoLotteryIcon re-reads it so getAutoLottery sees
        // the new value; switching on while idle starts a chained draw at once.
        mDatabind.autoLotteryLayout.setOnClickListener {
            KeyValueStore.putBoolean("KEY_AUTO_LOTTERY", !getAutoLottery())
            refreshAutoLotteryIcon()
            Log.e("666666","isAutoLottery:${getAutoLottery()}")
            Log.e("666666","isLotteryRunning:${mViewModel.isLotteryRunning()}")
            if (getAutoLottery() && !mViewModel.isLotteryRunning()) {
                checkAutoLottery()
            }
        }
        // State is cleared before finishing; onDestroy and the finish observer clear it again.
        mDatabind.backIv.setOnClickListener {
            mViewModel.clearState()
            activity?.finish()
        }

        (activity as BaseReplaceFragmentActivity).finishEvent().observe(this, Observer {
            // createObserver registers a second finishEvent observer; both run on the same event.
            AccountManager.getInstance().onActivityFinish(activity)
        })
    }

    /* ╔══════════════════════════════════════════╗
       ║  自动抽奖 / 提现                            ║
       ╚══════════════════════════════════════════╝ */

    private fun checkAutoLottery() {
        // Read fresh each time, so turning the toggle off stops the chain at its next step.
        autoLottery = KeyValueStore.getBoolean("KEY_AUTO_LOTTERY", true)
        val remaining = mViewModel.lotteryData().value?.cxjdj_num
        // Before lotteryData arrives there are no draws to count, so nothing starts.
        if (autoLottery && (remaining ?: 0) > 0) {
            startLottery(true)
        }
    }

    /** 提现弹窗 */
    private fun showWithdrawMoneyDialog(money: String) {
        // Only callback type 1 submits the withdrawal, using tixian_gui_ze from the current draw
        // result; any other type does nothing.
        HomeRandomTxDialog.show(
            mActivity,
            money
        ) { type ->
            if (type == 1) {
                submitWithdraw(mViewModel.lotteryResult().value?.tixian_gui_ze,1)
            }
        }
    }

    /** 构造提现参数并提交 */
    // ================= 提交提现 =================
    private fun submitWithdraw(cash: WithdrawInfoData?, type: Int) {

        // The view model is updated first so withdrawInfoData reflects cash; a money of 0.25 gives
        // false, 0.3 gives true, and missing money counts as 0.
        mViewModel.setWithdrawInfo(cash)
        val canWithdraw = ((mViewModel.withdrawInfoData()?.money?.toFloat()?:0f)) >= 0.3f
        mViewModel.setCanWithdraw(canWithdraw)

        // Converts by a JSON round trip into WithdrawInfoBean; cash must convert to a non-null
        // bean, because the !! on the withdraw call throws for null.
        val txInfo=JsonUtils.fromJson(JsonUtils.toJson(cash), WithdrawInfoBean::class.java)?.apply {
            if(type==1){
                this.pay_type=payType
            }
        }?.apply {
            user_money=this.money
        }

        Log.e("ralrolio","txInfo:${JsonUtils.toJson(txInfo)}")

        Log.e("ralrolio","提现参数:${JsonUtils.toJson(txInfo)}")

        // The outcome comes back through the withdrawSuccess observer, which shows the success
        // dialog.
        mViewModel.withdraw(requireActivity(), txInfo!!, type)
    }
    private fun refreshAutoLotteryIcon() {
        // Same default as checkAutoLottery, so on first run the icon shows selected.
        autoLottery = KeyValueStore.getBoolean("KEY_AUTO_LOTTERY", true)
        mDatabind.autoLotteryIv.setImageResource(
            if (autoLottery) R.mipmap.luck_red_icon_select
            else R.mipmap.luck_red_icon_unselect
        )
    }

    private fun showWithdrawSuccessDialog(money: String, payType: Int) {
        // Closing the success dialog calls checkAutoLottery, resuming the auto chain.
        NewTwoWithdrawSuccessDialog.show(
            requireActivity(),
            money,
            0,
            4,
            payType
        ) { checkAutoLottery() }
    }

    /* ╔══════════════════════════════════════════╗
       ║  数据观察                                 ║
       ╚══════════════════════════════════════════╝ */

    override fun createObserver() {
        super.createObserver()

        /** ① 首次加载 → 渲染 UI + 检查自动抽奖 */
        mViewModel.lotteryData().observe(this, Observer { data ->
            updateLotteryView(data)
            // list, lunbo and each lunbo text must be non-null; the !! operators throw otherwise.
            setupAdapter(data.list!!)
            val list = arrayListOf<String>()
            data.lunbo!!.forEach {
                list.add(it.text!!)
            }
            // The ticker is hidden when there are no texts and filled only when there are some.
            mDatabind.lunboLayout.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
            if(list.isNotEmpty()){
                mDatabind.lunboView.setTextList(list)
            }
            // This is where the auto chain first starts, unless the view model intercepts it for
            // this activity.
            if (!mViewModel.interceptAutoLottery(requireActivity())) {
                checkAutoLottery()
            }
        })

        /** ② 抽奖成功 → 领取弹窗 or 展示视频 */
        mViewModel.lotteryFinished().observe(this, Observer { success ->
            if (success) {
                mDatabind.startIv.visibility = View.VISIBLE
                val resultBean = mViewModel.lotteryResult().value
                // Type 1 shows the gold dialog, 2 the withdraw dialog, and 3 or 4 the gift
                // animation then a video; any other type shows nothing, but the result is still
                // reset below.
                when (resultBean?.type) {
                    1 -> {
                        showGoldDialog(resultBean?.gold.toString(),"")
                    }
                    2 -> {
                        val money = mViewModel.lotteryResult().value?.tixian_gui_ze?.money.toString()
                        showWithdrawMoneyDialog(money)
                    }
                    3,
                    4 -> {
                        Log.e("ralrolio","幸运礼包-后台返回-type:${resultBean?.type}")
                        // Type 4 maps to video type 1 and type 3 maps to 3, the value later read
                        // through getVideoType.
                        videoType = if (resultBean?.type == 4) {
                            1
                        } else {
                            3
                        }
                        Log.e("ralrolio","幸运礼包--videoType:${videoType}")
                        playGiftAnimation()
                    }
                }
                mViewModel.resetLotteryResult()
            }
        })

        /** ③ 抽奖数据更新 → 刷新 UI */
        mViewModel.lotteryDataUpdate().observe(this, Observer { data ->
            updateLotteryView(data)
        })

        /** 通知 adapter 刷新 */
        mViewModel.refreshAdapter().observe(this, Observer {
            adapter?.notifyDataSetChanged()
        })

        /** ⑤ 自动抽奖状态变更 */
        mViewModel.autoLotteryEvent().observe(this, Observer { event ->
            if (event == true) {
                // Only an explicit true triggers; false or null is ignored.
                checkAutoLottery()
            }
        })

        /** ⑥ 提现结果成功 → 弹成功弹窗 */
        mViewModel.withdrawSuccess().observe(this, Observer { data ->
            val money = mViewModel.withdrawInfoData()?.money.toString()
            // money comes from the info stored in submitWithdraw, and pay_type must be non-null
            // because of the !!.
            showWithdrawSuccessDialog(money,(mViewModel.withdrawInfoBean()?.pay_type)!!)
        })
        mViewModel.dailyTaskResult().observe(this, Observer { data ->
            if (mActivity.isDestroyed) return@Observer

            data ?: return@Observer
            val xjdrwtx = data.xjdrwtx ?: return@Observer

            // The toast shows only when the task has just been completed, for example 3 of 3 with
            // is_tx false; 0 of 0 and 2 of 3 are skipped.
            if (xjdrwtx.finish_num > 0 &&
                xjdrwtx.finish_num == xjdrwtx.need_num
            ) {
                if (!xjdrwtx.is_tx) {
                    // Delayed 500 ms on the root view, so it still runs after the observer has
                    // returned.
                    mDatabind.root.postDelayed({
                        ToastHelper.showToast("""恭喜完成提现任务！
                            |返回每日任务列表可领取提现奖励""".trimMargin())
                    }, 500)
                }
            }
        })

        (activity as BaseReplaceFragmentActivity).finishEvent().observe(this, Observer {
            Log.e("666666", "抽现金大奖-finish-isGetGold:${isGetGold}")
            // Reflects only the last gold dialog closed on this screen.
            if(isGetGold){
                EventBus.getDefault().post(GoldCloseEvent("抽现金大奖金币弹窗", true,goldCount))
            }
            mViewModel.clearState()
            // Mode 1 inserts an ad once per process, gated by adShown. Mode 2 inserts one on every
            // finish. Any other value, or a missing config, inserts none.
            val adCddnListBean = AppConfig.appConfigBean.ad_cddn_list
            if (adCddnListBean?.cddn_ad_ccxjdjymfhcdy == 1) {
                if (!adShown) {
                    // adShown lives in the companion object, so it stays set for later instances
                    // of this fragment in the same process.
                    adShown = true
                    AdEventLiveData.insertAdEvent().value = true
                }
            } else {
                if (adCddnListBean?.cddn_ad_ccxjdjymfhcdy == 2) {
                    AdEventLiveData.insertAdEvent().value = true
                }
            }
        })

    }

    /** 底部广告 */
    private fun showBottomAd(){
        // Nothing is loaded while ads are closed app-wide.
        if (App.isAdClosed()) return
        val adPresenter = AdPresenter(requireActivity())
        adPresenter.setAdParams(1, "抽现金大奖底部")
        adPresenter.showAd(mDatabind.adContainer, requireActivity())
    }
    /* ╔══════════════════════════════════════════╗
       ║  UI 工具方法                              ║
       ╚══════════════════════════════════════════╝ */

    private fun updateLotteryView(data: NineLotteryBean) {
        mDatabind.lotteryCountTv.text = data.cxjdj_num.toString()
        mDatabind.limitTimeTv.text = "限时+${data.lingqu_ad_num}"
        // The hint shows only when no draws remain; cxjdj_num must be non-null because of the !!.
        mDatabind.limitTimeTv.visibility = if (data.cxjdj_num!! > 0) View.GONE else View.VISIBLE
        if (data.cxjdj_num!! <= 0) {
            mDatabind.startIv.setImageResource(
                if (data.lingqu_ad_type in 1..2) {
                    R.mipmap.circle_lottery_btn_ad
                } else {
                    R.mipmap.circle_lottery_btn
                }
            )
        } else {
            mDatabind.startIv.setImageResource(
                R.mipmap.icon_nine_lottery_start
            )
        }
    }

    private fun setupAdapter(list: List<LotteryData>) {
        // A new adapter is built on every lotteryData emission; refreshAdapter then only notifies
        // it.
        adapter = NineLotteryAdapter(context, list)
        mDatabind.gridView.adapter = adapter
    }

    /**
     * Examples: 3 draws left calls doLottery; 0 left, manual, ad type 2 shows the AD_DRAW video; 0
     * left, manual, ad type 0 calls requestLottery; 0 left with isAuto true does nothing.
     */
    private fun startLottery(isAuto: Boolean) {
        val data = mViewModel.lotteryData().value
        val adType = data?.lingqu_ad_type
        val remaining =data?.cxjdj_num
        //有次数直接开始抽
        if((remaining ?: 0)>0){
            mViewModel.doLottery()
        }else{
            if (!isAuto) {//广告类型大于0代表看广告抽
                // With 0 draws left on a manual click, lingqu_ad_type must be non-null because of
                // the !!.
                if (adType!! > 0) {
                    mViewModel.showVideoAd(requireActivity(), NineLotteryViewModel.AD_DRAW, adType) {
                    }
                } else {//无须广告 直接触发抽奖
                    mViewModel.requestLottery()
                }
            }
        }
    }

    private fun playGiftAnimation() {
        // Cancelling and removing old listeners before adding one keeps a replay from stacking
        // listeners and opening the video twice.
        mDatabind.giftLottieView.cancelAnimation()
        mDatabind.giftLottieView.clearAnimation()
        mDatabind.giftLayout.visibility=View.VISIBLE
        mDatabind.giftLottieView.setImageAssetsFolder("giftlottery")
        mDatabind.giftLottieView.setAnimation("gift_lottery.json")
        mDatabind.giftLottieView.removeAllAnimatorListeners()
        mDatabind.giftLottieView.addAnimatorListener(object :Animator.AnimatorListener{
            override fun onAnimationEnd(animation: Animator) {
                Log.e("ralrolio","礼包动画结束----")
                // The video is shown only when canClickAgain allows it; otherwise the gift layout
                // stays visible.
                if(ClickUtils.canClickAgain()){
                    mDatabind.giftLayout.visibility=View.GONE
                    Log.e("ralrolio","展示视频----:${getVideoType()}")
                    mViewModel.showVideoAd(
                        requireActivity(),
                        NineLotteryViewModel.AD_GIFT,
                        getVideoType()
                    ) {
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
        mDatabind.giftLottieView.playAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // clearState may already have run via the back button or the finish observer; here it runs
        // again on destroy.
        mViewModel.clearState()
    }

    fun getAutoLottery(): Boolean {
        return autoLottery
    }

    fun getVideoType(): Int {
        return videoType
    }
    fun showGoldDialog(score: String?, did: String){
        // Added before the fast-click check, so the score counts even when the dialog is not
        // shown; "120" adds 120, while null or non-numeric text adds 0.
        goldCount += score?.toIntOrNull() ?:0
        if (ClickUtils.isFastClick()) {
            val dialog = NineLotteryGoldDialogFragment.newInstance()
            dialog.setData(
                score,
                RefreshHomeEvent.POSITION_NINE_LOTTERY,
                false,
                "抽现金大奖金币弹窗",
                did
            )
            // Dismissal records isClose for the finish event and resumes the auto chain.
            dialog.setOnGoldDismissListener { position, isClose ->
                //关闭事件
                isGetGold=isClose
                Log.e("666666","OnGoldDismiss:${isClose}")
                checkAutoLottery()
            }
            dialog.show(childFragmentManager, tag)
        }
    }
    companion object{
        /**
         * Shared by every instance in the process and never reset in this class, so mode 1 inserts
         * at most one ad per process.
         */
        private var adShown = false
    }
}
