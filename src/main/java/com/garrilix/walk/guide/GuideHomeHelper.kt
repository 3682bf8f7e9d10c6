/*
 * Schedules the home-screen popups for one host activity: the new-user red packet dialog, an
 * optional rewarded video, the red packet request, the follow-up reward dialog, the random
 * withdrawal dialog and the limited activity dialog. Results leave mostly as EventBus posts such
 * as GoldRewardEvent, RtaEvent, NextPopupEvent and HomeGuideEvent. Most exits that grant no reward
 * call dispatchNextPopup so the next popup can follow. Per-instance flags show each dialog at most
 * once per helper instance, while the companion's RTA flags are shared by all instances.
 * KeyValueStore keys persist across launches so that the new-user dialog and the guide are not
 * shown again.
 */
package com.garrilix.walk.guide

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.garrilix.ad.msdk.helper.ADHelper
import com.garrilix.ad.msdk.presenter.RewardSingleNewPresenter
import com.garrilix.ad.msdk.presenter.RewardXrhlSinglePresenter
import com.garrilix.answer.mvvm.ui.dialog.LimitedActivityDialog
import com.garrilix.common.app.App
import com.garrilix.common.bean.AppConfigBean
import com.garrilix.common.bean.walk.AppUpdateEvent
import com.garrilix.common.bean.walk.RedPacketBean
import com.garrilix.common.event.EventConstants
import com.garrilix.common.event.GoldRewardEvent
import com.garrilix.common.event.GoldSource
import com.garrilix.common.event.HomeGuideEvent
import com.garrilix.common.event.HomeGuideRewardEvent
import com.garrilix.common.event.NextPopupEvent
import com.garrilix.common.event.RtaEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.common.utils.ScreenUtils
import com.garrilix.common.utils.SingletonHolder
import com.garrilix.walk.dialog.RandomTxDialog
import com.garrilix.walk.dialog.RedPacketDialogFragment
import com.garrilix.walk.dialogk.KNewUserRedPacketDialog
import com.garrilix.walk.home.model.NewUserRedPacketModel
import com.garrilix.walk.home.model.SignupModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityUtils
import unnamed.AdSwitch
import unnamed.DebugLog
import unnamed.DpUtil
import unnamed.EventTracker
import unnamed.KeyValueStore
import unnamed.ResultCallback
import unnamed.UserInfoManager
import unnamed.AppConfig

/**
 * 首页引导弹窗调度器
 *
 * 集中处理首页的新人红包、随机提现、限时活动引导弹窗及后续弹窗分发。
 */
class GuideHomeHelper private constructor(private var hostActivity: Activity) {
    /**
     * The companion hands the private constructor to SingletonHolder, and its flags are shared by
     * every helper instance for the life of the process.
     */
    companion object : SingletonHolder<GuideHomeHelper, Activity>(::GuideHomeHelper) {
        private var homeGuideShown: Boolean = false
        private var zfbRtaShown: Boolean = false
        /**
         * dispatchNextPopup sets this when it posts RtaEvent, and its next call clears it and
         * posts NextPopupEvent, so the RTA step is inserted once before the normal popup flow
         * resumes.
         */
        private var rtaPending = false

        fun isHomeGuideShown(): Boolean{
            return homeGuideShown
        }

        fun setZfbRtaShown(show: Boolean){
            zfbRtaShown = show
        }

        /**
         * Returns true until KEY_WALK_HOME_SHOW_GUIDE is stored, which the limited activity dialog
         * does on its primary and signup clicks.
         */
        fun shouldShowHomeGuide():Boolean{
            return !KeyValueStore.getBoolean("KEY_WALK_HOME_SHOW_GUIDE",false)
        }
    }

    private val logTag = "GuideHomeHelper"
    /**
     * Posts to the main looper, which is used to delay the new-user dialog.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // 幂等标志
    private var newUserDialogShown: Boolean = false
    /**
     * The dialog flags below are set on first show and are never reset in this class, so a second
     * call on the same instance does nothing.
     */
    private var randomTxDialogShown: Boolean = false
    private var limitedDialogShown: Boolean = false
    private var homeInitDone: Boolean = false
    /**
     * Filled by a successful red packet request and read later by showRedPacketDialog; it stays
     * null if no request has succeeded.
     */
    private var redPacketBean: RedPacketBean? = null
    fun getActivity(): Activity = hostActivity

    //region 首页初始化 — 新人红包
    fun checkNewUserGuide() {
        // Only the first call per instance runs; later calls return without dispatching anything.
        if (homeInitDone) return
        homeInitDone = true
        GuideMainUtils.refresh()
        // Skips the red packet when there is no user data, the user is not new (isNew == 0), or
        // the red packet has already been shown, and moves straight to the next popup.
        if (AppConfig.mAppConfigBean.getUserData() == null
            || AppConfig.mAppConfigBean.getUserData().getIsNew() == 0
            || KeyValueStore.getBoolean("KEY_NEW_USER_RED", false)) {
            dispatchNextPopup()
            return
        }
        EventTracker.getInstance().track(App.channel, "count_show_new_user_red")
        // Waits 400 ms and rereads the user data when the delay fires instead of capturing it now.
        mainHandler.postDelayed({
            val userData = AppConfig.mAppConfigBean.userData
            showNewUserDialog(userData)
        }, 400)
    }

    /**
     * 新人红包弹窗（KNewUserRedPacketDialog）
     * result==1 → handleNewUserReward
     * 其他 → 视配置发送 AppUpdateEvent，并 dispatchNextPopup
     */
    private fun showNewUserDialog(userData: AppConfigBean.UserDataBean) {
        // An invalid activity returns without dispatching the next popup, so the popup chain stops
        // here.
        if (!ActivityUtils.isActivityValid(hostActivity)) return
        if (newUserDialogShown) return
        newUserDialogShown = true
        DebugLog.d("NewUserToAds ", "---显示新人红包弹窗---")
        val builder = createPopupBuilder(hostActivity)
        builder.maxWidth(ScreenUtils.getScreenWidth(hostActivity))
        val dialog: BasePopupView = KNewUserRedPacketDialog(hostActivity,
            userData,
            { result: Int ->
                if (result == 1) { // 显示广告--》请求领取红包
                    handleNewUserReward(userData)
                } else {
                    DebugLog.d("NewUserToAds ", "---关闭新人红包弹窗---")
                    // When nuser_double_red_packet is 0, closing the dialog also posts
                    // AppUpdateEvent before moving on.
                    if (AppConfig.mAppConfigBean.nuser_double_red_packet == 0) {
                        EventBus.getDefault().post(AppUpdateEvent(true, ""))
                    }
                    dispatchNextPopup()
                }
            })
        builder.asCustom(dialog)
        dialog.show()
        // Stores KEY_NEW_USER_RED and clears isNew as soon as the dialog is shown, so
        // checkNewUserGuide skips it later even if the user closed it without claiming.
        KeyValueStore.putBoolean("KEY_NEW_USER_RED", true)
        AppConfig.mAppConfigBean.setNewConfig(false)
        if( AppConfig.mAppConfigBean.getUserData()!= null){
            AppConfig.mAppConfigBean.getUserData().setIsNew(0)
        }
    }

    /**
     * 创建统一配置的弹窗构建器
     */
    private fun createPopupBuilder(activity: Activity): XPopup.Builder {
        // Shared setup for every dialog here: the back key and outside touches do not dismiss, so
        // each dialog closes only through its own controls.
        return XPopup.Builder(activity)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .hasStatusBarShadow(false)
            .dismissOnBackPressed(false)
            .isViewMode(true)
            .isLightStatusBar(false)
            .isClickThrough(false)
            .dismissOnTouchOutside(false)
    }

    /**
     * 新人红包：按开关决定是否先观看激励视频，再请求红包
     */
    private fun handleNewUserReward(userData: AppConfigBean.UserDataBean) {
        // With nuser_ad_switch off, the red packet is requested at once; otherwise a rewarded
        // video plays first and the request is made only in the ad's success() callback.
        if (!userData.nuser_ad_switch) {
            requestNewUserRedPacket()
        } else {
            DebugLog.d("NewUserToAds ", "---显示新人红包弹窗，激励视频---")
            // AdSwitch.isNewRewardEnabled picks the presenter; both branches use the same ad slot
            // and the same follow-up.
            if (!AdSwitch.isNewRewardEnabled()) {
                val rewardPresenter: RewardXrhlSinglePresenter = RewardXrhlSinglePresenter.getInstance(hostActivity)
                rewardPresenter.setAutoShow(true)
                rewardPresenter.showAd(hostActivity, EventConstants.REWARD_AD_NEW_USER, object : RewardXrhlSinglePresenter.AdCallback {
                    override fun success() {
                        requestNewUserRedPacket()
                    }
                })
            } else {
                val rewardPresenter: RewardSingleNewPresenter = RewardSingleNewPresenter.getInstance(hostActivity)
                rewardPresenter.setAutoShow(true)
                rewardPresenter.showAd(hostActivity, EventConstants.REWARD_AD_NEW_USER, object : RewardSingleNewPresenter.AdCallback {
                    override fun success() {
                        requestNewUserRedPacket()
                    }
                })
            }
        }
    }

    /**
     * 请求新人红包 API
     * 成功 → KEY_NEW_USER_RED=true，保存红包数据并发送金币动画事件
     * 失败 → dispatchNextPopup
     */
    private fun requestNewUserRedPacket() {
        NewUserRedPacketModel(object : ResultCallback<RedPacketBean> {
            override fun onResult(bean: RedPacketBean?, code: Int) {
                // A null bean returns silently, with no flag stored and no next popup dispatched.
                if (bean == null) return
                // The flag is stored again here, since the dialog may not have stored it on this
                // path.
                KeyValueStore.putBoolean("KEY_NEW_USER_RED", true)
                DebugLog.w(logTag, "did = " + bean.did + " gold = " + bean.hongbao_gold)
                redPacketBean = bean
                Log.e("666666", "rewardGold-展示金币动画-111")
                // A missing hongbao_gold is sent as "0" so the event always carries a number
                // string.
                val gold: String = if (bean.hongbao_gold == null) "0" else bean.hongbao_gold
                // The success path does not call dispatchNextPopup itself; it ends with this
                // event.
                EventBus.getDefault().post(GoldRewardEvent(true, gold, GoldSource.NEWER_RED))
            }

            override fun onError(errMsg: String, code: Int) {
                DebugLog.w(logTag, "errMsg = " + errMsg)
                // A failed request continues the popup chain, so the user is not stuck on the red
                // packet step.
                dispatchNextPopup()
            }
        }).request(UserInfoManager.get().userId)
    }

    /**
     * 显示新人红包奖励弹窗（RedPacketDialogFragment）
     *
     * 监听结果：result==1 → 展示金币动画；其他 → 按开关加载广告或分发下一个弹窗。
     */
    fun showRedPacketDialog() {
        if (!ActivityUtils.isActivityValid(hostActivity)) {
            return
        }
        DebugLog.d("NewUserToAds ", "---新用户获得奖励，红包弹窗---")
        val redPacketDialogFragment = RedPacketDialogFragment.newInstance()
        // hostActivity must be a FragmentActivity, or this cast throws ClassCastException.
        redPacketDialogFragment.showDialog((hostActivity as FragmentActivity).supportFragmentManager, "RedPacketDialog", redPacketBean)
        redPacketDialogFragment.setOnResultListener { result: Int ->
            if (result == 1) {
                Log.e("666666", "领过新人翻倍-展示金币动画-111")
                // Uses the bean saved by requestNewUserRedPacket, or "0" when none has been saved.
                val gold = redPacketBean?.hongbao_gold ?: "0"
                EventBus.getDefault().post(GoldRewardEvent(true, gold, GoldSource.NEWER_DOUBLE_RED))
            } else {
                // gbfbhb_cqp_switch defaults to 1 when the config or the list is null. A value of
                // 1 loads reward ad 24004 and dispatches the next popup whether the ad succeeds or
                // fails, and any other value dispatches at once.
                var userAdSwitch = AppConfig.mAppConfigBean?.ad_cddn_list?.gbfbhb_cqp_switch ?: 1
                if(userAdSwitch == 1){
                    ADHelper.loadRewardAd(hostActivity, 24004, onSuccess = {
                        dispatchNextPopup()
                    }, onFail = {
                        dispatchNextPopup()
                    })
                }else{
                    dispatchNextPopup()
                }
            }
        }
    }
    //endregion

    //region 首页初始化 — RandomTxDialog
    /**
     * 显示随机提现弹窗
     *
     * @param dismissCallback 弹窗回调
     */
    fun showRandomTxDialog(dismissCallback: (Int) -> Unit) {
        if (!ActivityUtils.isActivityValid(hostActivity)) return
        if (randomTxDialogShown) return
        randomTxDialogShown = true
        // Adds one to a persistent show counter on each first show per instance, for example 2
        // becomes 3.
        KeyValueStore.putInt("SHOW_RANDOM_TX_DIALOG_COUNT",
                KeyValueStore.getInt("SHOW_RANDOM_TX_DIALOG_COUNT", 0) + 1)
        val builder = createPopupBuilder(hostActivity)
        // For example, if DpUtil.dp2px(56) returns 168 px on a 1080 px screen, the dialog is 912 px
        // wide.
        builder.maxWidth(ScreenUtils.getScreenWidth(hostActivity) - DpUtil.dp2px(56))
        // dismissCallback is passed straight to the dialog, so the caller decides what follows;
        // this method does not call dispatchNextPopup.
        val dialog: BasePopupView = RandomTxDialog(hostActivity,dismissCallback)
        builder.asCustom(dialog)
        dialog.show()
    }
    //endregion

    //region 首页初始化 — RTA
    /**
     * RTA 未展示且开关开启时先发送 RtaEvent，之后再分发下一个弹窗
     */
    fun dispatchNextPopup() {
        // Example with zfb_rta_switch on and rta_is_tx false. The first call posts RtaEvent and
        // sets zfbRtaShown and rtaPending. The second call clears rtaPending and posts
        // NextPopupEvent. Later calls find zfbRtaShown true and post NextPopupEvent directly.
        var config = AppConfig.mAppConfigBean
        if (!rtaPending) {
            // RTA is offered only once per process, only when the user is not already marked RTA
            // withdrawn, and only when the switch is on.
            if (!zfbRtaShown && !config.isRta_is_tx() && config.isZfb_rta_switch()) {
                zfbRtaShown = true
                rtaPending = true
                EventBus.getDefault().post(RtaEvent())
            } else {
                EventBus.getDefault().post(NextPopupEvent(true, true))
            }
        } else {
            rtaPending = false
            EventBus.getDefault().post(NextPopupEvent(true, true))
        }
    }
    //endregion

    //region 活动引导 — LimitedActivityDialog + 引导流程
    /**
     * 显示限时活动引导弹窗（LimitedActivityDialog）
     *
     * - 报名 → SignupModel 请求 → 跳转答题
     * - 主按钮 → HomeGuideEvent / HomeGuideRewardEvent
     * - 去看说明 → 打开活动规则页
     *
     * @param activityResultLauncher 答题页 Activity Result Launcher
     */
    fun showLimitedActivityDialog(activityResultLauncher: ActivityResultLauncher<Intent?>?) {
        if (!ActivityUtils.isActivityValid(hostActivity)) return
        if (limitedDialogShown) return
        limitedDialogShown = true
        val builder = createPopupBuilder(hostActivity)
        // Full screen width with no vertical offset, unlike the narrower random withdrawal dialog.
        builder.offsetY(0)
        builder.maxWidth(ScreenUtils.getScreenWidth(hostActivity))
        val dialog: BasePopupView = LimitedActivityDialog(hostActivity,object :LimitedActivityDialog.Listener{
            /** 主按钮点击 */
            override fun onPrimary() {
                // Marks the guide as seen, so shouldShowHomeGuide returns false from now on.
                KeyValueStore.putBoolean("KEY_WALK_HOME_SHOW_GUIDE",true)
                // GuideMainUtils decides whether the guide is the video-reward version or the
                // plain one; each sends a different event.
                if(GuideMainUtils.shouldUseVideoGuide()){
                    EventBus.getDefault().post(HomeGuideRewardEvent(true))
                }else{
                    EventBus.getDefault().post(HomeGuideEvent(true))
                }
            }
            /** 去看说明里按钮点击 */
            override fun onRulesClick() {
                // ctivity_rules_link is read as named; a null or empty link shows a toast instead
                // of opening the page.
                var link = AppConfig.mAppConfigBean?.ctivity_rules_link
                if (!TextUtils.isEmpty(link)) {
                    // The WebViewActivity gets the link under "Url" and a flag for a transparent
                    // title bar.
                    val intent = Intent(getActivity(), WebViewActivity::class.java)
                    intent.putExtras(bundleOf(
                        "Url" to link,
                        "web_titlebar_bg_is_alpha" to true))
                    getActivity().startActivity(intent)
                } else {
                    ToastHelper.showToast("暂无链接")
                }

            }
            /** 正常报名点击 */
            override fun onSignupClick() {
                // The guide flag is stored before the request, so a failed signup still marks the
                // guide as seen.
                KeyValueStore.putBoolean("KEY_WALK_HOME_SHOW_GUIDE",true)
                // The callback gets this helper so it can build the answer-page Intent from the
                // host activity.
                SignupModel(SignupCallback(activityResultLauncher, this@GuideHomeHelper)).request()
            }
        })
        builder.asCustom(dialog)
        dialog.show()
    }
    //endregion

    fun clearState() {
    }
}
