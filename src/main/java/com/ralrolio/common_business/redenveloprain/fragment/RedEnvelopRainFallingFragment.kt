/*
 * Runs one round of a falling red-packet game and then the result and withdraw flow that follows
 * it. A three-step number animation plays first and then resets the view model's round. When round
 * info arrives, the falling view starts and taps add coins to a running count. The round ends when
 * the timer reaches -1 or the fall ends, and either way a chance is consumed. The view model's
 * update info then picks one of several result dialogs, whose buttons finish the activity, start
 * another round, or enter the withdraw flow. That flow shares payType, dropState and the view
 * model's withdraw-mode flag, and the bind, verify and withdraw observers re-enter it.
 */
package com.ralrolio.common_business.redenveloprain.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.common.withdraw.dialog.PayBindDialog
import com.common.withdraw.dialog.WithdrawSelectPayTypeDialog
import com.ralrolio.common_business.R
import com.ralrolio.common_business.databinding.FragmentRedEnvelopRainFallingBinding
import com.ralrolio.common_business.redenveloprain.dialog.MakePaymentDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedFallResultCoinDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedFallResultCoinDiffDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedFallResultCoinDiffFirstDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedFallResultCoinFinishDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedFallResultContinueDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedFallResultMoneyDiffDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedWaitFirstWithdrawDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedWaitWithdrawDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedWithdrawDialog
import com.ralrolio.common_business.redenveloprain.view.RedPacketFallingView
import com.ralrolio.common_business.redenveloprain.viewmodel.RedEnvelopRainFallingViewModel
import com.garrilix.common.bean.RequestFailModel
import com.garrilix.common.bean.YiDunVerifyBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.event.EventConstants
import com.garrilix.common.event.ResultDismissEvent
import com.garrilix.common.event.WithdrawFinishEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.utils.ScreenUtils
import com.garrilix.common.utils.TimeUtils
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.mvvm.base.BaseVmDbFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityHelper
import com.garrilix.common.event.CloseEvent
import unnamed.EventTracker
import unnamed.HandlerUtils
import unnamed.JsonUtils
import unnamed.KeyValueStore
import unnamed.LocationHelper
import unnamed.SafeRunnable
import unnamed.StatusBarUtil

/**
 * Each withdraw step looks up its target the same way: withdrawInfo when the view model's
 * withdraw-mode flag is true, otherwise txInfo of redFallInfo.
 */
class RedEnvelopRainFallingFragment :
    BaseVmDbFragment<RedEnvelopRainFallingViewModel, FragmentRedEnvelopRainFallingBinding>() {

    // Remaining steps of the start countdown animation
    var countdown = 3

    var payType = 2 // 1 = WeChat, 2 = Alipay

    /**
     * Set to the current time just before an Alipay bind starts, then turned into the elapsed
     * milliseconds when the bind reports 200.
     */
    private var startTime = 0L

    /**
     * Becomes true only after a successful withdraw in withdraw mode, and is sent in
     * ResultDismissEvent when the host activity's finish event fires.
     */
    private var withdrawSuccess = false

    /**
     * One Animation object is reused for all three countdown steps. The finish event sets it to
     * null, so a step still waiting in a delayed runnable does not restart it.
     */
    var numberAnimation: Animation? = null

    /**
     * Holds only the continue dialog, so result action 2 can dismiss it before this screen
     * restarts itself.
     */
    private var popupView: BasePopupView? = null

    /**
     * Is 1 when the fall ended through onFallingEnd and 0 when the countdown reached -1. The
     * signInGuide observer reads it to choose between handleResultAction and going straight to
     * decideWithdraw.
     */
    var dropState = 0

    override fun initView(savedInstanceState: Bundle?) {
        // The view model gets the activity for its data and ad setup before the status bar or the
        // countdown animation is touched.
        mViewModel.initData(requireActivity())
        mViewModel.initAd(requireActivity())

        // The screen is full screen with a transparent status bar, so the top bar is padded by the
        // status bar height to keep its content below the system icons.
        activity?.let {
            ActivityHelper.setTransparentStatusBar(it)
            ActivityHelper.setFullScreen(it)
            StatusBarUtil.setPaddingTop(
                mDatabind.flStatusBar,
                ActivityHelper.getStatusBarHeight(activity)
            )
        }

        mDatabind.closeButton.setOnClickListener {
            // CloseEvent is posted first, and then the activity finishes.
            EventBus.getDefault().post(CloseEvent())
            activity?.finish()
        }

        EventTracker.track(EventTracker.pageShow())
        // The last step of this animation calls resetRound on the view model 300 ms after the
        // final number ends.
        startNumberAnimation()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun createObserver() {
        // Swaps the countdown UI for the game UI and resets the coin count to 0. Falling is
        // enabled only when isType is 1; null info disables it. Then the view and the view model's
        // game timer start.
        mViewModel.redFallInfo().observe(this) { info ->
            Log.e("RedRainTag", "\u7ea2\u5305\u96e8\u4fe1\u606f:${JsonUtils.toJson(info)}")
            mDatabind.numberImage.visibility = View.GONE
            mDatabind.group.visibility = View.VISIBLE
            mDatabind.tipView.visibility = View.GONE
            mDatabind.redPacketView.visibility = View.VISIBLE
            mViewModel.setRedCount(0)
            info?.let {
                setupRedPacketClick(it.isType == 1)
            } ?: setupRedPacketClick(false)
            mDatabind.redPacketView.start()
            mViewModel.startGame()
        }

        // With the guide flag set, the current dropState goes to handleResultAction. Without it,
        // dropState 1 goes straight to decideWithdraw and any other value becomes
        // handleResultAction(0). startDrop runs after whichever branch is taken.
        mViewModel.signInGuide().observe(this) {
            val isGuide = KeyValueStore.getBoolean("is_red_sign_in_guide", false)
            Log.e("RedRainTag", "\u83b7\u53d6--is-guide:$isGuide")
            if (isGuide) {
                mViewModel.handleResultAction(dropState)
            } else {
                if (dropState == 1) {
                    decideWithdraw()
                } else {
                    mViewModel.handleResultAction(0)
                }
            }
            mViewModel.startDrop()
        }

        // Skipped when isFinishBaseApi() is true or the result is null.
        mViewModel.dailyTaskResult().observe(this) { result ->
            if (!isFinishBaseApi() && result != null) {
                result.hbyrwtx?.let {
                    val finishNum = it.finish_num
                    Log.e("RedRainTag", "task-finishNum:$finishNum")
                    Log.e("RedRainTag", "task-need_num:${it.need_num}")
                    // The toast shows only when the finished count is positive, matches the needed
                    // count and is_tx is false. For example, finish_num 3, need_num 3 and is_tx
                    // false show the toast after 500 ms, while 2 of 3 shows nothing.
                    if (finishNum > 0 && finishNum == it.need_num && !it.is_tx) {
                        mDatabind.root.postDelayed({ showTaskCompleteToast() }, 500)
                    }
                }
            }
        }

        // The emitted value is ignored here; showCoinResult and the dialogs read updateInfo's
        // current value themselves.
        mViewModel.updateInfo().observe(this) { info ->
            showCoinResult()
        }

        mViewModel.withdrawInfo().observe(this) {
            // From here on, every info lookup in this class uses withdrawInfo instead of the
            // round's txInfo, until a WithdrawResult clears the flag.
            mViewModel.isRedWithdrawMode().value = true
            decideWithdraw()
        }

        mViewModel.countdownTime().observe(this) { time ->
            if (time == -1L) {
                dropState = 0
                mDatabind.redPacketView.stop()
                Log.e("RedRainTag", "\u5012\u8ba1\u65f6\u7ed3\u675f-\u6d88\u8017\u6b21\u6570")
                mViewModel.consumeChance()
            } else {
                mDatabind.countdownText.text = time.toString()
            }
        }

        mViewModel.resultAction().observe(this) { action ->
            when (action) {
                0 -> mViewModel.handleResultAction(0)
                1 -> decideWithdraw()
                2 -> {
                    popupView?.dismiss()
                    activity?.finish()
                    BaseReplaceFragmentActivity.start(
                        RedEnvelopRainFallingFragment(),
                        activity
                    )
                }
            }
        }

        mViewModel.finishRequested().observe(this) {
            activity?.finish()
        }

        (activity as BaseReplaceFragmentActivity).finishEvent()
            .observe(this) {
                // Runs when the host activity reports its finish. It reports whether a withdraw
                // succeeded, clears the view model and detaches the countdown animation, so
                // pending steps skip their restart.
                EventBus.getDefault().post(ResultDismissEvent(withdrawSuccess))
                mViewModel.clear()
                numberAnimation?.let { animation ->
                    animation.setAnimationListener(null)
                    numberAnimation = null
                }
            }

        // Registers the observers for bind, withdraw, verification and permission results.
        observeViewModel()
    }

    override fun layoutId(): Int = R.layout.fragment_red_envelop_rain_falling

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For request 1003 the location is requested. The list gets latitude then longitude only
        // when both are non-empty, otherwise it stays empty. The permissionList observer then
        // chooses between checkPermissions and requestPermissionCheck.
        if (requestCode == 1003) {
            LocationHelper.getInstance().requestLocation { latitude, longitude ->
                val list = ArrayList<String>()
                if (latitude.isNotEmpty() && longitude.isNotEmpty()) {
                    list.add(latitude)
                    list.add(longitude)
                    mViewModel.permissionList().value = list
                } else {
                    mViewModel.permissionList().value = list
                }
            }
        }
    }

    private fun showTaskCompleteToast() {
        ToastHelper.showToast("\u606d\u559c\u5b8c\u6210\u63d0\u73b0\u4efb\u52a1\uff01\n\u8fd4\u56de\u6bcf\u65e5\u4efb\u52a1\u5217\u8868\u53ef\u9886\u53d6\u63d0\u73b0\u5956\u52b1")
    }

    private fun requestWithdraw() {
        // Verification runs first and returns early. Its result observers clear the matching flag
        // and re-enter here or in decideWithdraw. payType holds the account chosen before this
        // call (1 WeChat, 2 Alipay); it is what is withdrawn to, and during verification it picks
        // the re-entry path.
        if (handleVerificationIfNeeded()) return
        // money, tid and type are sent as text. The fourth argument is the fixed "2", and the last
        // is the account held in payType.
        val info = if (mViewModel.isRedWithdrawMode().value == true) {
            mViewModel.withdrawInfo().value
        } else {
            mViewModel.redFallInfo().value?.txInfo
        }
        mViewModel.requestWithdraw("${info?.money}", "${info?.tid}", "${info?.type}", "2", "$payType")
    }

    /**
     * Checks the captcha first and the phone second, and returns true as soon as one is started so
     * the caller stops. The result observers clear the matching flag before re-entering; without
     * that, the same verification would start again.
     */
    private fun handleVerificationIfNeeded(): Boolean {
        val info = if (mViewModel.isRedWithdrawMode().value == true) {
            mViewModel.withdrawInfo().value
        } else {
            mViewModel.redFallInfo().value?.txInfo
        }
        if (info?.isVerifyCaptcha == true) {
            mViewModel.verifyCaptcha(requireActivity(), info.captchaId, info.verifyMode)
            return true
        } else if (info?.isVerifyPhone == true) {
            mViewModel.verifyPhone(requireActivity())
            return true
        }
        return false
    }

    /**
     * A choice of 2 binds Alipay and records the start time. Any other choice asks the view model
     * to retry with RETRY. Closing the dialog finishes the activity.
     */
    fun showPayBindDialog() {
        activity?.let { act ->
            XPopup.Builder(act).asCustom(
                PayBindDialog(
                    act, payType,
                    { which ->
                        reportPayEvent("\u6253\u6b3e\u5931\u8d25-\u7acb\u5373\u7ed1\u5b9a")
                        if (which == 2) {
                            startTime = TimeUtils.nowMillis()
                            mViewModel.bindAlipay()
                        } else {
                            mViewModel.retryWithdraw(EventConstants.RETRY)
                        }
                    },
                    {
                        activity?.finish()
                        reportPayEvent("\u6253\u6b3e\u5931\u8d25-\u5173\u95ed")
                    },
                )
            ).show()
        }
    }

    private fun showPayTypeSelectDialog(money: Double?) {
        activity?.let { act ->
            XPopup.Builder(act).asCustom(
                WithdrawSelectPayTypeDialog(act, money!!) { type ->
                    // 0: the chooser was closed, so nothing is withdrawn.
                    if (type == null || type == 0) return@WithdrawSelectPayTypeDialog
                    // payType is stored before the bind check, so the bind dialog, requestWithdraw
                    // and the re-entry after a bind or verification all use the chosen account.
                    payType = type
                    val info = if (mViewModel.isRedWithdrawMode().value == true) {
                        mViewModel.withdrawInfo().value
                    } else {
                        mViewModel.redFallInfo().value?.txInfo
                    }
                    // The chosen account must be bound before withdrawing
                    if (payType == 2 && info?.isZf == false || payType == 1 && info?.isWx == false) {
                        showPayBindDialog()
                    } else {
                        requestWithdraw()
                    }
                }
            ).show()
        }
    }

    /**
     * Sends amounts under 0.3 to Alipay: binding first if isZf is false, otherwise verifying and
     * then withdrawing. At 0.3 or more, a bound Alipay withdraws directly and anything else opens
     * the account chooser. For example, "0.2" with isZf false opens the bind dialog, and "1.0"
     * with isZf false opens the chooser with 1.0.
     */
    private fun decideWithdraw() {
        val info = if (mViewModel.isRedWithdrawMode().value == true) {
            mViewModel.withdrawInfo().value
        } else {
            mViewModel.redFallInfo().value?.txInfo
        }

        // Missing or unparseable money counts as 0, which puts it in the small-amount branches.
        val money = info?.money?.toFloatOrNull() ?: 0f
        if (money < 0.3 && info?.isZf == false) {
            payType = 2
            showPayBindDialog()
        } else if (money < 0.3) {
            // Verification is checked before payType is set. After verification the observers come
            // back here and reach this same branch again.
            if (handleVerificationIfNeeded()) return
            // Small amounts are always paid to Alipay
            payType = 2
            mViewModel.requestWithdraw(
                "${info?.money}",
                "${info?.tid}",
                "${info?.type}",
                "2",
                "$payType"
            )
        } else if (info?.isZf == true) {
            if (handleVerificationIfNeeded()) return
            payType = 2
            mViewModel.requestWithdraw(
                "${info.money}",
                "${info.tid}",
                "${info.type}",
                "2",
                "$payType"
            )
        } else {
            showPayTypeSelectDialog(info?.money!!.toDouble())
        }
    }

    private fun showWithdrawSuccessDialog(money: Double?) {
        // The reported text depends on payType: 2 gives one text and any other value gives the
        // other.
        reportPayEvent(
            if (payType == 2)
                "\u5230\u8d26\u5f39\u7a97-\u652f\u4ed8\u5b9d"
            else
                "\u5230\u8d26\u5f39\u7a97-\u5fae\u4fe1"
        )
        activity?.let { act ->
            val builder = MakePaymentDialog.Build().apply {
                setHeader(true, "\u63d0\u73b0\u6210\u529f\u5f39\u7a97")
                // Icon type 0 is used for Alipay (payType 2) and 1 for any other account.
                setIconType(if (payType == 2) 0 else 1)
                setSubTitle("")
                setTitle("\u63d0\u73b0\u6210\u529f")
                setTopIcon(R.mipmap.icon_red_fall_withdraw_success_top)
                // However the dialog is dismissed, the activity finishes and WithdrawFinishEvent
                // is posted.
                setOnDismiss { dismissType ->
                    Log.e("RedRainTag", "dismiss--type:$dismissType")
                    activity?.finish()
                    EventBus.getDefault().post(WithdrawFinishEvent())
                }
            }

            val popup = XPopup.Builder(act)
                .shadowBgColor(Color.parseColor("#cc000000"))
                .asCustom(builder.build(act, "$money"))

            popup.show()
        }
    }

    /**
     * Checks run in order. u_gold exactly 100 shows the finish dialog. Otherwise chaYuan at or
     * below 0.01 (unparseable counts as 0) shows the diff dialog. Otherwise is_type 2 with
     * gold_yu_shu 0 shows the plain coin dialog, and every other case shows the diff-first dialog.
     * For example, u_gold "80", chaYuan "0.5", is_type 2 and gold_yu_shu 3 show the diff-first
     * dialog.
     */
    fun showCoinResult() {
        val info = mViewModel.updateInfo().value
        EventTracker.track(EventTracker.resultShow())
        if ((info?.u_gold!!.toFloatOrNull() ?: 0f) == 100.0f) {
            showCoinFinishResultDialog()
        } else if ((info?.chaYuan!!.toFloatOrNull() ?: 0f) <= 0.01f) {
            showCoinDiffResultDialog()
        } else if (info != null && info.is_type == 2) {
            if (info.gold_yu_shu == 0) {
                showCoinResultDialog()
            } else {
                showCoinResultDiffFirstDialog()
            }
        } else {
            showCoinResultDiffFirstDialog()
        }
    }

    /**
     * Shows the tapped coin count, result_gold and goldYuan, and cannot be closed by back or an
     * outside touch. Its confirm callback either offers another round or, once, shows the money
     * difference.
     */
    fun showCoinResultDiffFirstDialog() {
        val info = mViewModel.updateInfo().value
        activity?.let { act ->
            val popup = XPopup.Builder(act)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    RedFallResultCoinDiffFirstDialog(
                        act,
                        mViewModel.redCount(),
                        info?.result_gold!!,
                        info?.goldYuan!!,
                        info?.is_type == 2
                    ) {
                        val flowGuideSuccess =
                            KeyValueStore.getBoolean("is_red_sign_in_guide", false)
                        // With the guide flag set, the continue dialog gets chaYuan in yuan when
                        // it is at least 0.01, otherwise chaGold. For example, "0.05" is passed as
                        // "0.05" with true, and "0" passes chaGold with false.
                        if (flowGuideSuccess) {
                            val diff = info!!.chaYuan?.toFloatOrNull() ?: 0f
                            showContinueDialog(
                                if (diff >= 0.01)
                                    diff.toString()
                                else
                                    info.chaGold.toString(),
                                diff >= 0.01
                            )
                        } else {
                            val diff = info?.chaYuan?.toFloatOrNull() ?: 0f
                            // This flag defaults to true and is cleared after its dialog shows, so
                            // the difference dialog appears at most once until the stored value
                            // changes.
                            val isNineNinePointNine =
                                KeyValueStore.getBoolean("is_red_99.9_first", true)
                            // A difference of exactly 0.1 shows chaYuan with isInterval true, and
                            // a smaller one shows chaGold with false. Anything above 0.1, or a
                            // flag already cleared, finishes the activity.
                            if (isNineNinePointNine && diff == 0.1f) {
                                showMoneyDifferDialog(
                                    info?.u_gold!!,
                                    info?.allMoney!!,
                                    info!!.chaYuan!!,
                                    true
                                )
                                KeyValueStore.putBoolean("is_red_99.9_first", false)
                            } else if (isNineNinePointNine && diff < 0.1f) {
                                showMoneyDifferDialog(
                                    info?.u_gold!!,
                                    info!!.allMoney!!,
                                    info.chaGold!!,
                                    false
                                )
                                KeyValueStore.putBoolean("is_red_99.9_first", false)
                            } else {
                                activity?.finish()
                            }
                        }
                    }
                )

            popup.show()
        }
    }

    /**
     * Same confirm logic as the diff-first dialog; only the dialog differs, showing the coin count
     * and goldYuan.
     */
    fun showCoinResultDialog() {
        val info = mViewModel.updateInfo().value
        activity?.let { act ->
            val popup = XPopup.Builder(act)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    RedFallResultCoinDialog(
                        act,
                        mViewModel.redCount(),
                        info?.goldYuan!!
                    ) {
                        val flowGuideSuccess =
                            KeyValueStore.getBoolean("is_red_sign_in_guide", false)
                        if (flowGuideSuccess) {
                            val diff = info!!.chaYuan?.toFloatOrNull() ?: 0f
                            showContinueDialog(
                                if (diff >= 0.01)
                                    diff.toString()
                                else
                                    info.chaGold.toString(),
                                diff >= 0.01
                            )
                        } else {
                            val diff = info!!.chaYuan?.toFloatOrNull() ?: 0f
                            val isNineNinePointNine =
                                KeyValueStore.getBoolean("is_red_99.9_first", true)
                            if (isNineNinePointNine && diff == 0.1f) {
                                showMoneyDifferDialog(
                                    info.u_gold!!,
                                    info.allMoney!!,
                                    info.chaYuan!!,
                                    true
                                )
                                KeyValueStore.putBoolean("is_red_99.9_first", false)
                            } else if (isNineNinePointNine && diff < 0.1f) {
                                showMoneyDifferDialog(
                                    info.u_gold!!,
                                    info.allMoney!!,
                                    info.chaGold!!,
                                    false
                                )
                                KeyValueStore.putBoolean("is_red_99.9_first", false)
                            } else {
                                activity?.finish()
                            }
                        }
                    }
                )

            popup.show()
        }
    }

    /**
     * Shown when chaYuan is at or below 0.01. Outside the guide path it uses its own flag,
     * is_red_99.99_first, and shows the difference dialog once with chaGold whatever the amount.
     */
    fun showCoinDiffResultDialog() {
        val info = mViewModel.updateInfo().value
        activity?.let { act ->
            val popup = XPopup.Builder(act)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    RedFallResultCoinDiffDialog(
                        act,
                        mViewModel.redCount(),
                        info?.chaGold!!
                    ) {
                        val flowGuideSuccess =
                            KeyValueStore.getBoolean("is_red_sign_in_guide", false)
                        if (flowGuideSuccess) {
                            val diff = info!!.chaYuan?.toFloatOrNull() ?: 0f
                            showContinueDialog(
                                if (diff >= 0.01)
                                    diff.toString()
                                else
                                    info.chaGold.toString(),
                                diff >= 0.01
                            )
                        } else {
                            val isNineNinePointNine =
                                KeyValueStore.getBoolean("is_red_99.99_first", true)
                            if (isNineNinePointNine) {
                                showMoneyDifferDialog(
                                    info!!.u_gold!!,
                                    info.allMoney!!,
                                    info.chaGold!!,
                                    false
                                )
                                KeyValueStore.putBoolean("is_red_99.99_first", false)
                            } else {
                                activity?.finish()
                            }
                        }

                    }
                )

            popup.show()
        }
    }

    fun showContinueDialog(money: String, isYuan: Boolean) {
        // The guide flag is cleared before showing, so the next result takes the non-guide path.
        KeyValueStore.putBoolean("is_red_sign_in_guide", false)
        Log.e("RedRainTag", "\u662f\u5426\u5728\u5bfc\u822a--\u8bbe\u7f6e\u4e3afalse")
        EventTracker.track(EventTracker.resultShow())
        activity?.let { act ->
            val popup = XPopup.Builder(act)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    RedFallResultContinueDialog(act, money, isYuan, { which ->
                        if (which == 0) {
                            activity?.finish()
                        } else {
                            mViewModel.jumpTo(requireActivity(), EventConstants.CONTINUE_RED_RAIN)
                        }
                    })
                )
            popup.show()
            // Kept so result action 2 can dismiss this dialog before the screen restarts.
            popupView = popup
        }
    }

    fun showMoneyDifferDialog(
        topMoney: String,
        totalMoney: String,
        diffMoney: String,
        isInterval: Boolean
    ) {
        // This value is captured when the dialog is shown and later supplies chaGold for the
        // confirm step.
        val updateInfo = mViewModel.updateInfo().value
        activity?.let { act ->
            val popup = XPopup.Builder(act)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    RedFallResultMoneyDiffDialog(
                        act,
                        topMoney,
                        totalMoney,
                        diffMoney,
                        isInterval,
                    ) {
                        // On confirm the container is emptied and its background removed before
                        // the wait dialog is chosen.
                        mDatabind.container.removeAllViews()
                        mDatabind.container.background = null
                        // chaGold at or below 10, or null (counted as 0), either finishes when
                        // is_last is 1 or shows the wait dialog with that number. Above 10 it
                        // shows the first-wait dialog. For example, "8" with is_last 0 shows the
                        // wait dialog with 8, and "25" shows the first-wait dialog.
                        val diff = updateInfo?.chaGold?.toInt() ?: 0
                        if (diff <= 10) {
                            if (mViewModel.updateInfo().value?.is_last == 1) {
                                activity?.finish()
                            } else {
                                showWaitWithdrawResultDialog(diff)
                            }
                        } else {
                            showWaitWithdrawFirstResultDialog()
                        }
                    }
                )

            popup.show()
        }
    }

    /**
     * Shown after a successful withdraw in withdraw mode. Button 0 finishes the activity; any
     * other button opens a web page at the stored ke_fu_url, which defaults to empty.
     */
    private fun showCoinFinishWithdrawDialog() {
        activity?.let { act ->
            val popup = XPopup.Builder(act)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    RedWithdrawDialog(act,
                        payType) { which ->
                        if (which == 0) {
                            activity?.finish()
                        } else {
                            val kefuUrl = KeyValueStore.getString("ke_fu_url", "")
                            WebViewActivity.start(context, kefuUrl, "\u5ba2\u670d", false)
                        }
                    }
                )
            popup.show()
        }
    }

    private fun showCoinFinishResultDialog() {
        activity?.let { act ->
            val popup = XPopup.Builder(act)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    RedFallResultCoinFinishDialog(
                        act,
                        mViewModel.redCount()
                    ) {
                        // The dialog only calls confirmCoinFinish, so what happens next depends on
                        // the view model's later events.
                        mViewModel.confirmCoinFinish()
                    }
                )
            popup.show()
        }
    }

    private fun showWaitWithdrawResultDialog(diff: Int) {
        activity?.let { act ->
            val popup = XPopup.Builder(act)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    RedWaitWithdrawDialog(
                        act,
                        diff
                    ) {
                        // Closing this dialog finishes the activity.
                        activity?.finish()
                    }
                )
            popup.show()
        }
    }

    private fun showWaitWithdrawFirstResultDialog() {
        activity?.let { act ->
            val popup = XPopup.Builder(act)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    RedWaitFirstWithdrawDialog(act) {
                        // Closing this dialog finishes the activity.
                        activity?.finish()
                    }
                )
            popup.show()
        }
    }

    /**
     * Pay event hook; it only reads the withdraw mode and reports nothing.
     */
    fun reportPayEvent(desc: String) {
        mViewModel.isRedWithdrawMode().value == false
    }

    private fun setupRedPacketClick(isFallEnabled: Boolean) {
        // isFallEnabled comes from redFallInfo.isType == 1, or false when the info is null.
        mDatabind.redPacketView.setFallEnabled(isFallEnabled)
        mDatabind.redPacketView.setOnRedPacketClickListener(object :
            RedPacketFallingView.OnRedPacketClickListener {
            override fun onRedPacketClick(
                item: RedPacketFallingView.FallingItem,
                screenX: Int,
                screenY: Int
            ) {
                EventTracker.track(EventTracker.redPacketClick())

                val info = mViewModel.redFallInfo().value
                // Draws a value from 0 to 9. Values 0 to 6 are hits (7 of 10) and 7 to 9 show an
                // empty result.
                var index = mViewModel.random()?.nextInt(10)
                // Once the count reaches maximumAvailable, it is pinned to the maximum and the tap
                // is forced to miss. For example, with maximum 100, count 95 and oneGolds 10, a
                // hit gives 105, and the next tap resets it to 100 and shows the empty text.
                if (mViewModel.redCount() >= info!!.maximumAvailable!!) {
                    mViewModel.setRedCount(info.maximumAvailable!!)
                    // Once the maximum is reached every packet is empty
                    index = 7
                }
                if (index!! in 0..6) {
                    mViewModel.setRedCount(mViewModel.redCount() + info.oneGolds!!)
                    mDatabind.resultView.show(
                        item.x, item.y,
                        screenX, screenY,
                        "${mViewModel.redFallInfo().value?.oneGolds}",
                        true
                    )
                } else {
                    mDatabind.resultView.show(item.x, item.y, screenX, screenY, "\u7a7a", false)
                }

            }

            override fun onFallingEnd(screenX: Int, screenY: Int, bottomNow: Boolean) {
                EventTracker.track(EventTracker.redPacketClick())
                // Views and the view model are touched only on the UI thread.
                activity?.runOnUiThread {
                    // dropState is set to 1 before consumeChance, so the later signInGuide step
                    // sees that the fall ended. The timer is cancelled and its text forced to 0.
                    dropState = 1
                    mDatabind.countdownText.text = "0"
                    mViewModel.countDownTimer()?.cancel()
                    Log.e("RedRainTag", "\u70b9\u51fb\u73b0\u91d1\u8bf7\u6c42-\u6d88\u8017\u6b21\u6570")
                    mViewModel.consumeChance()
                }

            }
        })
    }

    /**
     * countdown starts at 3 and each animation end lowers it by one. At 2 the tip shows and image
     * two plays after 500 ms. At 1 the tip hides and image one plays at 266 dp wide. At 0 the
     * animation stops and resetRound runs after 300 ms.
     */
    private fun startNumberAnimation() {
        numberAnimation = AnimationUtils.loadAnimation(
            activity,
            R.anim.red_fall_number_scale_anim
        )
        mDatabind.numberImage.startAnimation(numberAnimation)
        numberAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                countdown--
                if (countdown == 0) {
                    numberAnimation?.cancel()
                    numberAnimation?.setAnimationListener(null)
                    mDatabind.numberImage.clearAnimation()
                    HandlerUtils.postDelayed(object : SafeRunnable() {
                        override fun run() {
                            if (!isFinishBaseApi() && mViewModel != null) {
                                mViewModel.resetRound()
                            }
                        }
                    }, 300)
                } else {
                    if (countdown == 1 || countdown == 0) {
                        mDatabind.tipView.visibility = View.GONE
                    } else {
                        mDatabind.tipView.visibility = View.VISIBLE
                    }
                    HandlerUtils.postDelayed(object : SafeRunnable() {
                        override fun run() {
                            // Skips all view work if the screen is already finishing when the
                            // delay ends.
                            if (isFinishBaseApi()) return
                            mDatabind.numberImage.setImageResource(
                                if (countdown == 3)
                                    R.mipmap.red_count_down_three
                                else if (countdown == 2)
                                    R.mipmap.red_count_down_two
                                else
                                    R.mipmap.red_count_down_one
                            )

                            if (countdown < 2) {
                                val layoutParams = mDatabind.numberImage.layoutParams
                                layoutParams.width = ScreenUtils.dp2px(context, 266f)
                                mDatabind.numberImage.layoutParams = layoutParams
                            }

                            // The finish event sets numberAnimation to null, and this check keeps
                            // the countdown from restarting after that.
                            if (numberAnimation != null) {
                                mDatabind.numberImage.startAnimation(numberAnimation)
                            }
                        }
                    }, 500)


                }
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
    }

    private fun observeViewModel() {
        mViewModel.finishEvent().observe(this) {
            activity?.let {
                it.finish()
            }
        }

        // A WechatBean marks the current target as WeChat-bound and withdraws right away with the
        // chosen payType. Any other result reopens the bind dialog with a failure toast.
        mViewModel.wechatBindResult().observe(this) { result ->
            if (result is WechatBean) {
                val info = if (mViewModel.isRedWithdrawMode().value == true) {
                    mViewModel.withdrawInfo().value
                } else {
                    mViewModel.redFallInfo().value?.txInfo
                }
                info?.isWx = true
                ToastHelper.showToast("\u5fae\u4fe1\u7ed1\u5b9a\u6210\u529f")
                requestWithdraw()
            } else {
                showPayBindDialog()
                ToastHelper.showToast("\u7ed1\u5b9a\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01")
            }
        }

        mViewModel.alipayBindResult().observe(this) { result ->
            if (result == 200) {
                startTime = TimeUtils.nowMillis() - startTime
                val info = if (mViewModel.isRedWithdrawMode().value == true) {
                    mViewModel.withdrawInfo().value
                } else {
                    mViewModel.redFallInfo().value?.txInfo
                }
                info?.isZf = true
                ToastHelper.showToast("\u652f\u4ed8\u5b9d\u7ed1\u5b9a\u6210\u529f")
                decideWithdraw()

            } else {
                showPayBindDialog()
                ToastHelper.showToast("\u652f\u4ed8\u5b9d\u7ed1\u5b9a\u5931\u8d25")
            }
        }

        mViewModel.withdrawResult().observe(this) { result ->
            val info = if (mViewModel.isRedWithdrawMode().value == true) {
                mViewModel.withdrawInfo().value
            } else {
                mViewModel.redFallInfo().value?.txInfo
            }
            when (result) {
                is WithdrawResult -> {
                    if (mViewModel.isRedWithdrawMode().value == true) {
                        mViewModel.isRedWithdrawMode().value = false
                        withdrawSuccess = true
                        showCoinFinishWithdrawDialog()
                    } else {
                        showWithdrawSuccessDialog(info?.money?.toDouble())
                    }
                }

                is YiDunVerifyBean -> {
                    // A captcha result clears the captcha flag so re-entry skips it. payType 1
                    // (set only by the chooser) goes back through requestWithdraw to keep WeChat;
                    // any other value re-runs decideWithdraw.
                    info?.isVerifyCaptcha = false
                    if (payType == 1) {
                        requestWithdraw()
                    } else {
                        decideWithdraw()
                    }
                }

                is RequestFailModel -> {
                    // A failed request finishes the activity and shows the server's error message.
                    activity?.finish()
                    ToastHelper.showToast(result.errMsg)
                }
            }
        }

        mViewModel.permissionList().observe(this) { pList ->
            if (pList.isNotEmpty()) {
                mViewModel.checkPermissions(pList[0], pList[1])
            } else {
                mViewModel.requestPermissionCheck(this)
            }

        }

        mViewModel.verifyPhoneResult().observe(this) {
            val info = if (mViewModel.isRedWithdrawMode().value == true) {
                mViewModel.withdrawInfo().value
            } else {
                mViewModel.redFallInfo().value?.txInfo
            }
            // Clears the phone flag so re-entry does not verify again, then re-enters the same way
            // as after a captcha: payType 1 through requestWithdraw, otherwise through
            // decideWithdraw.
            info?.isVerifyPhone = false
            if (payType == 1) {
                requestWithdraw()
            } else {
                decideWithdraw()
            }
        }
    }
}
