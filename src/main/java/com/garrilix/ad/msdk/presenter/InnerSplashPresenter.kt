/*
 * Shows one shared GroMore splash ad as an overlay on top of whichever activity is currently on
 * top, and keeps loading new ads so a fresh one is usually ready. Construction starts a load.
 * showRewardVideo then either renders a ready ad into a newly inflated overlay, or opens a loading
 * dialog and waits for the next load to succeed. The load, show, click, dismiss and skip callbacks
 * share mutable flags such as loadSuccess, waitingToShow, adClicked and baiduAdShown, and these
 * flags decide whether to show, reload or tear down. Teardown hides the overlay, destroys the
 * first cached ad and calls SplashCloseListener.onFinish, so the listener must be set beforehand
 * for anyone to hear it.
 */
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.iterator

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.GMAdEcpmInfo
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash
import com.garrilix.ad.msdk.MsdkAdManager
import com.garrilix.ad.msdk.R
import com.garrilix.common.app.AccountManager
import com.garrilix.common.app.App
import com.garrilix.common.dialog.LoadingDialog
import com.garrilix.common.utils.ScreenUtils
import com.garrilix.common.utils.SingletonHolder

import unnamed.ActivityUtils
import unnamed.AdEventReporter
import unnamed.AdUnitConfig
import unnamed.AppConfig
import unnamed.DebugLog
import unnamed.EventTracker
import unnamed.InnerSplashState
import unnamed.KeyValueStore

/**
 * The constructor is private, so instances come only through the companion. Constructing one
 * immediately runs loadAd. The constructor's activity is kept only until showRewardVideo replaces
 * it.
 */
class InnerSplashPresenter private constructor(activity: Activity) {

    /**
     * The private constructor reference is handed to SingletonHolder, which is how code outside
     * this class obtains an instance.
     */
    companion object : SingletonHolder<InnerSplashPresenter, Activity>(::InnerSplashPresenter)

    private val tag = "InnerSplashPresenter"

    //gromore广告加载失败重试次数
    private var reTryCount = 2

    /**
     * This is set by showRewardVideo. When it is true, loadSplashAd leaves loadSuccess untouched,
     * so an already loaded ad still counts as loaded while a newer request is in flight.
     */
    private var rewardVideo = false

    /**
     * This activity is the context for GMSplashAd, screen sizing, the loading dialog and event
     * tracking. The overlay itself goes into AccountManager's top activity, which may be a
     * different one.
     */
    private   var activity: Activity? = activity
    //最新的gromore 的 SplashAd
    private var splashAd: GMSplashAd? = null
    //第一次缓存的splashAd
    private var cachedAd: GMSplashAd? = null

    /**
     * onAdClicked sets this and onAdShow clears it. onAdDismiss reads it together with
     * baiduAdShown.
     */
    private var adClicked = false
    private var adShown = false
    /**
     * Each onAdShow branch other than the "baidu" one resets this to false. A show whose platform
     * matches no branch leaves the previous value in place.
     */
    private var baiduAdShown = false
    /**
     * This is refreshed from AdUnitConfig in showSplash and in showRewardVideo. It only chooses
     * the user label passed to EventTracker.
     */
    private var oldUser = false
    private var adClosed = false
    private var rewardReady = false
    private var forceShow = false
    /**
     * This is true while an overlay has been requested but no ready ad was available. It lets
     * onSplashAdLoadSuccess show the newly loaded ad at once. The auto-show, the 20 s loading
     * timeout (when forceShow is false) and the video timeout all clear it.
     */
    private var waitingToShow = false
    /**
     * This is true only from onSplashAdLoadSuccess until something resets it. Resets come from a
     * new request outside reward mode, a load failure or the video timeout. showSplash needs it,
     * plus isReady, to show directly.
     */
    private var loadSuccess = false
    /**
     * This holds the last request id reported for a "pangle" show. For example, a first show with
     * id "a" is reported and "a" is stored. A second show with "a" is skipped, and a later show
     * with "b" is reported again.
     */
    private var requestId = ""
    private var loadCount = 0
    // 视频展示超时30秒
    private var videoTimer: CountDownTimer? = null
    // 加载中时间间隔20秒
    private var loadingTimer: CountDownTimer? = null
    //加载失败重试次数
    private var showRetryCount = 0
    //关闭SplashCloseListener
    private var closeListener: SplashCloseListener? = null
    //加载dialog
    private var loadingDialog: LoadingDialog? = null

    /**
     * reportEvent creates this on its first call and reuses it after that.
     */
    private var eventReporter: AdEventReporter? = null // 首次上报时创建
    //广告渲染的onView
    var splashView: View? = null
        /**
         * Only showSplash assigns this. It stays null until the first show, and while it is null
         * onSplashAdLoadSuccess cannot auto-show.
         */
        private set
    private var splashType = 0

    private var adHandled = false
    //GroMore初始化加载完成监听
    private val configCallback : GMSettingConfigCallback  = GMSettingConfigCallback {
        DebugLog.i(tag, "load ad 在config 回调中加载")
        loadSplashAd()
    }

    // 广告位名称
    private var positionName = "内部开屏"

    /**
     * Loading begins as soon as the singleton exists, so an ad may already be ready by the first
     * showRewardVideo.
     */
    init {
        loadAd()
    }

    /**
     * Every report carries the fixed positionName. Callers supply the platform label, action, type
     * ("1" for a show, "2" for a click), ecpm and request id.
     */
    private fun reportEvent(adId: String, platformName: String, action: String, type: String, ecpm: String, requestId: String) {
        if (eventReporter == null) {
            eventReporter = AdEventReporter()
        }
        eventReporter!!.report(adId, platformName, action, type, ecpm, positionName, requestId)
    }
    /**
     * A new overlay is inflated on every call, and the presenter is marked as showing before the
     * ad state is checked. If a loaded ad is still ready, it is rendered directly. Otherwise a
     * dialog opens, the 20 s timeout starts, and waitingToShow hands the show over to
     * onSplashAdLoadSuccess.
     */
    private fun showSplash(){
        val topActivity = AccountManager.getInstance().getTopActivity()
        // The overlay is inflated with no parent, so the layout root's own layout_ attributes are
        // not applied when addView attaches it later.
        splashView = LayoutInflater.from(topActivity).inflate(R.layout.inner_splash_layout, null)
        InnerSplashState.markShown()
        App.instance.setShowingSplash(true)
        App.instance.setShowingInnerSplash(true)
        oldUser = AdUnitConfig.isOldUser()
        App.instance.setBackgroundDuration(0)

        DebugLog.d(tag, "showSplashAd loadSuccess = $loadSuccess")
        DebugLog.d(tag, "TTSplashAd = $splashAd")
        Log.d(tag, "showSplashAd TTSplashAd isReady = ${splashAd?.isReady}")
        // The ad can be loaded but no longer ready, for example after it was already shown. In
        // that case this falls through to the waiting path.
        if (loadSuccess && splashAd != null && splashAd?.isReady == true) {
            //展示广告
            DebugLog.i(tag, "showRewardAd 展示")
            val ad = splashAd
            if (ad != null) {
                val contentView: ViewGroup = topActivity.window.decorView.findViewById(android.R.id.content)
                Log.d(tag, "showSplashAd rootView = ${contentView}")
                // showAd renders into the overlay first, and the overlay is attached to the top
                // activity's content view afterwards.
                ad.showAd(splashView as ViewGroup?)
                contentView.addView(splashView)
                // Only an ad whose adNetworkPlatformId equals 7 starts the 30 s video timeout.
                if(ad.adNetworkPlatformId == 7){
                    startVideoTimeout()
                }
                forceShow = false

                DebugLog.i(tag, "showRewardAd adNetworkPlatformId: ${ad.adNetworkPlatformId}   adNetworkRitId：${ad.adNetworkRitId}   preEcpm: ${ad.preEcpm}")
            }
        } else {
            //加载并展示
            showLoadingDialog()
            DebugLog.i(tag, "showRewardAd Loading 加载并展示 forceShow = $forceShow")
            if (showRetryCount > 3) {
                DebugLog.d(tag, "---广告加载失败重试次数大于3次---")
                return
            }
            showRetryCount++
            startLoadingTimeout()
            waitingToShow = true
            // If the last load succeeded but the ad is no longer ready, no request is made here.
            // The overlay then waits for a load started elsewhere, such as the reload in onAdShow,
            // or for the 20 s timeout.
            if (!loadSuccess) {
                loadSplashAd()
            }
        }
    }
    /**
     * Each call either loads now, when the SDK config is present, or defers the load to
     * configCallback.
     */
    private fun loadAd(){
        loadCount++
        if (GMMediationAdSdk.configLoadSuccess()) {
            DebugLog.i(tag, "load ad 当前config配置存在，直接加载")
            loadSplashAd()
        } else {
            DebugLog.i(tag, "load ad 当前config配置不存在，正在请求config配置....")
            GMMediationAdSdk.registerConfigCallback(configCallback)
        }
    }
    /**
     * dismiss 广告加载Dialog
     */
    private fun dismissDialog() {
        // The field is nulled after closing, so the next showLoadingDialog always builds a fresh
        // dialog.
        loadingDialog?.closeDialog()
        loadingDialog = null
        DebugLog.i(tag, "shutDialog onDismiss")
    }

    /**
     * 显示广告加载Dialog
     */
    private fun showLoadingDialog() {
        DebugLog.i(tag, "initDialog show 0")
        // If the activity is not valid, no dialog appears, but showSplash still carries on with
        // the timeout and waiting.
        if (!ActivityUtils.isActivityValid(activity)) return
        // Any earlier dialog is closed first so that at most one stays open.
        dismissDialog()
        loadingDialog = LoadingDialog(activity, "加载中,请稍候...", false, true)
        if (loadingDialog != null) {
            loadingDialog!!.show()
            DebugLog.i(tag, "initDialog show 1")
        }
    }
    //销毁广告
    private fun destroyAd(){
        // When the activity is gone or finishing, this returns early, so onFinish is not called.
        // Otherwise the splash view is only hidden, not removed.
        val currentActivity = activity
        if (currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed()) {
            return
        }
        val topActivity = AccountManager.getInstance().getTopActivity()
        val contentView: ViewGroup = topActivity.window.decorView.findViewById(android.R.id.content)
        // A hidden overlay remains a child of the content view. It is removed only when a later
        // auto-show in onSplashAdLoadSuccess strips every inner_splash child.
        splashView?.visibility = View.GONE
        DebugLog.i(tag, "ad-destroy-childCount-:${contentView.childCount}")
        // Only cachedAd, the first successfully loaded ad, is destroyed here. splashAd is left
        // alone. Nulling cachedAd lets the next successful load become the cached ad.
        if (cachedAd != null) {
            cachedAd!!.destroy()
            cachedAd = null
        }
        // Without a listener set through setCloseListener, teardown notifies nobody.
        closeListener?.onFinish()
    }

    /**
     * 视频加载30S超时
     */
    private fun startVideoTimeout() {

        // Only one video timer runs at a time. A second start while one is running is ignored.
        if (videoTimer != null) {
            return
        }
        DebugLog.i(tag, "Video startTimeOut")
        // The timer fires once after 30000 ms, and its ticks are ignored.
        videoTimer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            // On expiry the current ad stops counting as loaded, waiting ends, a fresh load starts
            // and the dialog closes. The overlay stays as it is and onFinish is not called.
            // Clearing the field lets a later start create a new timer.
            override fun onFinish() {
                loadSuccess = false
                waitingToShow = false
                loadAd()
                if (!rewardReady) {
                }
                dismissDialog()
                cancelVideoTimeout()
            }
        }.start()
    }

    /**
     * 广告加载20S超时
     */
    private fun startLoadingTimeout() {
        // As with the video timer, a timer that is already running blocks a new one.
        if (loadingTimer != null) {
            return
        }
        DebugLog.i(tag, "Video startLoadingTimeOut")
        loadingTimer = object : CountDownTimer(20000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            // After 20 s without a show, clearing waitingToShow stops a later load success from
            // auto-showing into this overlay.
            override fun onFinish() {
                if (!forceShow) {
                    waitingToShow = false
                }
                DebugLog.i(tag, "Video startLoadingTimeOut onFinish forceShow = $forceShow")
                forceShow = false
                cancelLoadingTimeout()
                dismissDialog()
            }

        }.start()
    }

    /**
     * This is the public entry point. It stores the mode and the new activity, refreshes the user
     * flag, resets the per-show counters and then shows.
     */
    fun showRewardVideo(activity: Activity, isRewardVideo: Boolean) {
        this.rewardVideo = isRewardVideo
        DebugLog.i(tag, "showRewardVideo loadSuccess = $loadSuccess")
        oldUser = AdUnitConfig.isOldUser()
        this.activity = activity
        showRetryCount = 0
        this.splashType = splashType
        rewardReady = false
        showSplash()
    }

    /**
     * 取消视频加载超时定时器
     */
    private fun cancelVideoTimeout() {
        DebugLog.i(tag, "Video cancelTimerOut")
        if (videoTimer != null) {
            // The timer is cancelled and the field is cleared, so startVideoTimeout's guard lets
            // the next call create a new one.
            videoTimer!!.cancel()
        }
        videoTimer = null
    }

    /**
     * 取消广告加载超时定时器
     */
    private fun cancelLoadingTimeout() {
        DebugLog.i(tag, "Video cancelLoadingTimer")
        if (loadingTimer != null) {
            // The field is cleared after cancelling, so a later startLoadingTimeout is not
            // blocked.
            loadingTimer!!.cancel()
        }
        loadingTimer = null
    }
    /**
     * Only one listener is kept, and each call replaces it. Returning this allows chaining.
     */
    fun setCloseListener(closeListener: SplashCloseListener): InnerSplashPresenter {
        this.closeListener = closeListener
        return this
    }
    fun loadSplashAd() {
        // Outside reward mode, each new request marks the presenter as not loaded until the load
        // callback fires. splashAd is then replaced by a new instance; the listener below reports
        // on its own ad, which may still be on screen when the next request replaces the field.
        if (!rewardVideo) {
            loadSuccess = false
        }
        // Each request builds a new GMSplashAd with this.activity. The callbacks below capture the
        // local ad, while the splashAd field always follows the newest request.
        val ad = GMSplashAd(this.activity, AdUnitConfig.getSplashAdUnitId())
        this.splashAd = ad
        // 初始化 splash AD
// 开屏广告跳过按钮配置
        var splashButtonType = 1;//默认点击跳过
        var downloadType = 1;//默认下载弹框
        // A stored KEY_AD_HE_GUI value of 1 gives button type 2 and download type 1. Any other
        // value, including the default 0, gives button type 1 and download type 0.
        if (KeyValueStore.getInt("KEY_AD_HE_GUI", 0) == 1) {
            splashButtonType = 2;//点击下载
            downloadType = 1;//无下载弹框
        } else {
            splashButtonType = 1;//点击跳过
            downloadType = 0;//下载弹框

        }
        val width = ScreenUtils.getScreenWidth(activity).toFloat()
        // The requested height is 90 px taller than the screen. For example, 1080x1920 yields an
        // image size of 1080x2010.
        val height = (ScreenUtils.getScreenHeight(activity) + 90).toFloat()

        // The slot requests a preloaded, unmuted ad at full volume with bid notification and a 15
        // s SDK timeout.
        val gmAdSlotSplash: GMAdSlotSplash = GMAdSlotSplash.Builder()
// 可以设置代码位的开屏的广告图的宽高
            .setImageAdSize(width.toInt(), height.toInt())
            // 设置开屏广告预加载
            .setSplashPreLoad(true)
            .setMuted(false)
            .setVolume(1f)
            .setBidNotify(true)
// 开屏广告超时参数设置
            .setTimeOut(15 * 1000)
            // 设置下载类型
            .setDownloadType(downloadType)
            // 开屏广告跳过按钮配置
            .setSplashButtonType(splashButtonType)
            .build()

        val networkRequestInfo: PangleNetworkRequestInfo =
            PangleNetworkRequestInfo(AdUnitConfig.getPangleAppId(), AdUnitConfig.getPangleSplashAdUnitId()) // 聚合内的穿山甲
        // The listener is attached to the field, which at this point is the same object as the
        // local ad.
        this.splashAd!!.setAdSplashListener(object : GMSplashAdListener {
            override fun onAdClicked() {
                DebugLog.d(tag, "开屏 onAdClick")
                adClicked = true
                if (splashAd == null) {
                    return
                }
                // eCPM data comes from this listener's own ad. When that is null, it falls back to
                // the first cached ad's data.
                var showEcpm = ad.showEcpm
                //广告位ID， bidding/非bidding时不为空
                var aid = ad.adNetworkRitId
                // A null or empty network slot id falls back to the Pangle splash unit id.
                if (TextUtils.isEmpty(aid)) {
                    aid = AdUnitConfig.getPangleSplashAdUnitId()
                    DebugLog.d(tag, "aid == null 使用兜底  = $aid")
                }
                if (showEcpm == null){
                    showEcpm = cachedAd?.showEcpm
                }
                //点击事件上报
                if (showEcpm != null) {
                    // A platform matches on either the SDK platform name or the custom name, and
                    // the first matching branch wins. A platform that matches nothing sends no
                    // click report.
                    if ("gdt" == showEcpm.getAdNetworkPlatformName() || "633" == showEcpm.getAdNetworkPlatformName()
                        || "ADylh" == showEcpm.getCustomAdNetworkPlatformName()
                    ) {
                        // When preEcpm is missing, click reports send "0", while show reports send
                        // an empty string.
                        val ecpm = if (showEcpm.preEcpm == null) "0" else showEcpm.preEcpm
                        reportEvent(aid, "广点通", "开屏", "2", ecpm, showEcpm.requestId ?: "")
                    } else if ("pangle" == showEcpm.getAdNetworkPlatformName()) {
                        val ecpm = if (showEcpm.preEcpm == null) "0" else showEcpm.preEcpm
                        reportEvent(aid, "穿山甲", "开屏", "2", ecpm, showEcpm.requestId ?: "")
                    } else if ("ks" == showEcpm.getAdNetworkPlatformName() || "891" == showEcpm.getAdNetworkPlatformName()
                        || "ADks" == showEcpm.getCustomAdNetworkPlatformName()
                    ) {
                        val ecpm = if (showEcpm.preEcpm == null) "0" else showEcpm.preEcpm
                        reportEvent(aid, "快手", "开屏", "2", ecpm, showEcpm.requestId ?: "")
                    } else if ("baidu" == showEcpm.getAdNetworkPlatformName() || "1711" == showEcpm.getAdNetworkPlatformName()
                        || "ADbd" == showEcpm.getCustomAdNetworkPlatformName()
                    ) {
                        val ecpm = if (showEcpm.preEcpm == null) "0" else showEcpm.preEcpm
                        reportEvent(aid, "百度", "开屏", "2", ecpm, showEcpm.requestId ?: "")
                    } else if ("sigmob" == showEcpm.getAdNetworkPlatformName()) {
                        val ecpm = if (showEcpm.preEcpm == null) "0" else showEcpm.preEcpm
                        reportEvent(aid, "sigmob", "开屏", "2", ecpm, showEcpm.requestId ?: "")
                    } else if ("634" == showEcpm.getAdNetworkPlatformName() || "ADpdd" == showEcpm.getCustomAdNetworkPlatformName()
                    ) {
                        val ecpm = if (showEcpm.preEcpm == null) "0" else showEcpm.preEcpm
                        reportEvent(aid, "拼多多", "开屏", "2", ecpm, showEcpm.requestId ?: "")
                    }
                }
            }

            // The first part reports the show once per matching platform. Whatever the platform,
            // the second part starts a new load so another ad is ready for the next show, and then
            // tracks the show.
            override fun onAdShow() {
                DebugLog.d(tag, "开屏展示 onAdShow ")
                adClosed = true
                // A new ad on screen has not been clicked yet.
                adClicked = false
                if(splashAd != null){
                    adShown = true
                    var showEcpm = ad.showEcpm
                    if (showEcpm == null){
                        showEcpm = cachedAd?.showEcpm
                    }
                    DebugLog.d(tag, "showAdEcpmInfo = $showEcpm")
                    if (showEcpm != null) {
                        //广告位ID， bidding/非bidding时不为空
                        var aid:String? = showEcpm?.getAdNetworkRitId()
                        if (TextUtils.isEmpty(aid)) {
                            aid = AdUnitConfig.getPangleSplashAdUnitId()
                            DebugLog.d(tag, "aid == null 使用兜底 = $aid")
                        }

                        if ("gdt" == showEcpm.getAdNetworkPlatformName() || "633" == showEcpm.getAdNetworkPlatformName()
                            || "ADylh" == showEcpm.getCustomAdNetworkPlatformName()
                        ) {
                            baiduAdShown = false
                            val ecpm = if (showEcpm.preEcpm == null) "" else showEcpm.preEcpm
                            reportEvent(aid ?: "", "广点通", "开屏", "1", ecpm, showEcpm.requestId ?: "")
                        } else if ("pangle" == showEcpm.getAdNetworkPlatformName()) {
                            baiduAdShown = false
                            DebugLog.i(tag, "onRewardedAdShow old RequestId = $requestId")
                            // For a non-empty stored id, this reduces to requestId !=
                            // showEcpm.requestId, so only a change of request is reported.
                            if(TextUtils.isEmpty(requestId) || (!TextUtils.isEmpty(requestId) && requestId != showEcpm.requestId)){
                                DebugLog.i(tag, "onRewardedAdShow new RequestId = ${showEcpm.requestId}")
                                requestId = showEcpm.requestId ?: ""
                                val ecpm = if (showEcpm.preEcpm == null) "" else showEcpm.preEcpm
                                reportEvent(aid ?: "", "穿山甲", "开屏", "1", ecpm, showEcpm.requestId ?: "")

                            }
                        } else if ("ks" == showEcpm.getAdNetworkPlatformName() || "891" == showEcpm.getAdNetworkPlatformName()
                            || "ADks" == showEcpm.getCustomAdNetworkPlatformName()
                        ) {
                            baiduAdShown = false
                            val ecpm = if (showEcpm.preEcpm == null) "" else showEcpm.preEcpm
                            reportEvent(aid ?: "", "快手", "开屏", "1", ecpm, showEcpm.requestId ?: "")
                        } else if ("baidu" == showEcpm.getAdNetworkPlatformName() || "1711" == showEcpm.getAdNetworkPlatformName()
                            || "ADbd" == showEcpm.getCustomAdNetworkPlatformName()
                        ) {
                            // Only the Baidu branch sets baiduAdShown to true. Together with adClicked,
                            // this makes onAdDismiss skip destroyAd.
                            baiduAdShown = true
                            adHandled = true
                            val ecpm = if (showEcpm.preEcpm == null) "" else showEcpm.preEcpm
                            reportEvent(aid ?: "", "百度", "开屏", "1", ecpm, showEcpm.requestId ?: "")
                        } else if ("sigmob" == showEcpm.getAdNetworkPlatformName()) {
                            baiduAdShown = false
                            adHandled = false
                            val ecpm = if (showEcpm.preEcpm == null) "" else showEcpm.preEcpm
                            reportEvent(aid ?: "", "sigmob", "开屏", "1", ecpm, showEcpm.requestId ?: "")
                        } else if ("634" == showEcpm.getAdNetworkPlatformName() || "ADpdd" == showEcpm.getCustomAdNetworkPlatformName()
                        ) {
                            baiduAdShown = false
                            val ecpm = if (showEcpm.preEcpm == null) "" else showEcpm.preEcpm
                            reportEvent(aid ?: "", "拼多多", "开屏", "1", ecpm, showEcpm.requestId ?: "")
                        }
                    }
                }
                // Outside reward mode, this reload clears loadSuccess until the new ad finishes
                // loading.
                loadSplashAd()
                EventTracker.getInstance().trackEvent(activity, "count_splash_show", if (oldUser) "老" else "新")
            }

            // A failed show only requests a new ad. It does not tear down or call onFinish.
            override fun onAdShowFail(adError: AdError) {
                loadSplashAd()
                DebugLog.i(
                    tag, "onAdShowFail message = " + adError.message
                            + " code " + adError.code
                )
            }

            // Unless the early return below applies, a dismiss hides the overlay and notifies the
            // listener through destroyAd.
            override fun onAdDismiss() {
                adClosed = true
                DebugLog.d(tag, "开屏 onAdDismiss")
                // A dismiss after a click on a Baidu-shown ad returns here, so the splash view
                // stays attached and onFinish is not sent.
                if (baiduAdShown && adClicked) {
                    return
                }
                destroyAd()
            }

            // A skip always tears down. No platform is treated differently here.
            override fun onAdSkip() {
                DebugLog.d(tag, "开屏 onAdSkip")
                adClosed = true
                destroyAd()
            }
        })

        // Several requests can be in flight, because onAdShow and the retry paths reload. This
        // callback mostly reads the splashAd field, which points to the newest request, not
        // necessarily the one that just finished.
        this.splashAd?.loadAd(gmAdSlotSplash,networkRequestInfo, object : GMSplashAdLoadCallback {
            override fun onSplashAdLoadSuccess() {
                loadSuccess = true
                adClosed = true
                // Only the first success fills cachedAd. destroyAd clears it again.
                if (null == cachedAd) {
                    cachedAd = ad
                }
                // With KEY_TO_MAIN_ACTIVITY at its default of 1 and isStoreKpSwitch off, teardown
                // follows immediately. With 0 while every ad is closed, teardown also follows. Any
                // other case continues to the follow-up loads.
                val isGoToMainActivity = KeyValueStore.getInt("KEY_TO_MAIN_ACTIVITY", 1)
                if(isGoToMainActivity == 1 && !AppConfig.config.isStoreKpSwitch){
                    destroyAd()
                    return
                }
                if(isGoToMainActivity == 0 && MsdkAdManager.getInstance().isCloseAllAd()){
                    destroyAd()
                    Log.e(tag,"onSplashAdLoadSuccess startHomeActivity isCloseAllAd true")
                    return
                }
                // The follow-up presenters load only while ads are not all closed, and
                // SspAdPresenter only when isSsp_is_view is set.
                if(activity!=null && !MsdkAdManager.getInstance().isCloseAllAd()) {
                    AfterSplashAdPresenter.load(activity!!)
                    if(AppConfig.config.isSsp_is_view){
                        SspAdPresenter.load(activity!!)
                    }
                }

                //打印多阶+client相关信息
                val ecpmInfos: List<GMAdEcpmInfo> = splashAd?.getMultiBiddingEcpm() ?: mutableListOf()
                for (bean in ecpmInfos) {
                    if (bean != null) {
                        Log.e(tag, "多阶+client相关信息" + " AdNetworkPlatformId" + bean.adNetworkPlatformId + "  AdNetworkRitId:" + bean.adNetworkRitId + "  ReqBiddingType:" + bean.reqBiddingType + "  PreEcpm:" + bean.preEcpm + "  LevelTag:" + bean.levelTag + "  ErrorMsg:" + bean.errorMsg)
                    }
                }

                // 等待展示时，加载成功后直接展示
                if (waitingToShow && splashView != null && splashAd != null && splashAd!!.isReady) {
                    waitingToShow = false
                    dismissDialog()
                    Log.e(tag, "加载新的广告成功：${splashAd?.isReady}")
                    Log.e(tag, "加载新的广告成功：${splashAd}")
                    var topActivity = AccountManager.getInstance().getTopActivity()

                    val contentView: ViewGroup = topActivity.window.decorView.findViewById(android.R.id.content)
                    Log.d(tag, "showSplashAd rootView = ${contentView}")

                    Log.e(tag, "before-show ------isReady: ${splashAd?.isReady}")
                        // The ad is rendered into the overlay before old overlays are stripped and
                        // the new one is attached.
                        splashAd?.showAd(splashView as ViewGroup?)

                    Log.e(tag, "after-show ------isReady: ${splashAd?.isReady}")
                    // Every earlier splash view (a direct child of the content view inflated from
                    // inner_splash_layout) is removed before splashView is added; the activity's
                    // own views stay. The ViewGroup iterator is used so removal happens while
                    // iterating.
                    val iterator = contentView.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next().id == R.id.inner_splash) {
                            iterator.remove()
                        }
                    }
                    contentView.addView(splashView)


                    Log.e(tag, "开始加载下一个：")
                    // After an auto-show, loading goes through loadAd, so the SDK config check
                    // runs again before the next request.
                    loadAd()


                }

                Log.e(tag, "开屏 load splash ad success ------isReady: ${splashAd?.isReady}")
                Log.e(tag, "开屏 load splash ad success ------mTTSplashAd: ${splashAd}")
                EventTracker.getInstance().trackEvent(activity, "count_splash_load_success", if (oldUser) "老" else "新")
                }

            // This shares reTryCount with onSplashAdLoadFail over the presenter's lifetime.
            // Starting from 2, the first two failures of either kind retry (2→1, 1→0), and the
            // third tears down.
            override fun onAdLoadTimeout() {
                Log.i(tag, "开屏加载超时....... reTry = $reTryCount")
                if (reTryCount > 0) {
                    reTryCount--
                    Log.e(tag, "开屏 onAdLoadTimeout reload ... reTry = $reTryCount")
                    loadSplashAd()
                    EventTracker.trackEventWithValue(activity, "count_splash_re_load", if (oldUser) "old" else "new", "" + reTryCount)
                } else {
                    adClosed = true
                    destroyAd()
                    EventTracker.getInstance().trackEvent(activity, "count_splash_load_fail", if (oldUser) "老" else "新")
                }
            }

            // A failed load clears loadSuccess even in reward mode.
            override fun onSplashAdLoadFail(adError: AdError) {
                loadSuccess = false
                Log.e(tag, "开屏 load splash ad error : ${adError.code}, " + adError.message + " reTry = $reTryCount")
                if (reTryCount > 0) {
                    reTryCount--
                    Log.e(tag, "开屏 onSplashAdLoadFail reload ... reTry = $reTryCount")
                    loadSplashAd()
                    EventTracker.trackEventWithValue(activity, "count_splash_re_load", if (oldUser) "old" else "new", "" + reTryCount)
                } else {
                    // When no retries are left, teardown hides the overlay and calls onFinish,
                    // provided the activity is still valid.
                    destroyAd()
                    EventTracker.getInstance().trackEvent(activity, "count_splash_load_fail", if (oldUser) "老" else "新")
                }
            }
        })
    }

    //        关闭接口回调
    interface SplashCloseListener {
        /**
         * destroyAd calls this only when the stored activity exists and is neither finishing nor
         * destroyed.
         */
        fun onFinish()
    }

}
