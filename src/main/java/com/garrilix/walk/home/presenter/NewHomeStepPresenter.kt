/*
 * Coordinates the home step screen. Public request methods pass the user's uid and arguments to a
 * set of models. Those models report back through onRequestSuccess or onRequestFailed with a
 * numeric id, which is matched against each model's own id to route the result to NewHomeStepView,
 * the fragment, EventBus events or KeyValueStore. Reward models sit behind GoldListener adapters
 * that stamp a type on the GoldBean before passing it to the shared goldListener. The init block
 * observes a companion LiveData and the ShouQiViewModel reward on the fragment's lifecycle, and a
 * loading flag lets only one RTA request run at a time.
 */
package com.garrilix.walk.home.presenter

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.BaseRequestModel
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.RtaIsTargetBean
import com.garrilix.common.bean.YiDunVerifyBean
import com.garrilix.common.bean.walk.BaiYuanListBean
import com.garrilix.common.bean.walk.BaiYuanTKEvent
import com.garrilix.common.bean.walk.FlowRewardBean
import com.garrilix.common.bean.walk.GoldUpdateEvent
import com.garrilix.common.bean.walk.HomeTask
import com.garrilix.common.bean.walk.HomeWithdrawMoneyInfo
import com.garrilix.common.bean.walk.MainHeaderTaskBean
import com.garrilix.common.bean.walk.MainHeaderTaskBeanList
import com.garrilix.common.bean.walk.SignRewardBean
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.event.OneKeyLoginEvent
import com.garrilix.common.event.WithdrawEvent
import com.garrilix.common.event.YiDunVerifyEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.utils.ToastUtil
import com.garrilix.walk.gold.model.ChargeRewardBean
import com.garrilix.walk.gold.model.NewHomeBatteryModel
import com.garrilix.walk.home.fragment.NewHomeStepFragment
import com.garrilix.walk.home.model.BaiYuanListModel
import com.garrilix.walk.home.model.BaseRequestTypeModel
import com.garrilix.walk.home.model.ChargeGoldModel
import com.garrilix.walk.home.model.DidRewardModel
import com.garrilix.walk.home.model.EcpmRewardModel
import com.garrilix.walk.home.model.GoldSubsidyModel
import com.garrilix.walk.home.model.HomeTaskListModel
import com.garrilix.walk.home.model.HomeWithdrawMoneyModel
import com.garrilix.walk.home.model.NewHomeStepModel
import com.garrilix.walk.home.model.PayModel
import com.garrilix.walk.home.model.RedPacketModel
import com.garrilix.walk.home.model.RewardModel
import com.garrilix.walk.home.model.ShouQiViewModel
import com.garrilix.walk.home.model.SignModel
import com.garrilix.walk.home.model.TaskItemModel
import com.garrilix.walk.home.model.TaskRewardModel
import com.garrilix.walk.home.model.WithdrawRequestModel
import com.garrilix.walk.home.model.YiDunVerifyModel
import com.garrilix.walk.home.view.NewHomeStepView
import com.garrilix.walk.utils.BatteryUtils
import com.garrilix.walk.utils.GoldToastUtils
import org.greenrobot.eventbus.EventBus
import unnamed.CountdownCallback
import unnamed.DebugLog
import unnamed.GoldListener
import unnamed.HomeStepContract
import unnamed.HomeStepViewListener
import unnamed.KeyValueStore
import unnamed.HandlerUtils
import unnamed.ModelCallback
import unnamed.OneKeyLoginModel
import unnamed.ResultCallback
import unnamed.RtaTargetCallback
import unnamed.RtaTargetModel
import unnamed.UserInfoManager
import unnamed.WithdrawCallback

class NewHomeStepPresenter(
    context: Activity,
    private val fragment: NewHomeStepFragment,
    listener: HomeStepViewListener,
    private val goldListener: GoldListener
) : ModelCallback<Any?>,
    WithdrawCallback, RtaTargetCallback, HomeStepContract {
    companion object {
        /**
         * Lives in the companion, so every presenter instance and any static caller share this one
         * charge reward holder; the init block of each presenter observes it.
         */
        @JvmField
        val chargeRewardLiveData: MutableLiveData<ChargeRewardBean> =
            MutableLiveData<ChargeRewardBean>()

        @JvmStatic
        fun hasChargeReward(): Boolean {
            // Delegates to hasRewardGold, so both give the same answer: true only when a value is
            // posted and its reward_gold is above zero.
            return hasRewardGold()
        }

        fun hasRewardGold(): Boolean {
            val value = chargeRewardLiveData.value
            return value != null && value.reward_gold > 0
        }

        fun getRemainRewardGold(): Int {
            val value = chargeRewardLiveData.value
            // Returns -1 when nothing has been posted yet, so callers can tell "no data" apart
            // from a real remaining amount such as 0.
            return value?.remain_reward_gold ?: -1
        }
    }

    /**
     * Set only from outside through setRtaRequested; requestRtaTarget neither reads nor changes
     * it.
     */
    private var rtaRequested: Boolean = false

    /**
     * Receives countdown results from onRequestSuccess; while it is null those results are
     * dropped.
     */
    private var countdownCallback: CountdownCallback<Long>? = null

    /**
     * Built with this presenter as its contract, so view actions call back into the request
     * methods below.
     */
    private val stepView = NewHomeStepView(context, this, listener)

    // 奖励model
    private val flowRewardModel = RewardModel(this)

    // 任务类型model
    private val taskModel = HomeTaskListModel(this)

    // 主页步数model
    private val stepModel = NewHomeStepModel(this)

    // 签到model
    private val signModel = SignModel(this)

    // 提现model
    private val withdrawModel: HomeWithdrawMoneyModel = HomeWithdrawMoneyModel(this)

    // 易盾认证model
    private val verifyModel = YiDunVerifyModel(this)

    private val loginModel = OneKeyLoginModel(this)

    private val withdrawEventModel = WithdrawRequestModel(this)

    private val goldSubsidyModel = GoldSubsidyModel(this)

    private val baiYuanModel = BaiYuanListModel(this)

    /**
     * Reports straight to goldListener, so its GoldBean reaches the listener without a type being
     * stamped on it.
     */
    private val taskRewardModel = TaskRewardModel(goldListener)

    private var listItemModel = TaskItemModel(this)

    private var payModel = PayModel(this)

    /**
     * Held for callers through setTaskId and getTaskId; requestTaskReward takes its own id
     * parameter instead.
     */
    private var taskId = ""

    /**
     * Stays -1 until setRtaState is called.
     */
    private var rtaState: Int = -1

    private val shouQiViewModel = ShouQiViewModel()

    private var rtaTargetModel: RtaTargetModel? = RtaTargetModel(this)

    fun getRtaState(): Int {
        return rtaState
    }

    /**
     * Each wrapper below sets GoldBean.type before forwarding: charge gold is 0, red packet 1,
     * ECPM and DID both 2, and the ShouQi reward in init is 3. Failures pass through unchanged. A
     * null bean is forwarded as null, without a type.
     */
    private val chargeGoldModel = ChargeGoldModel(object : GoldListener {
        override fun onSuccess(goldBean: GoldBean?, message: String?) {
            goldBean?.type = 0
            goldListener.onSuccess(goldBean, message)
        }

        override fun onFailed(msg: String?) {
            goldListener.onFailed(msg)
        }

    })

    private val redPacketModel = RedPacketModel(object : GoldListener {
        override fun onSuccess(goldBean: GoldBean?, message: String?) {
            goldBean?.type = 1
            goldListener.onSuccess(goldBean, message)
        }

        override fun onFailed(msg: String?) {
            goldListener.onFailed(msg)
        }

    })

    private val ecpmModel = EcpmRewardModel(object : GoldListener {
        override fun onSuccess(goldBean: GoldBean?, message: String?) {
            goldBean?.type = 2
            goldListener.onSuccess(goldBean, message)
        }

        override fun onFailed(msg: String?) {
            goldListener.onFailed(msg)
        }

    })

    private var didModel = DidRewardModel(object : GoldListener {
        override fun onSuccess(goldBean: GoldBean?, message: String?) {
            goldBean?.type = 2
            goldListener.onSuccess(goldBean, message)
        }

        override fun onFailed(msg: String?) {
            goldListener.onFailed(msg)
        }

    })

    fun reportEcpm(ecpm: String) {
        ecpmModel.request(ecpm)
    }

    /**
     * Read once when the presenter is constructed, and every uid-based request below sends this
     * same value.
     */
    private val uid = UserInfoManager.getInstance().getUid()

    fun requestOneKeyLogin(packageName: String?, packageLabel: String?) {
        loginModel.request(uid, packageName, packageLabel)
    }

    fun requestBatteryStatus() {
        // The server status code is "1" while charging and "2" otherwise, taken from the
        // activity's current battery state.
        if (BatteryUtils.isCharging(activity)) {
            batteryModel.requestChangeStatus("1")
        } else {
            batteryModel.requestChangeStatus("2")
        }
    }

    fun refreshStepView() {
        stepView.refresh()
    }

    fun requestDid(oaid: String) {
        didModel.request(uid, oaid)
    }

    fun requestVerify(token: String, sence: String) {
        verifyModel.verify(token, sence)
    }

    fun requestVerifyResult() {
        verifyModel.request()
    }

    /**
     * Declared after several methods that read it. Property initializers run in declaration order,
     * but those methods run only after construction finishes.
     */
    private val activity = context

    override fun showLoading() {
        stepView.showLoading()
    }

    fun showContent() {
        stepView.showContent()
    }

    override fun onWithdrawFailed(msg: String) {
        ToastHelper.showToast(msg)
        // After the toast, the fragment is told the withdraw failed and gets no result object.
        fragment.onWithdrawResult(false, null)
    }

    fun setRtaRequested(requested: Boolean) {
        rtaRequested = requested
    }

    override fun onTaskItemFailed(msg: String) {
        // An empty message shows no toast; the failure is otherwise ignored.
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.showToast(msg)
        }
    }

    fun hideStepView() {
        stepView.hide()
    }

    fun setRtaState(state: Int) {
        rtaState = state
    }

    fun requestTaskCompleted(
        id: String,
    ) {
        // The id goes to RedPacketModel, whose gold result is forwarded with type 1.
        redPacketModel.request(id)
    }

    fun requestGoldSubsidy() {
        goldSubsidyModel.request(uid)
    }

    /**
     * Failures are matched by id in order, and ids from other models fall through with no
     * reaction. Unlike onRequestSuccess, this runs even after the activity has finished.
     */
    override fun onRequestFailed(error: String?, id: Int) {
        if (id == stepModel.getPageDataId()) {
            stepView.showLoadError(error)
        } else if (id == signModel.getRequestId()) {
            ToastUtil.showShort(error)
        } else if (id == verifyModel.requestId) {
            EventBus.getDefault().post(YiDunVerifyEvent(false))
        } else if (id == loginModel.requestId) {
            // A null error becomes an empty message on the posted event.
            EventBus.getDefault().post(OneKeyLoginEvent(false).apply { setMessage(error ?: "") })
        } else if (id == withdrawEventModel.requestId) {
            EventBus.getDefault().post(WithdrawEvent().apply {
                result = false
                setMessage(error ?: "")
            })
        }
    }

    fun requestBaseModel(id: String, resultCallback: ResultCallback<BaseRequestModel>) {
        // A new model is made for each call, and its result goes straight to resultCallback, never
        // through onRequestSuccess.
        BaseRequestTypeModel(resultCallback).request(id)
    }

    override fun onRequestSuccess(data: Any?, id: Int) {
        // Results that arrive after the activity is finishing or destroyed are dropped before they
        // touch any view.
        if (isActivityFinished()) {
            return
        }
        if (id == stepModel.getPageDataId()) {
            // Anything that is not a List ends page handling here without updating the view.
            val dataMutableList = (data as? List<*>) ?: return
            val mainHeaderBean =
                dataMutableList.firstOrNull { it is MainHeaderTaskBeanList } as? MainHeaderTaskBeanList
            // When a MainHeaderTaskBeanList is present, it supplies the task list and the rest is
            // user info. For example, [A, H, B] shows user info [A, B] and tasks from H.data.
            // Without one, the whole list is user info and the task list is fetched separately
            // after 300 ms.
            mainHeaderBean?.let {
                val userData = dataMutableList.toMutableList()
                userData.remove(mainHeaderBean)
                stepView.showUserInfo(userData as List<Any>)
                stepView.updateTaskBeans(it.data)
            } ?: apply {
                HandlerUtils.postDelayed({ requestTaskList() }, 300)
                stepView.showUserInfo(dataMutableList as List<Any>)
            }

        } else if (id == stepModel.getCountdownId()) {
            data?.let {
                // The server sends the countdown in seconds; it is turned into milliseconds, so 30
                // becomes 30000.
                countdownCallback?.onCountdown((it as Int) * 1000L, id)
            }

        } else if (id == taskModel.getRequestId()) {
            (data as? List<*>)?.let {
                stepView.updateTaskBeans(it as List<MainHeaderTaskBean?>)
            }
        } else if (id == flowRewardModel.getSignRewardId()) {
            (data as? SignRewardBean)?.apply {
                stepView.showSignRewardDialog(this)
            }
        } else if (id == flowRewardModel.getFlowRewardId()) {
            (data as? FlowRewardBean)?.apply {
                stepView.showFlowReward(this)
                // After the reward is shown, the stored flow reward gold and flow count are reset
                // to zero.
                KeyValueStore.putDouble("KEY_FLOW_REWARD_GOLD", 0.0)
                KeyValueStore.putLong("KEY_FLOW_COUNT", 0L)
            }
        } else if (id == signModel.getRequestId()) {
            stepView.onSignSuccess()
        } else if (id == withdrawModel.getRequestId()) {
            (data as? HomeWithdrawMoneyInfo)?.apply {
                stepView.showWithdrawInfo(this)
            }
        } else if (id == verifyModel.requestId) {
            (data as? YiDunVerifyBean)?.apply {
                // The verify outcome is passed on as isResult; data that is not a YiDunVerifyBean
                // posts nothing.
                EventBus.getDefault().post(YiDunVerifyEvent(isResult))
            }
        } else if (id == loginModel.requestId) {
            Log.d("一键登录请求", (data == null).toString())
            // Any non-null payload counts as a successful login; null data posts no event.
            data?.apply {
                EventBus.getDefault().post(OneKeyLoginEvent(true))
            }
        } else if (id == withdrawEventModel.requestId) {
            (data as? WithdrawResult)?.let { withdrawResult ->
                EventBus.getDefault().post(WithdrawEvent().apply {
                    setWithdrawResult(withdrawResult)
                    result = true
                })
            }
        } else if (id == goldSubsidyModel.getRequestId()) {
            (data as? GoldBean)?.let {
                // Marks sign_tips on the cached user info and stores the new total gold as a
                // string.
                getStepViewInstance().getUserInfo()?.data?.sign_tips = true
                GoldToastUtils.show(activity, "恭喜获得${it.gold}金币补贴！")
                KeyValueStore.putString("KEY_USER_GOLD", "${it.user_gold}")
            }
            // Sits outside the let block, so a gold refresh event is posted even when the data is
            // not a GoldBean.
            EventBus.getDefault().post(GoldUpdateEvent())
        } else if (
            id == baiYuanModel.getRequestId()
        ) {
            (data as? BaiYuanListBean)?.apply {
                EventBus.getDefault().post(BaiYuanTKEvent(this))
            }
        }
    }

    private fun isActivityFinished(): Boolean {
        // A destroyed activity counts as finished even when it is not finishing.
        return activity.isFinishing || activity.isDestroyed
    }

    fun requestPay(type: String, pre_pay_type: String, rule_id: String, money: String) {
        payModel.request(type, pre_pay_type, rule_id, money)
    }

    fun setCountdownCallback(callback: CountdownCallback<Long>?) {
        this.countdownCallback = callback
    }

    fun getTaskId() = taskId

    private var loading: Boolean = false

    fun requestWithdrawInfo() {
        withdrawModel.request()
    }

    override fun onTaskItemLoaded(result: HomeTask.DataBean.ListBean?) {
        fragment.onTaskItemLoaded(result)
    }

    override fun onSaveState(savedInstanceState: Bundle?) {
        stepView.onSaveState(savedInstanceState)
    }

    override fun onRtaTargetLoaded(ruleId: RtaIsTargetBean?) {
        // Clearing the flag lets requestRtaTarget send again; onRtaTargetFailed clears it the same
        // way.
        loading = false
        stepView.showRtaTargetDialog()
    }

    fun refreshStepData() {
        stepView.refreshStepData()
    }

    fun showSignDialog() {
        stepView.showSignDialog()
    }

    fun requestTaskReward(taskId: String) {
        taskRewardModel.request(uid, taskId)
    }

    fun requestAccountWithdraw(account: String?, name: String?) {
        // TextUtils.isEmpty treats null and "" alike, so a missing account or name silently sends
        // nothing.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(name)) {
            withdrawEventModel.request(
                uid,
                account, name
            )
        }
    }

    /**
     * Forwards gold results unchanged, with no type stamped, unlike the other GoldListener
     * wrappers.
     */
    private val batteryModel = NewHomeBatteryModel(object : GoldListener {
        override fun onSuccess(goldBean: GoldBean?, message: String?) {
            goldListener.onSuccess(goldBean, message)
        }

        override fun onFailed(msg: String?) {
            goldListener.onFailed(msg)
        }
    })

    override fun onRtaTargetFailed(msg: String) {
        loading = false
        // On failure the view decides whether to retry RTA or show its guide.
        stepView.requestRtaOrGuideIfNeeded()
    }

    override fun showBattery() {
        stepView.showBattery()
    }

    fun requestBaiYuanList() {
        baiYuanModel.request(uid)
    }

    fun isRtaRequested(): Boolean {
        return rtaRequested
    }

    fun loadStepData() {
        DebugLog.d("HomeStepView", "loadPageData--presenter")
        stepModel.loadPageData(uid)
    }

    fun requestSignIn() {
        signModel.request()
    }

    fun requestTaskList() {
        taskModel.request(uid)
    }

    fun setTaskId(taskId: String) {
        this.taskId = taskId
    }

    override fun onWithdrawSuccess(result: WithdrawResult?) {
        fragment.onWithdrawResult(true, result)
    }

    override fun showPending() {

        stepView.showPending()
    }

    fun onTaskItemSelected(mListBean: HomeTask.DataBean.ListBean) {
        listItemModel.request(mListBean)
    }

    fun requestRtaTarget() {
        // Only one RTA request runs at a time. The flag is cleared when the RTA answer comes back.
        if (loading) return
        // The flag is set before the request, so a second call made while this one is pending
        // returns early.
        loading = true
        rtaTargetModel?.request()
    }

    fun refreshChargeGold() {
        chargeGoldModel.request()
    }

    fun getStepViewInstance(): NewHomeStepView {
        return stepView
    }

    fun requestReward(is_reward_all: String) {
        if (BatteryUtils.isCharging(activity)) {
            // Uses the same "1" charging and "2" not charging codes as requestBatteryStatus,
            // together with is_reward_all.
            batteryModel.requestReward("1", is_reward_all)
        } else {
            batteryModel.requestReward("2", is_reward_all)
        }
    }

    fun requestQpgg(bidfloor: String) {
        shouQiViewModel.requestReward(bidfloor)
    }

    fun showRewardAll() {
        stepView.showRewardAll()
    }

    fun requestSignReward(value: Int) {
        // The value is sent as a string, so 5 is sent as "5".
        flowRewardModel.requestSignReward(uid, "" + value)
    }

    override fun getStepView(): View {
        // The root view must already exist; a null root view throws here.
        return stepView.getRootView()!!
    }

    /**
     * Both observers are bound to the fragment's lifecycle, so they get updates only while it is
     * started and are removed when it is destroyed. A null ShouQi bean is reported as a failure
     * with an empty message; otherwise the bean is forwarded with type 3.
     */
    init {
        // Forward the reward result to the gold listener with type 3
        shouQiViewModel.getRewardLiveData().observe(fragment) { bean ->
            bean?.type = 3
            if (bean != null) {
                goldListener.onSuccess(bean, "")
            } else {
                goldListener.onFailed("")
            }
        }
        // Any non-null charge reward posted to the shared LiveData switches the step view to its
        // content state.
        chargeRewardLiveData.observe(fragment) { bean ->
            if (bean == null) return@observe
            stepView.showContent()
        }
    }

}
