/*
 * Runs the answer home screen, which loads one home payload through AnswerHomeViewModel, observes
 * each result LiveData and redraws the page from the cached result according to its bmCgStatus
 * value (1 to 4; 5 is read only from the challenge result). A refresh can come from several
 * places: the first visible resume, pull-to-refresh, a countdown finishing, an app-wide event, a
 * dialog callback, or a return from a page that set needRefresh. Each refresh goes through
 * requestHomeData into the resultData observer and then updateHomeUi. That method starts the three
 * countdown timers and calls handleBmStatus, which decides whether a challenge result request or a
 * sign-up popup comes first. The flags firstVisible, dataRequested, initialStatusHandled,
 * showResultPending and pendingResultCheck order these steps, and the stored
 * KEY_IS_SHOW_THIRD_ANSWER_RESULT_DIALOG flag limits how often a status 3 result is requested.
 */
package com.garrilix.answer.mvvm.ui.fragment

import android.animation.Animator
import android.animation.AnimatorInflater
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf

import com.gyf.immersionbar.ImmersionBar
import com.garrilix.answer.R
import com.garrilix.answer.anim.AnimManager
import com.garrilix.answer.databinding.FramentAnswerHomeBinding
import com.garrilix.answer.databinding.ItemRollingInfoBinding
import com.garrilix.answer.fragment.AnswerIdiomNewFragment
import com.garrilix.answer.mvvm.ui.activity.AnswerQYActivity
import com.garrilix.answer.mvvm.ui.activity.WebActivity
import com.garrilix.answer.mvvm.ui.dialog.AnswerHomeSignInDialog
import com.garrilix.answer.mvvm.ui.dialog.AnswerResultDialog
import com.garrilix.answer.mvvm.ui.dialog.EnergyOverDialog
import com.garrilix.answer.mvvm.ui.dialog.GameTaskDialog
import com.garrilix.answer.mvvm.ui.dialog.LimitedActivityDialog
import com.garrilix.answer.mvvm.ui.dialog.RankDialog
import com.garrilix.answer.mvvm.ui.dialog.SecurityVerificationDialog
import com.garrilix.answer.mvvm.ui.dialog.SelectWithdrawWayDialog
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel
import com.garrilix.common.app.App
import com.garrilix.common.app.appEventViewModel
import com.garrilix.common.bean.qcjb.AnswerHomeBean
import com.garrilix.common.bean.qcjb.AnswerRollingBean
import com.garrilix.common.bean.qcjb.AnswerSignInBean
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiResult
import com.garrilix.common.network.OnRetryListener
import com.garrilix.common.network.Status
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.ScreenUtils
import com.garrilix.common.utils.TimeUtils
import com.garrilix.common.utils.ali.AliAuthHelper
import com.garrilix.mvvm.base.BaseVmDbFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation

import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible

import unnamed.ActivityHelper
import unnamed.BgMusicPlayer
import unnamed.DpUtil
import unnamed.EventTracker
import unnamed.HandlerUtils
import unnamed.KeyValueStore
import unnamed.StatusBarUtil
import unnamed.onSingleClick

/**
 * 答题首页
 */
@SuppressLint("SetTextI18n")
class AnswerHomeFragment :
    BaseVmDbFragment<AnswerHomeViewModel, FramentAnswerHomeBinding>(), OnRetryListener {

    /**
     * Each of the three animation managers is built on first use and then reused, so its start and
     * end views stay the ones given on that first build.
     */
    private var imgAnimManager: AnimManager? = null
    /**
     * Built by startCoinAnimation; until then playCoinAnimation does nothing.
     */
    private var coinAnimManager: AnimManager? = null
    /**
     * Built by startRedAnimation; until then playRedAnimation does nothing.
     */
    private var redAnimManager: AnimManager? = null

    /**
     * Set true in onCreateView and cleared by the first updateHomeUi that has a cached result, so
     * background music starts once per created view.
     */
    private var firstLoad = true
    /**
     * Limits the handleBmStatus call in updateHomeUi to the first successful load. onCreateView
     * does not reset it, so it holds for the whole fragment instance.
     */
    private var initialStatusHandled = false

    /**
     * Rebuilt on every showEnergyOverDialog call. The rank, withdraw-way, security, sign-in and
     * game-task dialogs below are built once and shown again. The limited-activity and
     * challenge-result dialogs are rebuilt on each call.
     */
    private var energyOverDialog: BasePopupView? = null

    private var rankDialog: BasePopupView? = null
    private var withdrawWayDialog: BasePopupView? = null
    private var limitedActivityDialog: BasePopupView? = null
    private var challengeResultDialog: BasePopupView? = null
    private var signInDialog: BasePopupView? = null
    private var gameTaskDialog: BasePopupView? = null
    private var securityDialog: BasePopupView? = null
    /**
     * The latest payload from resultData. It is null until the first load returns data, and many
     * handlers skip their work or use defaults while it is null.
     */
    private var homeResult : AnswerHomeBean.Result?= null

    /**
     * Loaded in initView and aimed at the tip view. setTipVisible starts, pauses and resumes it as
     * the tip appears and hides.
     */
    private var rotateAnimator: Animator? = null
    /**
     * Set when the first successful load's handleBmStatus opened something. The sign-in list
     * request then waits for the close callback of the challenge-result or limited-activity
     * dialog.
     */
    private var showResultPending = false

    /**
     * nextLifeTimer updates the next-life text, and countdownMillis mirrors its remaining
     * milliseconds on every tick.
     */
    private var nextLifeTimer: CountDownTimer? = null
    private var countdownMillis = 0L
    private var cgTimer: CountDownTimer? = null
    /**
     * A tick counter taken from cgingInfo.sjjsb_time when status is 2. NextLifeCountDownTimer
     * lowers it by one per tick and hides llSjjsbTime once it reaches zero.
     */
    private var sjjsbTime = 0

    // 是否需要刷新数据
    private var needRefresh = false

    /**
     * Started from result.cgadopt seconds. When it finishes it hides gpNoWithdraw.
     */
    private var cgadoptTimer : CountDownTimer? = null

    /**
     * True until the first onResume. That first resume calls onPageVisible. Later visibility
     * changes go through setUserVisibleHint instead.
     */
    private var firstVisible = true
    /**
     * Makes onPageVisible request home data only once per created view. After that, data is
     * refreshed by pull, timers, events and needRefresh.
     */
    private var dataRequested = false
    /**
     * Set when the challenge countdown ends. The next successful load then checks whether a result
     * must be shown.
     */
    private var pendingResultCheck = false

    override fun layoutId(): Int = R.layout.frament_answer_home

    /**
     * Sizes the status bar spacer, shows the music icon from the stored flag, wires the top bar
     * and buttons, and loads the tip animator before any data arrives that could call
     * setTipVisible.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 此页背景设置为白色
        mDatabind.includeBackground.root.setBackgroundColor(Color.WHITE)
        initImmersionBar(true)
        // The stored music flag defaults to true, so the icon shows music on when the key has
        // never been written.
        mDatabind.includeHomeTopBar.ivVoice.setImageResource(
            if (KeyValueStore.getBoolean("KEY_OPEN_ANSWER_MUSIC", true)) R.mipmap.icon_open_vioce else R.mipmap.icon_close_vioce
        )
        initTopBarEvents()
        loadRotateAnimator()
    }

    override fun initData() {
        // Layout click bindings call RankEntryListener.onRankClick. The lifecycle owner lets the
        // bound homeData update the views.
        mDatabind.click = RankEntryListener()
        mDatabind.lifecycleOwner = this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Resetting these flags makes a recreated view act like a first visit: the next resume
        // calls onPageVisible, requests data again and restarts music on the first result.
        firstVisible = true
        firstLoad = true
        dataRequested = false
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun initTopBarEvents() {
        mDatabind.includeHomeTopBar.ivSwitchBg.onSingleClick {
            // Toggles the stored flag and applies it right away. For example, stored true gives
            // open=false, which pauses the music and shows the closed icon.
            val open = !KeyValueStore.getBoolean("KEY_OPEN_ANSWER_MUSIC", true)
            KeyValueStore.putBoolean("KEY_OPEN_ANSWER_MUSIC", open)
            setMusicEnabled(open)
        }
        mDatabind.includeHomeTopBar.stvRule.onSingleClick {
            val link = homeResult?.ctivity_rules_link
            // A null or empty rules link shows a toast instead of opening WebActivity.
            if (!TextUtils.isEmpty(link)) {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtras(
                    bundleOf(
                        "web_url" to link,
                        "web_titlebar_bg_is_alpha" to true
                    )
                )
                startActivity(intent)
            } else {
                ToastHelper.showToast("暂无链接")
            }
        }
        mDatabind.btnStart.setOnClickListener {
            // The start button uses its own ClickUtils.isStartClickable throttle instead of
            // onSingleClick.
            if (!ClickUtils.isStartClickable()) {
                return@setOnClickListener
            }
            // Writing true first makes handleBmStatus skip the result request when status is 3, so
            // goAnswer goes straight to the fly animation for that status.
            KeyValueStore.putBoolean("KEY_IS_SHOW_THIRD_ANSWER_RESULT_DIALOG", true)
            EventTracker.getInstance().onEvent(App.appContext, "46_cdyb_mdsj")
            goAnswer()
        }
        mDatabind.srlRefresh.setOnRefreshListener {
            // Stops the spinner after 4 s even when no result has arrived. Any resultData emission
            // also clears it sooner.
            mDatabind.root.postDelayed({
                if (!isFinishBaseApi()) {
                    mDatabind.srlRefresh.isRefreshing = false
                }
            }, 4000L)
            requestHomeData()
        }
        mDatabind.includeHomeTopBar.toTxIv.onSingleClick {
            // needRefresh makes onResume fetch home data again when the user comes back from the
            // wallet.
            needRefresh = true
            EventTracker.getInstance().onEvent(App.appContext, "43_cdyb_mdsj")
            // 打开钱包
            BaseReplaceFragmentActivity.start(UserWalletFragment(), activity)
        }
        mDatabind.lavUnWithdraw.onSingleClick {
            EventTracker.getInstance().onEvent(App.appContext, "qytxpopup_show")
            // Type 0 opens the result dialog with whatever challengeResultData currently holds,
            // which may be null before any result request.
            showChallengeResultDialog(0)
        }
        mDatabind.lavTask.onSingleClick {
            // The first tap stores the guide key and hides the lookup hint. updateTaskGuide reads
            // the same key, so the hint stays hidden after later loads.
            if (!KeyValueStore.getBoolean("KEY_ANSWER_TASK_GUIDE", false)) {
                KeyValueStore.putBoolean("KEY_ANSWER_TASK_GUIDE", true)
                mDatabind.lavTaskLookup.gone()
            }
            EventTracker.getInstance().onEvent(App.appContext, "44_cdyb_mdsj")
            showGameTaskDialog()
        }
    }

    override fun createObserver() {
        mViewModel.run {
            // Caching homeResult before updateHomeUi matters, because updateHomeUi and every
            // handler it calls read the cached result, not the ApiResult.
            resultData.observe(this@AnswerHomeFragment) { data ->
                mDatabind.srlRefresh.isRefreshing = false
                mDatabind.homeData = data
                homeResult = data?.data()
                updateHomeUi(data)
            }
            openLimitActivityData.observe(this@AnswerHomeFragment) {
                if (isFinishBaseApi()) return@observe

                // Any value other than "1" is ignored. Setting bmCgStatus to 2 locally before the
                // refetch means the fly animation's end branch opens AnswerQYActivity even if the
                // new data has not arrived yet.
                if (it == "1") {
                    limitedActivityDialog?.dismiss()
                    homeResult?.bmCgStatus = 2
                    requestHomeData()
                    startFlyAnimation(mDatabind.includeHomeTopBar.ivCoinIcon)
                }
            }
            signInListData.observe(this@AnswerHomeFragment) { beanResult ->
                if (isFinishBaseApi() || beanResult == null) return@observe

                // A finished sign-in series, or a first today entry with is_signed equal to 1,
                // shows no dialog. Only the first entry flagged is_today is checked.
                if (beanResult.signed_finish == true)return@observe

                // 今日已签到则不弹窗
                val todayList = beanResult.daily_gold?.filter { it.is_today == true }
                if (todayList != null && todayList.isNotEmpty() && todayList[0].is_signed == 1) {
                    return@observe
                }
                showSignInDialog(beanResult.daily_gold)
            }
            signInData.observe(this@AnswerHomeFragment) {
                // On a result the dialog closes, the page reloads and scrolls to the top, and the
                // red animation runs from the energy icon. A null value shows the failure toast.
                if (!isFinishBaseApi() && it != null) {
                    signInDialog?.dismiss()
                    requestHomeData()
                    mDatabind.svContent.smoothScrollTo(0, 0)
                    startRedAnimation(mDatabind.ivEnergy)
                }else{
                    ToastHelper.showToast("签到失败！")
                }
            }
            rollingInfoData.observe(this@AnswerHomeFragment) {
                if (isFinishBaseApi()) return@observe

                if (it != null) showRollingInfo(it)
            }
            challengeResultData.observe(this@AnswerHomeFragment) {
                if (isFinishBaseApi()) return@observe

                // Status 2 opens the result dialog as type 0 and status 5 as type 1. Any other
                // status shows nothing.
                it?.run {
                    when (bm_cg_status) {
                        2 -> showChallengeResultDialog(0)
                        5 -> showChallengeResultDialog(1)
                    }
                }
            }
            aliAuthData.observe(this@AnswerHomeFragment) {
                if (isFinishBaseApi()) return@observe

                activity?.run {
                    it?.let {
                        // A null auth_str is passed as an empty string. The first callback reloads
                        // home data and the second does nothing.
                        AliAuthHelper.auth(
                            this,
                            it.auth_str ?: "",
                            { requestHomeData() },
                            { }
                        )
                    }
                }
            }
            getFreeEnergyData.observe(this@AnswerHomeFragment) {
                // The energy dialog closes even when the value is null. On success the lives text
                // is updated at once, before the reload replaces it.
                energyOverDialog?.dismiss()
                it?.let {
                    mDatabind.includeHomeTopBar.tvLives.text = it.lives.toString()
                    requestHomeData()
                    startCoinAnimation(mDatabind.ivEnergy)
                    ToastHelper.showToast("免费领能量成功")
                }
            }
            applyWithdrawData.observe(this@AnswerHomeFragment) {
                if (isFinishBaseApi()) return@observe

                // The withdraw dialog closes on either outcome. Only true shows the success toast
                // and hides gpNoWithdraw.
                withdrawWayDialog?.dismiss()
                if (it) {
                    ToastHelper.showToast(getString(R.string.apply_withdraw_success))
                    mDatabind.gpNoWithdraw.gone()
                }
            }
            bindResultData.observe(this@AnswerHomeFragment) {
                if (it) {
                    // Marking the phone as bound locally means later withdraw clicks skip the
                    // security dialog without waiting for a reload.
                    homeResult?.bind_phone = true
                    securityDialog?.dismiss()
                    showWithdrawWayDialog()
                }
            }
        }
        appEventViewModel.refreshAnswerHomeEvent.observeInFragment(this) {
            // Only a true event triggers the result request and the home reload. Null or false are
            // ignored.
            if (it == true){
                mViewModel.getChallengeResult()
                requestHomeData()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Page tracking end and the music pause happen only once data has loaded, which matches
        // onPageVisible starting music only with cached data.
        if (homeResult != null) {
            // 退出答题首页页埋点
            EventTracker.getInstance()
                .onPageEnd(null, "cghomepage_view")
            // 暂停音乐
            BgMusicPlayer.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Later resumes while visible restart music and flipping, but do not call onPageVisible
        // again.
        if (!firstVisible && userVisibleHint) {
            if (homeResult != null) {
                BgMusicPlayer.play()
                if (!mDatabind.vfRollingInfo.isFlipping) {
                    mDatabind.vfRollingInfo.startFlipping()
                }
            }
        }
        // The first resume while visible runs the full visible path, including the first data
        // request.
        if (userVisibleHint && firstVisible) {
            onPageVisible()
        }
        // Cleared after both checks, so on the first resume the earlier branch is skipped.
        firstVisible = false

        if (needRefresh) {
            // needRefresh is set before opening the wallet, AnswerQYActivity or the idiom page. It
            // is consumed here, one reload per return.
            requestHomeData()
            needRefresh = false
        }
    }

    override fun onDestroyView() {
        // The timers reach mDatabind on each callback. Cancelling them here stops ticks that would
        // outlive the view.
        cancelCgTimer()
        cancelNextLifeTimer()
        cancelCgadoptTimer()
        super.onDestroyView()
    }

    /**
     * Ticks every second and writes the remaining challenge time, using whole seconds from integer
     * division. For example, 64999 ms left shows 64 s. On finish it cancels itself, sets
     * pendingResultCheck and reloads, so updateHomeUi decides whether a result must be shown.
     */
    private inner class CgCountDownTimer(
        millis: Long,
        private val fragmentRef: AnswerHomeFragment
    ) : CountDownTimer(millis, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            if (fragmentRef.isFinishBaseApi()) return
            val formatted = TimeUtils.formatRemainingTime(millisUntilFinished / 1000L)
            fragmentRef.mDatabind.includePassProgressBar.tvRemainTime.text = Html.fromHtml(
                "剩余时间:<font color='#F0393A'>$formatted</font>",
                Html.FROM_HTML_MODE_LEGACY
            )
        }

        override fun onFinish() {
            fragmentRef.cancelCgTimer()
            if (fragmentRef.isFinishBaseApi()) return

            fragmentRef.pendingResultCheck = true
            fragmentRef.requestHomeData()
        }
    }

    /**
     * Ticks every second, writing the next-life countdown and storing the remaining milliseconds.
     * With hasSjjsb it also counts sjjsbTime down by ticks. For example, a value of 3 hides
     * llSjjsbTime on the third tick. On finish it reloads home data to pick up the new lives.
     */
    private inner class NextLifeCountDownTimer(
        millis: Long,
        private val fragmentRef: AnswerHomeFragment,
        private val hasSjjsb: Boolean
    ) : CountDownTimer(millis, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            if (fragmentRef.isFinishBaseApi()) return

            fragmentRef.countdownMillis = millisUntilFinished
            fragmentRef.mDatabind.includeHomeTopBar.tvNextLife.text =
                TimeUtils.formatCountdown(millisUntilFinished / 1000L)
            if (hasSjjsb) {
                fragmentRef.sjjsbTime = fragmentRef.sjjsbTime - 1
                if (fragmentRef.sjjsbTime <= 0) {
                    fragmentRef.mDatabind.includeHomeTopBar.llSjjsbTime.gone()
                }
            }
        }

        override fun onFinish() {
            fragmentRef.cancelNextLifeTimer()
            if (fragmentRef.isFinishBaseApi()) return

            fragmentRef.requestHomeData()
        }
    }

    /**
     * Does nothing per tick. When the time runs out it hides gpNoWithdraw without reloading.
     */
    private inner class CgadoptCountDownTimer(
        millis: Long,
        private val fragmentRef: AnswerHomeFragment
    ) : CountDownTimer(millis, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            fragmentRef.cancelCgadoptTimer()
            if (fragmentRef.isFinishBaseApi()) return

            fragmentRef.mDatabind.gpNoWithdraw.gone()
        }
    }

    private fun updateHomeUi(data: ApiResult<AnswerHomeBean.Result>?) {
        // Returns early when the page is finishing or no payload is cached, for example when a
        // load brings no data.
        if (isFinishBaseApi()) return

        val result = homeResult ?: return

        if (firstLoad) {
            // 首次进入播放音乐
            BgMusicPlayer.play()
            firstLoad = false
        }
        val status = data?.status()
        // Non-success results redraw nothing beyond the homeData binding already set by the
        // observer.
        if (status == Status.SUCCESS) {
            // Any status other than 3 clears the stored flag. For example, a load with status 2
            // writes false, so a later load with status 3 lets handleBmStatus request the result
            // once and write true again.
            if (result.bmCgStatus != 3) {
                // 先重置
                KeyValueStore.putBoolean(
                    "KEY_IS_SHOW_THIRD_ANSWER_RESULT_DIALOG",
                    false
                )
            }
            if (!initialStatusHandled) {
                // If handleBmStatus opened nothing, the sign-in list is requested now. Otherwise
                // the request waits for that dialog's close callback, so the sign-in dialog comes
                // after it.
                if (!handleBmStatus()) {
                    mViewModel.getSignInList()
                }else{
                    showResultPending = true
                }
                initialStatusHandled = true
            }

            updateTaskGuide()
            // 获取轮播信息
            if (result.bmCgStatus != 3 && result.bmCgStatus != 4) {
                mViewModel.getRollingInfo()
                mDatabind.vfRollingInfo.visible()
            } else {
                mDatabind.vfRollingInfo.gone()
            }

            // A null remaining time counts as zero. If the server still reports time left,
            // pendingResultCheck stays set for a later load.
            if ((result.cgingInfo?.remainingTime ?: 0) <= 0 && pendingResultCheck) {
                pendingResultCheck = false
                // For status 3 the stored flag is forced to true and the result is requested
                // directly, because handleBmStatus would skip it once the flag is true.
                if (result.bmCgStatus == 3) {
                    KeyValueStore.putBoolean(
                        "KEY_IS_SHOW_THIRD_ANSWER_RESULT_DIALOG",
                        true
                    )
                    mViewModel.getChallengeResult()
                } else {
                    handleBmStatus()
                }
            }

            val liveInfo = result.live
            val lives = liveInfo?.lives
            val nextLiveTime = liveInfo?.next_live_time
            val timeLeft = result.cgingInfo?.sjjsb_time
            val topBarContainer = mDatabind.includeHomeTopBar
            // 能量
            topBarContainer.tvLives.text = lives.toString()
            // 用户钱包
            topBarContainer.tvWithdraw.text = "¥" + result.withdrawalLimit.toString()

            // 下次获得时间
            topBarContainer.tvNextLife.text =
                when (nextLiveTime) {
                    -1 -> "已满"
                    else -> TimeUtils.formatCountdown(nextLiveTime?.toLong())
                }

            // Only status 2 refreshes sjjsbTime and its row. For other statuses both keep their
            // last value.
            if (result.bmCgStatus == 2) {
                topBarContainer.llSjjsbTime.visibility =
                    if ((timeLeft ?: 0) > 0) View.VISIBLE else View.GONE
                sjjsbTime = timeLeft ?: 0
            }

            // This condition comes down to nextLiveTime > 0. For example, 90 starts a 90000 ms
            // timer, while null, 0 and -1 cancel any running one.
            if ((nextLiveTime == null || nextLiveTime != -1) && (nextLiveTime ?: 0) > 0) {
                startNextLifeTimer(
                    if (nextLiveTime != null) nextLiveTime * 1000L else 0L,
                    (timeLeft ?: 0) > 0
                )
            } else {
                cancelNextLifeTimer()
            }

            // cgadopt is in seconds. For example, 30 shows gpNoWithdraw and starts a 30000 ms
            // timer that hides it again.
            val leaveCGRemainTime = result.cgadopt ?: 0
            mDatabind.gpNoWithdraw.visibility =
                if (leaveCGRemainTime > 0) View.VISIBLE else View.GONE
            if (leaveCGRemainTime > 0) {
                startCgadoptTimer(leaveCGRemainTime * 1000L)
            }

            when (result.bmCgStatus) {
                // Statuses 1, 3 and 4 share one layout: a 36 dp top margin on the start-up image,
                // the start button image, no progress bar, and the notice text shown.
                3, 4, 1 -> {
                    val startUpImage = requireView().findViewById(R.id.iv_start_up) as AppCompatImageView
                    val layoutParams =
                        startUpImage.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.topMargin = DpUtil.dp2px(36)
                    startUpImage.layoutParams = layoutParams
                    mDatabind.btnStart.setImageResource(R.mipmap.btn_start_up)
                    mDatabind.includePassProgressBar.root.gone()
                    mDatabind.tvNoticeInfo.visible()
                }
            }

            when (result.bmCgStatus) {
                1 -> {
                    setTipVisible(true)
                    mDatabind.tvNoticeInfo.text =
                        Html.fromHtml(
                            "报名闯关，最高可得<font color='#F0393A'>1000元</font>",
                            Html.FROM_HTML_MODE_LEGACY
                        )
                }

                // Status 2 shows the progress panel. The bar and counter use cgNum out of 1000,
                // and a remaining time of, for example, 120 s starts a 120000 ms challenge timer
                // that keeps the text current.
                2 -> {
                    val startUpImage = requireView().findViewById(R.id.iv_start_up) as AppCompatImageView
                    val layoutParams =
                        startUpImage.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.bottomMargin = DpUtil.dp2px(25)
                    startUpImage.layoutParams = layoutParams
                    setTipVisible(true)
                    mDatabind.btnStart.setImageResource(R.mipmap.btn_continue_pass)
                    mDatabind.includePassProgressBar.root.visible()
                    mDatabind.tvNoticeInfo.gone()

                    val cgingInfo = result.cgingInfo
                    mDatabind.includePassProgressBar.run {
                        progressBar.progress = cgingInfo?.cgNum ?: 0
                        tvRemainTime.text = Html.fromHtml(
                            "剩余时间:<font color='#F0393A'>${
                                TimeUtils.formatRemainingTime(cgingInfo?.remainingTime?.toLong())
                            }</font>",
                            Html.FROM_HTML_MODE_LEGACY
                        )
                        tvCgNum.text = "${cgingInfo?.cgNum}/1000"
                        if ((cgingInfo?.remainingTime ?: 0) > 0) {
                            startCgTimer((cgingInfo?.remainingTime ?: 0) * 1000L)
                        }
                        tvPassed.text = Html.fromHtml(
                            "已闯:<font color='#F0393A'>${cgingInfo?.cgNum}关</font>",
                            Html.FROM_HTML_MODE_LEGACY
                        )
                    }
                }

                // Status 3 hides the tip. When drawRule.money parses to more than zero, the text
                // names num and money. Otherwise, including when money is null, it names
                // routine_money.
                3 -> {
                    setTipVisible(false)
                    val drawRule = result.drawRule
                    mDatabind.tvNoticeInfo.text =
                        if ((drawRule?.money ?: "0").toFloat() > 0) {
                            Html.fromHtml(
                                "再闯<font color='#F0393A'>${drawRule?.num}关，</font>即可提现<font color='#F0393A'>${drawRule?.money}元</font>",
                                Html.FROM_HTML_MODE_LEGACY
                            )
                        } else {
                            Html.fromHtml(
                                "再赚<font color='#F0393A'>${drawRule?.routine_money}</font>元，即可提现",
                                Html.FROM_HTML_MODE_LEGACY
                            )
                        }
                }

                4 -> {
                    // Status 4 always uses the routine_money text.
                    setTipVisible(false)
                    val drawRule = result.drawRule
                    mDatabind.tvNoticeInfo.text =
                        Html.fromHtml(
                            "再赚<font color='#F0393A'>${drawRule?.routine_money}</font>元，即可提现",
                            Html.FROM_HTML_MODE_LEGACY
                        )
                }
            }
        }
    }

    override fun onRetry() {
        // The same click throttle as other taps keeps repeated retries from firing several loads.
        if (!ClickUtils.isClickable()) {
            return
        }

        requestHomeData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the first resume, firstVisible is still true, so even a visible=true call takes
        // the else branch and only pauses music, closes popups and ends page tracking.
        if (!firstVisible && isVisibleToUser) {
            // false skips the status bar padding, which the first initImmersionBar call already
            // set, and only applies the bar colours again.
            initImmersionBar(false)
            if (homeResult != null) {
                setMusicEnabled(KeyValueStore.getBoolean("KEY_OPEN_ANSWER_MUSIC", true))
            }
            onPageVisible()
        } else {
            // 页面不可见暂停音乐
            BgMusicPlayer.pause()
            limitedActivityDialog?.dismiss()
            signInDialog?.dismiss()
            // 退出答题首页页埋点
            EventTracker.getInstance()
                .onPageEnd(null, "cghomepage_view")
        }
    }

    /**
     * Starts page tracking and makes the first home request once per view. With no cached data it
     * stops there, and the first resultData runs the status handling. With data it restarts
     * flipping, runs handleBmStatus again, so popups can reappear on each visit, and plays music.
     */
    private fun onPageVisible() {
        EventTracker.getInstance().onPageStart(null, "cghomepage_view")
        EventTracker.getInstance().onEvent(
            App.appContext,
            "cgpg_ready"
        )

        if (!dataRequested) {
            requestHomeData()
            dataRequested = true
        }
        if (homeResult == null) {
            return
        }

        if (!mDatabind.vfRollingInfo.isFlipping) {
            mDatabind.vfRollingInfo.startFlipping()
        }

        handleBmStatus()

        // 播放背景音乐
        BgMusicPlayer.play()
    }

    /**
     * Returns true when it opened a dialog or requested a challenge result. Status 1 requests the
     * result when bm_count is positive and otherwise shows the sign-up dialog. Status 3 requests
     * the result only while the stored flag is false, then sets it. For example, a first call
     * returns true and a second returns false. Any other status, or no data, returns false.
     */
    private fun handleBmStatus(): Boolean {
        var bmCgStatus = homeResult?.bmCgStatus ?: 0
        var handled = false
        if (bmCgStatus == 1 && homeResult != null) {
            val bmCount = homeResult?.bm_count ?: 0
            if (bmCount > 0) {
                mViewModel.getChallengeResult()
            } else {
                EventTracker.getInstance()
                    .onEvent(
                        App.appContext,
                        "cgpg_qycgpopup_show"
                    )
                showLimitedActivityDialog()
            }
            handled = true
        } else if (bmCgStatus == 3) {
            val resultShown = KeyValueStore.getBoolean(
                "KEY_IS_SHOW_THIRD_ANSWER_RESULT_DIALOG",
                false
            )
            if (!resultShown) {
                mViewModel.getChallengeResult()
                handled = true
                KeyValueStore.putBoolean(
                    "KEY_IS_SHOW_THIRD_ANSWER_RESULT_DIALOG",
                    true
                )
            }
        }
        return handled
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun showChallengeResultDialog(type: Int) {
        if (activity == null) return

        if (challengeResultDialog != null && challengeResultDialog?.isShow() == true) {
            challengeResultDialog?.dismiss()
        }
        AnswerResultDialog(
            requireActivity(), type,
            mViewModel.challengeResultData.value,
            { typeIndex ->
                if (typeIndex == 0) {
                    mViewModel.applyChallenge()
                } else if (typeIndex == 1) {
                    EventTracker.getInstance()
                        .onEvent(App.appContext, "qytxpopup_click")

                    // Only an explicit false opens the security dialog. A null bind_phone goes
                    // straight to withdraw.
                    if (homeResult?.bind_phone == false) {
                        showSecurityDialog()
                    } else {
                        showWithdrawWayDialog()
                    }
                }
            },
            {
                if (showResultPending) {
                    mViewModel.getSignInList()
                    showResultPending = false
                }
            }).run {
            popupBuilder().asCustom(this)
            challengeResultDialog = this
        }
        challengeResultDialog?.show()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun showLimitedActivityDialog() {
        if (activity == null) return

        LimitedActivityDialog(
            requireActivity(),
            object : LimitedActivityDialog.OnActionListener {
                override fun onSignUp() {
                    EventTracker.getInstance()
                        .onEvent(
                            App.appContext,
                            "cgpg_qycgpopup_click"
                        )
                    mViewModel.applyChallenge()
                }

                override fun onClose() {
                    if (showResultPending) {
                        mViewModel.getSignInList()
                        showResultPending = false
                    }
                }

                override fun onRuleClick() {
                    val link = homeResult?.ctivity_rules_link
                    if (!TextUtils.isEmpty(link)) {
                        val intent = Intent(context, WebActivity::class.java)
                        val bundle = bundleOf(
                            "web_url" to link,
                            "web_titlebar_bg_is_alpha" to true
                        )
                        intent.putExtras(bundle)
                        activity?.startActivity(intent)
                    } else {
                        ToastHelper.showToast("暂无链接")
                    }
                }
            }).run {
            limitedActivityDialog = this
            popupBuilder()
                .maxWidth(ScreenUtils.getScreenWidth(requireContext()))
                .asCustom(this)

        }
        limitedActivityDialog?.show()
    }

    /**
     * Does nothing until startCoinAnimation has built the manager. This lets the delayed replays
     * run safely after the first build.
     */
    private fun playCoinAnimation() {
        if (isFinishBaseApi()) return

        if (coinAnimManager != null) {
            coinAnimManager?.start()
        }
    }

    private fun playRedAnimation() {
        if (isFinishBaseApi()) return

        if (redAnimManager != null) {
            redAnimManager?.start()
        }
    }

    /**
     * Only switches playback and the icon. Callers that change the setting store the flag
     * themselves.
     */
    private fun setMusicEnabled(enabled: Boolean) {
        if (enabled) {
            BgMusicPlayer.play()
            //开
            mDatabind.includeHomeTopBar.ivVoice.setImageResource(R.mipmap.icon_open_vioce)
        } else {
            BgMusicPlayer.pause()
            //关
            mDatabind.includeHomeTopBar.ivVoice.setImageResource(R.mipmap.icon_close_vioce)
        }
    }

    /**
     * Called 2 s after each red or coin animation ends. It also stops the fly-animation manager.
     */
    private fun stopAllAnims() {
        redAnimManager?.stop()
        imgAnimManager?.stop()
        coinAnimManager?.stop()
    }

    /**
     * Hiding the tip pauses its animator. Showing it starts the animator if it is not running yet,
     * or resumes it where hiding paused it.
     */
    private fun setTipVisible(visible: Boolean) {
        if (visible) {
            mDatabind.tvThousandsYuanTip.visible()
            rotateAnimator?.let {
                if (!it.isRunning) {
                    it.start()
                } else if (it.isPaused) {
                    it.resume()
                }
            }
        } else {
            mDatabind.tvThousandsYuanTip.gone()
            rotateAnimator?.let {
                if (it.isRunning) {
                    it.pause()
                }
            }
        }
    }

    private fun showRollingInfo(result: AnswerRollingBean.Result) {
        // The flipper is cleared and stopped first, so each call replaces the earlier pages. An
        // empty list leaves it empty and stopped.
        mDatabind.vfRollingInfo.removeAllViews()
        if (mDatabind.vfRollingInfo.isFlipping) {
            mDatabind.vfRollingInfo.stopFlipping()
        }
        val list = result.broadcastList
        if (list != null && list.isEmpty()) return

        val count = list?.size ?: 0
        // 计算要加入的条数(每页只展示两条)
        val pageCount =
            if (count % 2 == 1) {
                // 奇数,处理能整除的总页数+1
                count / 2 + 1
            } else {
                // 偶数,整除
                count / 2
            }

        for (i in 0 until pageCount) {
            var j = i * 2
            val linearLayout = LinearLayout(context)
            linearLayout.orientation = LinearLayout.VERTICAL

            val lp =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            // The same params object is used for both items on a page, so each gets an 8 dp top
            // margin.
            lp.topMargin = DpUtil.dp2px(8)

            if (j < count) {
                val itemBinding = ItemRollingInfoBinding.inflate(layoutInflater)
                itemBinding.item = result.broadcastList?.get(j)
                linearLayout.addView(itemBinding.root, lp)
            }

            j += 1

            if (j < count) {
                val itemBinding = ItemRollingInfoBinding.inflate(layoutInflater)
                itemBinding.item = result.broadcastList?.get(j)
                linearLayout.addView(itemBinding.root, lp)
            }

            mDatabind.vfRollingInfo.addView(linearLayout)
        }
        mDatabind.vfRollingInfo.startFlipping()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun initImmersionBar(isFirstCall: Boolean) {
        if (isFirstCall) {
            val paddingTop = ActivityHelper.getStatusBarHeight(activity)
            StatusBarUtil.setStatusBarHeight(mDatabind.flStatusBar, paddingTop)
        }

        ImmersionBar.with(this)
            .run {
                reset()
                fitsSystemWindows(false)
                keyboardEnable(false)
                statusBarDarkFont(true)
                statusBarColor("#ffffff")
                navigationBarColor("#ffffff")
                init()
            }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun showEnergyOverDialog() {
        if (activity == null) return

        if (energyOverDialog != null && energyOverDialog?.isShow() == true) {
            energyOverDialog?.dismiss()
        }

        // shareStatus turns false only when free_power_num is positive and free_power_num_admin
        // equals "1". Missing live data keeps it true.
        val live = homeResult?.live
        var shareStatus = true
        live?.let {
            if ((it.free_power_num ?: 0) > 0 && TextUtils.equals(
                    it.free_power_num_admin,
                    "1"
                )
            ) {
                shareStatus = false
            }
        }

        EnergyOverDialog(
            requireActivity(), shareStatus,
            live?.video_num
        ) { mViewModel.takeFreeEnergy() }.run {
            energyOverDialog = this
            popupBuilder()
                .maxWidth(ScreenUtils.getScreenWidth(requireContext()) - DpUtil.dp2px(40))
                .asCustom(this)
        }
        energyOverDialog?.show()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun showRankDialog() {
        if (activity == null) return

        // The rank dialog is built once with the view model and shown again on later calls.
        if (rankDialog == null) {
            RankDialog(requireActivity(), mViewModel).run {
                rankDialog = this
                popupBuilder()
                    .maxWidth(ScreenUtils.getScreenWidth(requireContext()) - DpUtil.dp2px(40))
                    .asCustom(this)
            }
        }
        rankDialog?.show()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun showWithdrawWayDialog() {
        if (activity == null) return

        // Built once. The withdraw request's outcome comes back through applyWithdrawData, which
        // dismisses it.
        if (withdrawWayDialog == null) {
            withdrawWayDialog =
                SelectWithdrawWayDialog(requireActivity(), mViewModel).also {
                    popupBuilder()
                        .maxWidth(ScreenUtils.getScreenWidth(requireContext()) - DpUtil.dp2px(40))
                        .asCustom(it)
                }
        }
        withdrawWayDialog?.show()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun showSecurityDialog() {
        if (activity == null) return
        // Built once, with the soft keyboard opened and the popup moved above it. A successful
        // bind arrives in bindResultData, which closes it and opens the withdraw choice.
        if (securityDialog == null) {
            securityDialog = SecurityVerificationDialog(
                requireActivity(),
                mViewModel
            ).also {
                popupBuilder()
                    .autoOpenSoftInput(true)
                    .moveUpToKeyboard(true)
                    .asCustom(it)
            }
        }
        securityDialog?.show()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun showSignInDialog(dailyGoldList: List<AnswerSignInBean.Result.Daily_gold>?) {
        if (activity == null) return

        // The show event is tracked on every call. The dialog is built only the first time, so
        // later calls show the instance built with the first daily gold list.
        EventTracker.getInstance()
            .onEvent(App.appContext, "cgpg_signmoneypopup_show")

        if (signInDialog == null) {
            signInDialog =
                AnswerHomeSignInDialog(requireActivity(), mViewModel,dailyGoldList).also {
                    popupBuilder()
                        .maxWidth(ScreenUtils.getScreenWidth(requireContext()) - DpUtil.dp2px(40))
                        .asCustom(it)
                }
        }
        signInDialog?.show()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun showGameTaskDialog() {
        if (activity == null) return
        if (gameTaskDialog == null) {
            // The task sheet slides up from the bottom, ignores the back button and is built once.
            val builder = XPopup.Builder(requireContext())
                .popupAnimation(PopupAnimation.TranslateFromBottom)
                .dismissOnBackPressed(false)
                .isViewMode(true)
                .maxWidth(ScreenUtils.getScreenWidth(requireContext()))
            // 游戏任务
            gameTaskDialog =
                GameTaskDialog(
                    requireActivity(),
                    mViewModel,
                    {
                        // The go-answer callback writes the stored flag first, as the start button
                        // does, so status 3 goes straight to the fly animation.
                        EventTracker.getInstance()
                            .onEvent(App.appContext, "cgtasklist_cgbutton_click")
                        // 去答题
                        KeyValueStore.putBoolean(
                            "KEY_IS_SHOW_THIRD_ANSWER_RESULT_DIALOG",
                            true
                        )
                        goAnswer()
                    }, {
                        // needRefresh makes onResume reload the home data after the wallet closes.
                        needRefresh = true
                        // 打开钱包
                        BaseReplaceFragmentActivity.start(
                            UserWalletFragment(),
                            activity
                        )
                    }, { isDouble ->
                        // 刷新首页数据
                        requestHomeData()
                        // 播放特效
                        if (isDouble) {
                            // After a reward the page reloads, and only a doubled reward also
                            // plays the red animation.
                            startRedAnimation(mDatabind.ivEnergy)
                        }
                    }) {
                    //签到
                    mViewModel.getSignInList()
                }
            gameTaskDialog?.run {
                builder.asCustom(this)
            }
        }
        gameTaskDialog?.show()
    }

    private fun updateTaskGuide() {
        if (isFinishBaseApi()) return

        // The lookup hint shows until the task guide key is stored. A pending task tip replaces it
        // with the award hint.
        if (!KeyValueStore.getBoolean(
                "KEY_ANSWER_TASK_GUIDE",
                false
            )
        ) {
            mDatabind.lavTaskLookup.visible()
        }
        if (homeResult?.is_task_tip ?: false) {
            mDatabind.lavTaskTakeAward.visible()
            mDatabind.lavTaskLookup.gone()
        } else {
            mDatabind.lavTaskTakeAward.gone()
        }
    }

    private fun startCgadoptTimer(leaveCGRemainTime: Long) {
        // Each start cancels the previous timer of its kind, so repeated loads restart the
        // countdown from the latest server value rather than stacking timers.
        cancelCgadoptTimer()

        cgadoptTimer = CgadoptCountDownTimer(leaveCGRemainTime, this)
        cgadoptTimer?.start()
    }

    private fun cancelCgadoptTimer() {
        cgadoptTimer?.cancel()
    }

    private fun startCgTimer(remainingMillis: Long) {
        cancelCgTimer()

        cgTimer = CgCountDownTimer(remainingMillis, this)
        cgTimer?.start()
    }

    private fun cancelCgTimer() {
        cgTimer?.cancel()
    }

    private fun startNextLifeTimer(nextLiveTime: Long, hasSjjsb: Boolean) {
        // countdownMillis is seeded here so it holds the new value even before the first tick.
        cancelNextLifeTimer()

        countdownMillis = nextLiveTime
        nextLifeTimer = NextLifeCountDownTimer(nextLiveTime, this, hasSjjsb).also { it.start() }
    }

    private fun cancelNextLifeTimer() {
        nextLifeTimer?.cancel()
    }

    private fun requestHomeData() {
        mViewModel.getHomeData()
    }

    fun goAnswer() {
        // A handled status, such as the sign-up popup for status 1 or a result request for status
        // 3, takes the place of starting. Otherwise the fly animation plays and its end decides
        // where to go.
        if (handleBmStatus()) return

        //立即开始
        startFlyAnimation(mDatabind.includeHomeTopBar.ivCoinIcon)
    }

    /**
     * Bound as the layout's click object in initData. onRankClick is throttled and opens the
     * single rank dialog instance.
     */
    inner class RankEntryListener {

        fun onRankClick() {
            if (!ClickUtils.isClickable()) return

            // 排行榜
            EventTracker.getInstance()
                .onEvent(App.appContext, "45_cdyb_mdsj")
            showRankDialog()
        }
    }

    private fun startRedAnimation(view: View?) {
        if (isFinishBaseApi()) return

        if (view == null) return

        if (activity == null) return

        // Built once with the view given on the first call as its start and the red packet icon as
        // its end.
        if (redAnimManager == null) {
            redAnimManager = AnimManager.Builder()
                .setActivity(requireActivity())
                .setAnimModule(AnimManager.AnimModule.SMALL)
                .setStartView(view)
                .setEndView(mDatabind.includeHomeTopBar.ivRedPacket)
                .setAnimListener(object : AnimManager.AnimListener {
                    override fun onAnimEnd(animManager: AnimManager) {
                        HandlerUtils.postDelayed({ stopAllAnims() }, 2000L)
                    }

                    override fun onAnimStart(animManager: AnimManager) {
                    }
                })
                .setAnimTag("red")
                .setDuration(1000L)
                .build()
        }
        // The animation is played five times, at 0, 100, 200, 300 and 400 ms, as a burst. Each end
        // schedules stopAllAnims 2 s later.
        playRedAnimation()
        postPlayRedAnimAgain(100L)
        postPlayRedAnimAgain(200L)
        postPlayRedAnimAgain(300L)
        postPlayRedAnimAgain(400L)
    }

    private fun postPlayRedAnimAgain(delay: Long) {
        HandlerUtils.postDelayed({ playRedAnimation() }, delay)
    }

    private fun startCoinAnimation(view: View?) {
        if (isFinishBaseApi()) return
        if (view == null) return
        if (activity == null) return

        // Built once, flying from the given view to the coin icon. It uses the same five-play
        // burst and delayed stop as the red animation.
        if (coinAnimManager == null) {
            coinAnimManager = AnimManager.Builder()
                .setActivity(requireActivity())
                .setAnimModule(AnimManager.AnimModule.SMALL)
                .setStartView(view)
                .setEndView(mDatabind.includeHomeTopBar.ivCoinIcon)
                .setAnimListener(object : AnimManager.AnimListener {
                    override fun onAnimEnd(animManager: AnimManager) {
                        HandlerUtils.postDelayed({ stopAllAnims() }, 2000L)
                    }

                    override fun onAnimStart(animManager: AnimManager) {

                    }
                })
                .setAnimTag("")
                .setDuration(1000L)
                .build()
        }
        playCoinAnimation()
        postPlayCoinAnim(100L)
        postPlayCoinAnim(200L)
        postPlayCoinAnim(300L)
        postPlayCoinAnim(400L)
    }

    private fun postPlayCoinAnim(delay: Long) {
        HandlerUtils.postDelayed({ playCoinAnimation() }, delay)
    }

    private fun loadRotateAnimator() {
        // Loaded once. setTipVisible only starts, pauses or resumes this same instance.
        rotateAnimator = AnimatorInflater.loadAnimator(
            requireContext(),
            R.animator.repeat_infinite_rotate_y_10_dp
        )
        rotateAnimator?.setTarget(mDatabind.tvThousandsYuanTip)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun startFlyAnimation(view: View?) {
        // 禁止快速点击
        if (!ClickUtils.isFlyAnimClickable()) {
            return
        }

        if (view == null || activity == null) return

        // 只需要执行一次
        if (imgAnimManager == null) {
            imgAnimManager = AnimManager.Builder()
                .setActivity(requireActivity())
                .setDuration(600L)
                .setAnimModule(AnimManager.AnimModule.SMALL)
                .setStartView(view)
                .setEndView(mDatabind.ivFlyTarget)
                .setAnimListener(object : AnimManager.AnimListener {
                    override fun onAnimEnd(animManager: AnimManager) {
                        imgAnimManager?.stop()
                        if (homeResult?.bmCgStatus == 2) {
                            needRefresh = true
                            //直接开始答题
                            EventTracker.getInstance()
                                .onEvent(
                                    App.appContext,
                                    "cgpg_qycganswer_ready"
                                )
                            startActivity(
                                Intent(
                                    activity,
                                    AnswerQYActivity::class.java
                                )
                            )
                        } else {
                            // The elvis binds before the comparison, so missing values count as
                            // zero. For example, lives 0 with video_day_num 2 goes on to the
                            // energy dialog, while lives 3 opens the idiom page.
                            if (homeResult?.live?.lives ?: 0 <= 0 && (homeResult?.live?.video_day_num
                                    ?: 0) <= 0
                            ) {
                                ToastHelper.showToast("可领取的体力值已领取完毕！")
                            } else {
                                if (homeResult?.live?.lives ?: 0 <= 0) {
                                    // 显示体力值领取完毕的弹窗
                                    showEnergyOverDialog()
                                    return
                                }
                                needRefresh = true
                                //直接开始答题
                                BaseReplaceFragmentActivity.start(
                                    AnswerIdiomNewFragment(), activity
                                )
                            }
                        }
                    }

                    override fun onAnimStart(animManager: AnimManager) {}
                })
                .setAnimTag("animImgUrl")
                .build()
        }
        imgAnimManager?.start()
    }
}
