/*
 * A fragment whose view comes from the presenter; each lifecycle callback is passed on to the
 * presenter's step view. Taps arrive as EventTaskClick tags or listener calls and funnel into
 * open, which maps a tag to a presenter request or a screen. Popups chain through events: a reward
 * or RTA event calls dispatchNextPopup, and NextPopupEvent shows the random cash popup.
 */
package com.garrilix.walk.home.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.garrilix.answer.dialog.TxTaskDialogFragment
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.walk.EventTaskClick
import com.garrilix.common.bean.walk.GoldUpdateEvent
import com.garrilix.common.bean.walk.HomeTask
import com.garrilix.common.bean.walk.HomeWithdrawMoneyInfo
import com.garrilix.common.bean.walk.MainHeaderTaskBean
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.event.GoldRewardEvent
import com.garrilix.common.event.GoldSource
import com.garrilix.common.event.NextPopupEvent
import com.garrilix.common.event.RtaEvent
import com.garrilix.common.event.RtaTargetEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.walk.dialogk.KNewTxSuccessDialog
import com.garrilix.walk.guide.GuideHomeHelper
import com.garrilix.walk.home.activity.WallpaperListActivity
import com.garrilix.walk.home.presenter.NewHomeStepPresenter
import com.garrilix.walk.redenveloprain.fragment.RedEnvelopRainFallingFragment
import com.ralrolio.common_business.redenveloprain.fragment.RedEnvelopRainSignFragment
import com.garrilix.walk.utils.GoldToastUtils
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.lxj.xpopup.XPopup
import com.ralrolio.common_business.ninelottery.ui.NineLotteryFragment
import com.ralrolio.common_business.ninelottery_zfb.ui.ZfbNineLotteryFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.GoldListener
import unnamed.HomeStepViewListener
import unnamed.KeyValueStore

/**
 * The home steps page: builds the presenter, hosts its view and drives the view's lifecycle. It acts on the
 * page's taps (EventTaskClick, by tag) and runs the home popups one after another.
 */
class NewHomeStepFragment : Fragment(), HomeStepViewListener, GoldListener {
    /**
     * Built in onCreateView, and reading it earlier throws. The power receiver and every handler
     * therefore rely on the view having been created.
     */
    lateinit var presenter: NewHomeStepPresenter
        private set
    /**
     * Replaced on each onWithdrawInfo; while it is null, the withdraw tag does nothing.
     */
    private var withdrawInfo: HomeWithdrawMoneyInfo? = null
    private val guide get() = GuideHomeHelper.getInstance(requireActivity())

    /** Opens the answer page after the limited-activity sign-up. */
    private val answerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        presenter = NewHomeStepPresenter(requireActivity(), this, this, this)
        presenter.getStepViewInstance().onAttach()
        presenter.getStepViewInstance().onCreateView(savedInstanceState)
        // Registered here and unregistered in onDestroyView, so the event handlers only run while
        // the view exists.
        EventBus.getDefault().register(this)
        presenter.requestWithdrawInfo()
        return presenter.getStepView()
    }

    /** Plugging in or out reports the battery's state, which the charging reward follows. */
    private val powerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = presenter.requestBatteryStatus()
    }

    override fun onStart() {
        super.onStart()
        presenter.getStepViewInstance().onStart()
        val power = IntentFilter(Intent.ACTION_POWER_CONNECTED).apply { addAction(Intent.ACTION_POWER_DISCONNECTED) }
        // Registered in onStart and unregistered in onStop, so plug events reach the presenter
        // only while the page is started. Each connect or disconnect asks for the battery status
        // again.
        requireContext().registerReceiver(powerReceiver, power)
    }

    override fun onResume() {
        super.onResume()
        presenter.getStepViewInstance().onResume()
    }

    override fun onPause() {
        // Here and in onStop, the step view is told before the superclass call, which mirrors the
        // order used in start and resume.
        presenter.getStepViewInstance().onPause()
        super.onPause()
    }

    override fun onStop() {
        requireContext().unregisterReceiver(powerReceiver)
        presenter.getStepViewInstance().onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSaveState(outState)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        presenter.getStepViewInstance().onDestroy()
        super.onDestroyView()
    }

    /** A tap on a row, a floating icon or the battery: the tag names what it opens. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskClick(event: EventTaskClick) = open(event.tag)

    private fun open(tag: String) {
        // Unknown tags match no branch and do nothing. The withdraw tag pays only once withdraw
        // info has arrived, and sends empty strings for a missing rule id or money.
        when (tag) {
            "power_reward_btn" -> presenter.requestReward("0")
            "yjsd" -> presenter.refreshChargeGold()
            "floating_red" -> presenter.requestGoldSubsidy()
            "sign" -> presenter.showSignDialog()
            "withdraw" -> withdrawInfo?.let { presenter.requestPay("2", "0", it.rule_id ?: "", it.money ?: "") }
            "wallpaper" -> startActivity(Intent(requireActivity(), WallpaperListActivity::class.java))
            "txrw" -> TxTaskDialogFragment.newInstance().apply { setResultListener(::onTxTaskResult) }
                .showWithGuide(childFragmentManager, "tx_task", true)
            "nine_lottery" -> BaseReplaceFragmentActivity.start(NineLotteryFragment(), activity)
            "zfb_nine_lottery" -> BaseReplaceFragmentActivity.start(ZfbNineLotteryFragment(), activity)
            "red_rain" -> RedEnvelopRainSignFragment.createInstance().show(1, activity?.supportFragmentManager)
            "red_fall" -> BaseReplaceFragmentActivity.start(RedEnvelopRainFallingFragment(), activity)
        }
    }

    /** The new user's packet opens the double-it popup; the doubled gold ends the packet's part of the chain. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoldReward(event: GoldRewardEvent) {
        // The new user's packet returns early: it opens the double-it dialog and skips the toast,
        // the reload and the next popup.
        if (event.source == GoldSource.NEWER_RED) return guide.showRedPacketDialog()
        GoldToastUtils.show(requireActivity(), "+${event.gold}金币")
        presenter.loadStepData()
        guide.dispatchNextPopup()
    }

    /** The RTA check comes first; then the chain goes on. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRta(event: RtaEvent) {
        // Posted from the main thread, so main-thread subscribers handle the target event before
        // the next popup is dispatched.
        EventBus.getDefault().post(RtaTargetEvent(true))
        guide.dispatchNextPopup()
    }

    /** The random cash popup, then the limited activity while its guide is still due. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNextPopup(event: NextPopupEvent) {
        // A result of 1 reuses the withdraw tag, so it needs withdraw info already loaded. The
        // limited-activity popup follows either result while the home guide is due.
        guide.showRandomTxDialog { result ->
            if (result == 1) open("withdraw")
            if (GuideHomeHelper.shouldShowHomeGuide()) guide.showLimitedActivityDialog(answerLauncher)
        }
    }

    fun onWithdrawResult(success: Boolean, result: WithdrawResult?) {
        // A failed or empty withdrawal shows nothing. A success shows the result popup and reloads
        // the withdraw info.
        if (!success || result == null) return
        XPopup.Builder(requireActivity()).asCustom(KNewTxSuccessDialog(requireActivity(), result) {}).show()
        presenter.requestWithdrawInfo()
    }

    /** The withdraw-task dialog closed: after a withdrawal (0) the page's gold, rows and withdraw info reload. */
    private fun onTxTaskResult(result: Int) {
        if (result != 0) return
        presenter.loadStepData()
        presenter.requestWithdrawInfo()
    }

    /** A task row's state came back: claim its reward. */
    fun onTaskItemLoaded(result: HomeTask.DataBean.ListBean?) {
        result?.let { presenter.requestTaskReward(it.id) }
    }

    override fun onSuccess(goldBean: GoldBean?, message: String?) {
        // A null gold bean is ignored. Otherwise the gold is toasted, the user's total is stored
        // under KEY_USER_GOLD and a GoldUpdateEvent is posted.
        goldBean ?: return
        GoldToastUtils.show(requireActivity(), "+${goldBean.gold}金币")
        KeyValueStore.putString("KEY_USER_GOLD", "${goldBean.user_gold}")
        EventBus.getDefault().post(GoldUpdateEvent())
    }

    override fun onFailed(msg: String?) = ToastHelper.showToast(msg)

    override fun onFloatingWidgetClick() = open("floating_red")

    override fun onThousandsClick() = open("thousands_pass")

    /** A header red packet: claimable once its countdown is over. */
    override fun onTaskClick(taskInfo: MainHeaderTaskBean?) {
        val task = taskInfo ?: return
        // When times is 2 or more, the wait toast shows; at 1 or less, the task is completed at
        // once. For example, a times of 5 shows a five-second wait.
        if (task.times > 1) ToastHelper.showToast("${task.times}秒后可领取") else presenter.requestTaskCompleted(task.id)
    }

    override fun onPageLoad() = presenter.loadStepData()

    override fun updateGold(gold: String?, flag: Boolean) {
        GoldToastUtils.show(requireActivity(), "+${gold}金币")
        presenter.loadStepData()
    }

    override fun onViewRefresh() = presenter.loadStepData()

    override fun onWithdrawRefresh() = presenter.requestWithdrawInfo()

    override fun onWithdrawInfo(info: HomeWithdrawMoneyInfo) {
        // Only stored here; the withdraw tag reads it later.
        withdrawInfo = info
    }

    override fun showGoldText(text: String) = GoldToastUtils.show(requireActivity(), text)
}
