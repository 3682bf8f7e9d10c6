/*
 * Runs the home screen's step page: it inflates a layout, fills a multi-type RecyclerView from
 * lists that NewHomeStepPresenter delivers, and keeps countdowns inside those list items ticking.
 * Data enters through showUserInfo, which copies it into dataList, the one list the adapter shows
 * and the three timers change in place. Clicks, gold changes and reload requests go out through
 * HomeStepListener. onCreateView must run first, because it registers for EventBus, inflates
 * rootLayout and calls initView before any other method touches a view; onDestroy unregisters and
 * cancels the timers. A separate flow, built on the presenter's requested flag and RTA state,
 * decides once whether to request an RTA target or to refresh the new-user guide.
 */
package com.garrilix.walk.home.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.garrilix.common.app.App
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.walk.ATMTaskInfo
import com.garrilix.common.bean.walk.FlowRewardBean
import com.garrilix.common.bean.walk.GoldUpdateEvent
import com.garrilix.common.bean.walk.HomeGuideEvent
import com.garrilix.common.bean.walk.HomeImageTask
import com.garrilix.common.bean.walk.HomeLotteryTask
import com.garrilix.common.bean.walk.HomeMeDivider
import com.garrilix.common.bean.walk.HomeShowListTitleEvent
import com.garrilix.common.bean.walk.HomeSignTask
import com.garrilix.common.bean.walk.HomeSingleImageTask
import com.garrilix.common.bean.walk.HomeTask
import com.garrilix.common.bean.walk.HomeTaskCategoryTitle
import com.garrilix.common.bean.walk.HomeToolImageTask
import com.garrilix.common.bean.walk.HomeWithdrawMoneyInfo
import com.garrilix.common.bean.walk.MainHeaderTaskBean
import com.garrilix.common.bean.walk.NewHomeDoubleTask
import com.garrilix.common.bean.walk.NewHomeMainUserInfo
import com.garrilix.common.bean.walk.NewHomeSingleTask
import com.garrilix.common.bean.walk.SignRewardBean
import com.garrilix.common.bean.walk.TabConfigEvent
import com.garrilix.common.bean.walk.VideoTaskInfo
import com.garrilix.common.event.EventConstants
import com.garrilix.common.event.RtaTargetEvent
import com.garrilix.common.utils.AppUtils
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.widget.PullRefreshLayout
import com.garrilix.common.widget.XLinearLayoutManager
import com.garrilix.walk.R
import com.garrilix.walk.dialog.NewWithdrawSuccessDialog
import com.garrilix.walk.dialog.TargetWithdrawDialog
import com.garrilix.walk.dialogk.KNewSignInTaskDialog
import com.garrilix.walk.guide.GuideHomeHelper
import com.garrilix.walk.guide.GuideMainUtils
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.home.presenter.NewHomeStepPresenter
import com.garrilix.walk.home.view.binder.ATMTaskBinder
import com.garrilix.walk.home.view.binder.HomeImageBinder
import com.garrilix.walk.home.view.binder.HomeLotteryBinder
import com.garrilix.walk.home.view.binder.HomeMeDividerBinder
import com.garrilix.walk.home.view.binder.HomeSingleImageBinder
import com.garrilix.walk.home.view.binder.HomeTaskBinder
import com.garrilix.walk.home.view.binder.HomeTaskCategoryTitleBinder
import com.garrilix.walk.home.view.binder.HomeToolImageBinder
import com.garrilix.walk.home.view.binder.MainChargeItemViewBinder
import com.garrilix.walk.home.view.binder.NewHomeDoubleTaskBinder
import com.garrilix.walk.home.view.binder.NewHomeSingleTaskBinder
import com.garrilix.walk.home.view.binder.VideoTaskBinder
import com.garrilix.walk.plays.activity.CashRedEnvelopeActivity
import com.garrilix.walk.utils.TimerHelper
import com.garrilix.walk.widget.FloatingWidget
import com.lxj.xpopup.XPopup

import java.util.ArrayList

import me.drakeet.multitype.MultiTypeAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppConfig
import unnamed.DebugLog
import unnamed.GoldUtils
import unnamed.HomeDataCallback
import unnamed.HomeEventCallback
import unnamed.HomeStepListener
import unnamed.KeyValueStore
import unnamed.onSingleClick

/**
 * Implements the refresh, data and event callbacks and a touch listener, so the same object is
 * handed to the pull-to-refresh layout, the header binder and the RecyclerView.
 */
class NewHomeStepView(mContext: Activity, mPresenter: NewHomeStepPresenter, mListener: HomeStepListener) :
    PullRefreshLayout.OnRefreshListener, HomeDataCallback, HomeEventCallback, View.OnTouchListener {

    private val presenter: NewHomeStepPresenter = mPresenter
    private val listener: HomeStepListener = mListener

    /**
     * Stays null until onCreateView inflates it; initView dereferences it with !!, so initView
     * must only run after inflation.
     */
    private var rootLayout: RelativeLayout? = null

    /**
     * The header bean, taken from the first element of the last accepted list. Every use guards
     * against null with ?. or an early return.
     */
    private var userInfo: NewHomeMainUserInfo? = null
    private val activity: Activity = mContext
    private val tag = "HomeStepView"
    /**
     * The backing list the adapter is given in showUserInfo. The timers and onGoldUpdateEvent
     * change its items in place and notify by index, so its positions must match the adapter's.
     */
    private val dataList = ArrayList<Any>()
    private var recyclerView: RecyclerView? = null
    private var multiTypeAdapter: MultiTypeAdapter? = null
    private var emptyView: TextView? = null
    private var loadingBar: ProgressBar? = null
    private var animationLayout: LinearLayout? = null
    /**
     * Set by showLoadError and cleared by showUserInfo and clearLoadFailedFlag.
     */
    private var loadFailed = false
    private var refreshLayout: PullRefreshLayout? = null
    private var layoutManager: XLinearLayoutManager? = null
    private var floatingWidget: FloatingWidget? = null
    private var thousandsPassWidget: FloatingWidget? = null //1000元通关


    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        // The adapter chooses a binder by each element's runtime class, so every item class that
        // showUserInfo can receive needs a registration here.
        multiTypeAdapter = MultiTypeAdapter()
        multiTypeAdapter?.register(
            NewHomeMainUserInfo::class.java,
            MainChargeItemViewBinder(activity,presenter, this)
        )
        multiTypeAdapter?.register(HomeSingleImageTask::class.java, HomeSingleImageBinder())
        multiTypeAdapter?.register(NewHomeSingleTask::class.java, NewHomeSingleTaskBinder())
        // NewHomeDoubleTaskBinder needs a FragmentActivity; with a plain Activity host, no binder
        // is registered for NewHomeDoubleTask.
        if (activity is FragmentActivity) {
            multiTypeAdapter?.register(
                NewHomeDoubleTask::class.java,
                NewHomeDoubleTaskBinder(activity)
            )
        }
        multiTypeAdapter?.register(HomeLotteryTask::class.java, HomeLotteryBinder())
        multiTypeAdapter?.register(HomeImageTask::class.java, HomeImageBinder())
        // The tool-image binder's callback asks the listener for a page reload through
        // requestPageLoad.
        multiTypeAdapter?.register(
            HomeToolImageTask::class.java,
            HomeToolImageBinder {
                requestPageLoad()
            })

        multiTypeAdapter?.register(HomeMeDivider::class.java, HomeMeDividerBinder())
        multiTypeAdapter?.register(
            HomeTaskCategoryTitle::class.java,
            HomeTaskCategoryTitleBinder()
        )
        multiTypeAdapter?.register(VideoTaskInfo::class.java, VideoTaskBinder())
        multiTypeAdapter?.register(ATMTaskInfo::class.java, ATMTaskBinder())
        // Plain task rows are bound with TASK_CLICK and 0; taskTimer later lowers the countdown of
        // these ListBean items.
        multiTypeAdapter?.register(
            HomeTask.DataBean.ListBean::class.java,
            HomeTaskBinder(EventConstants.TASK_CLICK, 0)
        )
        // These lookups rely on rootLayout being inflated, which onCreateView does right before it
        // calls initView.
        recyclerView = rootLayout!!.findViewById(R.id.recycler_view)
        emptyView = rootLayout!!.findViewById(R.id.empty_view)

        loadingBar = rootLayout!!.findViewById(R.id.loading_bar)
        refreshLayout = rootLayout!!.findViewById(R.id.pull_refresh_layout)

        animationLayout = rootLayout!!.findViewById(R.id.animationLay)
        layoutManager = XLinearLayoutManager(activity)
        layoutManager?.orientation = RecyclerView.VERTICAL
        recyclerView?.layoutManager = layoutManager
        // With no item animator, the notifyItemChanged calls made on each timer tick redraw rows
        // without a change animation.
        recyclerView?.itemAnimator = null
        recyclerView?.adapter = multiTypeAdapter
        recyclerView?.setOnTouchListener(this)

        // Tapping the empty view retries the load, gated by ClickUtils.isFastClick.
        emptyView?.setOnClickListener(View.OnClickListener {
            if (ClickUtils.isFastClick()) autoRefresh()
        })
        refreshLayout?.setOnRefreshListener(this)

        floatingWidget = rootLayout!!.findViewById(R.id.floatingWidget)

        floatingWidget?.setOnClickListener {
            listener.onFloatingWidgetClick()
        }
        animationLayout?.setOnClickListener {
            activity.startActivity(Intent(activity, CashRedEnvelopeActivity::class.java))
        }
        thousandsPassWidget = rootLayout?.findViewById(R.id.fw_thousands_yuan_pass)
        thousandsPassWidget?.let { v ->
            v.onSingleClick {
                listener.onThousandsClick()
            }
        } //千元通关
    }

    /**
     * Starts a load without the pull gesture: it hides the loading and empty views, resets the
     * header binder's position to -1 and asks the presenter for step data.
     */
    fun autoRefresh() {
        hideLoading()
        hideEmptyView()
        MainChargeItemViewBinder.resetPosition(-1)
        DebugLog.d(tag, "loadPageData--onAutoRefresh")
        presenter.loadStepData()
    }

    /**
     * Three independent timers: videoTimer lowers VideoTaskInfo remain_time, taskTimer lowers
     * ListBean countdown, and hbTimer lowers the header's task times and yundong_red_time.
     * onDestroy cancels all three.
     */
    private var videoTimer = TimerHelper()
    private var taskTimer = TimerHelper() //普通任务
    private var hbTimer = TimerHelper()
    fun getRootView(): View? {
        return rootLayout
    }

    override fun onTaskClick(taskInfo: MainHeaderTaskBean?) {
        listener.onTaskClick(taskInfo)
    }

    /**
     * Each tick walks dataList, lowers every ListBean countdown that is still above 0 by one and
     * redraws that row. For example, a countdown of 3 reaches 0 after three ticks and then stays
     * at 0. A tick does nothing before the adapter exists or while the list is empty.
     */
    private fun startTaskCountdown() {
        taskTimer.schedule(0, 1100) {
            multiTypeAdapter ?: return@schedule
            if (dataList.isEmpty()) return@schedule
            for ((position, data) in dataList.withIndex()) {
                if (data is HomeTask.DataBean.ListBean) {
                    data.takeIf { it.countdown > 0 }?.let {
                        it.countdown -= 1
                        multiTypeAdapter!!.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    private fun requestPageLoad() {
        listener.onPageLoad()
    }

    /**
     * Same pattern for VideoTaskInfo: each item whose data.remain_time is above 0 loses one per
     * tick, and its row is redrawn.
     */
    private fun startVideoCountdown() {
        videoTimer.schedule(0, 1100) {
            multiTypeAdapter ?: return@schedule
            if (dataList.isEmpty()) return@schedule
            for ((position, data) in dataList.withIndex()) {
                if (data is VideoTaskInfo) {
                    data.takeIf { it.data.remain_time > 0 }?.let {
                        it.data.remain_time -= 1
                        multiTypeAdapter!!.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    /**
     * Unlike the other two timers, values here stop at 1, not 0: a task with times 3 goes to 2,
     * then 1, and then stays. The changed flag is declared outside the loop, so once set it stays
     * true for the rest of that tick's walk.
     */
    private fun startHbCountdown() {
        hbTimer.schedule(0, 1100) {
            multiTypeAdapter ?: return@schedule
            if (dataList.isEmpty()) return@schedule
            var changed = false

            for ((position, data) in dataList.withIndex()) {
                if (data is NewHomeMainUserInfo) {
                    data.taskBeanList?.forEach {
                        if (it != null && it.times > 1) {
                            it.times--
                            changed = true
                        }
                    }
                    // yundong_red_time keeps the same floor of 1; the elvis default of 0 leaves a
                    // header without data untouched.
                    if ((data.data?.yundong_red_time ?: 0) > 1) {
                        data.data?.let { it.yundong_red_time-- }
                        changed = true
                    }
                    if (changed)
                        multiTypeAdapter!!.notifyItemChanged(position)
                }
            }
        }
    }

    private fun stopVideoTimer() {
        videoTimer.cancel()
    }
    private fun stopTaskTimer() {
        taskTimer.cancel()
    }
    private fun stopHbTimer() {
        hbTimer.cancel()
    }
    /**
     * Index 0 holds the NewHomeMainUserInfo header whenever showUserInfo has accepted a list, so
     * this redraws the header row.
     */
    fun refreshHeader() {
        multiTypeAdapter?.notifyItemChanged(0)
    }
    /**
     * 停止悬浮窗
     */
    fun stopFloatingWidget() {
        floatingWidget?.stop()
    }

    fun getUserInfo(): NewHomeMainUserInfo? {
        return userInfo
    }

    fun clearLoadFailedFlag() {
        if (loadFailed) loadFailed = false
    }

    /**
     * Replaces the header's task list, marks it as not cached, redraws the header, and starts
     * hbTimer if any task has times above 1. Nothing happens while userInfo is null; once userInfo
     * is set, the adapter is dereferenced with !!.
     */
    fun updateTaskBeans(taskBeanList: List<MainHeaderTaskBean?>?) {
        userInfo?.cache = false
        userInfo?.taskBeanList = taskBeanList
        userInfo?.taskBeanList?.let {
            multiTypeAdapter!!.notifyItemChanged(0)
            var needAnimation = false
            for (task in it) {
                if (task != null && task.times > 1) {
                    needAnimation = true
                    break
                }
            }
            if (needAnimation) startHbCountdown()
        }
    }

    fun showSignRewardDialog(rewardBean: SignRewardBean) {
        DebugLog.i("NewUserToAds ", "---签到获得奖励，金币弹窗---")
        listener.updateGold(rewardBean.gold, true)
    }


    override fun onViewRefresh() {
        listener.onViewRefresh()
    }

    /**
     * Handles a pending RTA state of 1 outside the dialog path: it refreshes the guide and sets
     * the state to -1.
     */
    fun requestRtaOrGuideIfNeeded() {
        if (presenter.getRtaState() == 1) {
            refreshGuideState()
            presenter.setRtaState(-1)
        }
    }

    // 请求rta权限或显示新用户引导的核心逻辑
    private fun requestRtaOrGuide() {
        // The requested flag makes this run once per presenter. Repeated
        // showUserInfo calls or RtaTargetEvents do nothing after that.
        if (!presenter.isRtaRequested()) {
            // The flag is set before branching, so neither branch runs again for this presenter,
            // whatever requestRtaTarget returns.
            presenter.setRtaRequested(true)

            // In this branch the guide refresh is deferred. RTA state 1 marks a pending RTA
            // answer, and requestRtaOrGuideIfNeeded or showRtaTargetDialog later refreshes the guide
            // and resets the state to -1.
            if (!AppConfig.isRta_is_tx && AppConfig.isZfb_rta_switch) {
                presenter.setRtaState(1)
                presenter.requestRtaTarget()
            } else {
                refreshGuideState()
            }
        }
    }

    /**
     * Applies a new page list. An empty or null list leaves the current content and shows the
     * empty view only if nothing was shown before. A header without data shows the empty view.
     * Both of these return early and skip the guide step at the end. A list whose head is not a
     * header shows the empty view and still reaches that step.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun showUserInfo(data: List<Any>?) {
        DebugLog.d(tag, "showUserInfo----")
        hideLoading();
        loadFailed = false;
        // Ends any pull-to-refresh spinner, whether or not the list turns out usable.
        refreshLayout?.isRefreshing = false
        multiTypeAdapter?.let { adapter ->
            if (data.isNullOrEmpty()) {
                if (adapter.items.isEmpty()) showEmptyView()
                return
            }
            if (data[0] is NewHomeMainUserInfo) {
                val bean = data[0] as NewHomeMainUserInfo
                userInfo = bean
                val dataBean = bean.data ?: run {
                    showEmptyView()
                    return
                }
                //加载悬浮窗红包
                if (floatingWidget != null && !isActivityDestroyed()) {
                    val floatUrl = dataBean.pfhb_icon
                    DebugLog.d(tag, "floatUrl = $floatUrl")
                    if (TextUtils.isEmpty(floatUrl)) {
                        floatingWidget!!.stop()
                        DebugLog.d(tag, "floatingWidget stop ")
                    } else {
                        floatingWidget!!.init()
                        Glide.with(App.context).load(floatUrl)
                            .error(R.mipmap.home_icon_piao)
                            .into(floatingWidget!!)
                        floatingWidget!!.attach(activity)
                        floatingWidget!!.setFloatDistance(8)
                        floatingWidget!!.start()
                        DebugLog.d(tag, "floatingWidget start ")
                    }
                }
                //千元通关
                if (!isActivityDestroyed() && thousandsPassWidget != null) {
                    val floatUrl = dataBean.cgpfrk_icon
                    if (TextUtils.isEmpty(floatUrl)) {
                        thousandsPassWidget?.stop()
                    } else {
                        // Runs 800 ms later through the root view, and the lambda reads
                        // thousandsPassWidget again at that moment.
                        rootLayout?.postDelayed({
                            thousandsPassWidget?.let {
                                it.init()
                                Glide.with(App.context).load(floatUrl)
                                    .error(R.mipmap.home_float_thousands_pass)
                                    .into(it)
                                it.attach(activity)
                                it.setFloatDistance(8)
                                it.start()
                            }
                        }, 800)
                    }
                }
                // Both scans skip index 0, the header. This one looks only at the first
                // VideoTaskInfo and breaks there whether or not a timer starts; for example, a
                // remain_time of 1 starts nothing.
                for ((position, item) in data.withIndex()) {
                    if (position == 0) continue
                    if (item is VideoTaskInfo) {
                        if (item.data != null && item.data!!.remain_time > 1) {
                            startVideoCountdown()
                        }
                        break
                    }
                }
                // hasTask records whether any task item exists. The countdown starts once, at the
                // first task with a countdown above 1.
                var hasTask = false
                for ((position, item) in data.withIndex()) {
                    if (position == 0) continue
                    if (item is HomeTask.DataBean.ListBean) {
                        hasTask = true
                        if (item.countdown > 1) {
                            startTaskCountdown()
                            break
                        }
                    }
                }
                // Posted for every list that has a header with data, including when hasTask is
                // false.
                EventBus.getDefault().post(HomeShowListTitleEvent(hasTask))
                animationLayout?.let {
                    if (!dataBean.isBaiyuan_guide) it.visibility =
                        View.GONE else it.visibility = View.VISIBLE
                }

                hideEmptyView()
                // Clearing and refilling keeps the same list instance, so the adapter and the
                // timer callbacks keep working on the list that is shown.
                dataList.clear()
                dataList.addAll(data)

                multiTypeAdapter?.items = dataList
                // A full notify is needed because the new list can differ in length and in item
                // classes.
                multiTypeAdapter?.notifyDataSetChanged()
                // Starts the header timer from yundong_red_time alone; updateTaskBeans starts the
                // same timer when a task's times is above 1.
                if ((userInfo?.data?.yundong_red_time ?: 0) > 1) {
                    startHbCountdown()
                }
            } else {
                showEmptyView()
            }
        }

        // The installed-package check chooses the path. When that package is present, the
        // RTA/guide flow runs, at most once per presenter; otherwise the guide is refreshed on
        // every call.
        if (AppUtils.isAppInstalled("com.eg.android.AlipayGphone")) {
            GuideHomeHelper.setZfbRtaShown(true)
            requestRtaOrGuide()
        } else {
            refreshGuideState()
        }
    }

    /**
     * This only acts while the RTA state is 1 and then sets it to -1, so the dialog shows once per
     * pending load. Withdraw success and dismissal both end in a guide refresh.
     */
    fun showRtaTargetDialog() {
        // With the target flag off, a pending state is still cleared and the guide refreshed, just
        // without a dialog.
        if (AppConfig.isIs_rta_target) {
            if (presenter.getRtaState() == 1) {
                TargetWithdrawDialog.show(activity, { mMoney ->
                    //显示提现成功弹窗
                    NewWithdrawSuccessDialog.show(activity, mMoney, 4, 0) { refreshGuideState() }
                }, {
                    refreshGuideState()
                })
                // The state is cleared right after show is called, not when the dialog closes, so
                // a second call made in the meantime does nothing.
                presenter.setRtaState(-1)
            }
        } else {
            if (presenter.getRtaState() == 1) {
                refreshGuideState()
                presenter.setRtaState(-1)
            }
        }
    }

    fun requestWithdrawRefresh() {
        listener.onWithdrawRefresh()
    }

    /**
     * Lets the guide helper check the new-user guide, then sets the header's guide hint to show
     * only when neither guide is showing or due, and redraws the header. With userInfo null, the
     * hint flag is skipped but the header is still redrawn.
     */
    private fun refreshGuideState() {
        GuideHomeHelper.getInstance(activity)
            .checkNewUserGuide()
        DebugLog.i(
            tag,
            "GuideMainUtils.isGuideShowing()==" + GuideMainUtils.isGuideShowing() + ",GuideHomeHelper.isNeedShowHomeGuide()==" + GuideHomeHelper.shouldShowHomeGuide()
        )
        userInfo?.data?.isShowGuideLmk = !GuideMainUtils.isGuideShowing() && !GuideHomeHelper.shouldShowHomeGuide()
        refreshHeader()
    }

    /**
     * Counterpart of onCreateView: it unregisters this subscriber from EventBus and cancels all
     * three timers.
     */
    fun onDestroy(){
        EventBus.getDefault().unregister(this)
        stopVideoTimer()
        stopHbTimer()
        stopTaskTimer()
    }

    fun showWithdrawInfo(withdrawMoneyInfo:HomeWithdrawMoneyInfo){
        listener.onWithdrawInfo(withdrawMoneyInfo)
    }


    override fun onError(errMsg: String) {
        DebugLog.d(tag, "errMsg = $errMsg");
    }


    override fun onGoldLoaded(goldBean: GoldBean, msg: String) {
        listener.showGoldText("${goldBean.gold}")
    }

    override fun onSignTask(task: HomeSignTask?) {

    }

    /**
     * Marks the failure and sets HomeActivity.pageLoadState to 0. The empty view appears only if
     * the adapter holds no items, so earlier content stays on screen after a failed refresh.
     */
    fun showLoadError(str: String?) {
        DebugLog.i(tag, str)
        loadFailed = true
        hideLoading()
        HomeActivity.pageLoadState = 0;
        refreshLayout?.isRefreshing = false
        multiTypeAdapter?.let { adapter ->
            if (adapter.items.isEmpty()) showEmptyView() else hideEmptyView()
        }
    }

    fun showFlowReward(data: FlowRewardBean) {
        listener.updateGold(data.gold, false)
    }

    private fun hideLoading() {
        loadingBar?.visibility = View.GONE
    }

    private fun showEmptyView() {
        emptyView?.visibility = View.VISIBLE
    }

    /**
     * Initial load, called from onCreateView: the same as autoRefresh, but it leaves the loading
     * and empty views alone.
     */
    private fun resetChargeAndLoad() {
        MainChargeItemViewBinder.resetPosition(-1)
        presenter.loadStepData()
    }

    private fun hideEmptyView() {
        emptyView?.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoldUpdateEvent(event: GoldUpdateEvent?) {
        // The gold total is read from KeyValueStore under KEY_USER_GOLD with "0" as the default,
        // not from the event. The as? cast leaves the list alone when its head is not the header.
        if (event != null && dataList.isNotEmpty()) {
            //首位为金币总数
            (dataList[0] as? NewHomeMainUserInfo)?.let {
                it.data?.gold = GoldUtils.parse(
                    KeyValueStore.getString(
                        "KEY_USER_GOLD", "0"
                    )
                )
                multiTypeAdapter?.notifyItemChanged(0)
            }
        }
    }

    /**
     * Pull-to-refresh entry: it posts TabConfigEvent, then reloads. Unlike autoRefresh, it does
     * not reset the header binder's position.
     */
    override fun onRefresh() {
        EventBus.getDefault().post(TabConfigEvent())
        DebugLog.d(tag, "loadPageData--onRefresh")
        presenter.loadStepData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowRtaTargetEvent(event: RtaTargetEvent?) {
        if (event != null && event.show == true) {
            // The 400 ms delay goes through the root view, so nothing runs before onCreateView.
            // requestRtaOrGuide still does nothing once the requested flag is set.
            getRootView()?.postDelayed({ requestRtaOrGuide() }, 400)
        }
    }

    @SuppressLint("InflateParams")
    fun onCreateView(savedInstanceState: Bundle?) {
        // Registration comes before the first load, so events posted during that load can reach
        // the subscriber methods.
        EventBus.getDefault().register(this)
        // Inflated with a null parent, so the caller places getRootView() into its own container.
        rootLayout = LayoutInflater.from(activity)
            .inflate(R.layout.new_home_step_view, null) as RelativeLayout
        initView()
        KeyValueStore.put("KEY_TO_MAIN_ACTIVITY", 1)
        ClickUtils.init()
        DebugLog.d(tag, "loadPageData--onCreate")
        resetChargeAndLoad()
    }
    fun onStart(){}
    fun onPause() {}
    fun onResume() {}
    fun onStop() {}
    fun onAttach() {}

    fun refresh() = autoRefresh()

    fun showLoading() {
        loadingBar?.visibility = View.VISIBLE
    }

    /**
     * showPending only shows the loading bar; showBattery and showRewardAll below only redraw the
     * header.
     */
    fun showPending() = showLoading()

    /** The content state: no loading or empty view, and the header (with the battery's reward) redrawn. */
    fun showContent() {
        hideLoading()
        hideEmptyView()
        refreshHeader()
    }

    fun showBattery() = refreshHeader()

    fun showRewardAll() = refreshHeader()

    fun hide() {
        rootLayout?.visibility = View.GONE
    }

    fun onSaveState(state: Bundle?) {}

    fun refreshStepData() = presenter.loadStepData()

    /** The day being signed, from the sign-in popup; its reward is asked for once the sign-in succeeds. */
    private var signingDay = 0

    /**
     * Does nothing until a header with sign_in exists. The day picked in the popup is stored
     * before requestSignIn, so onSignSuccess can ask for that day's reward; without a prior pick,
     * it sends 0.
     */
    fun showSignDialog() {
        val signIn = userInfo?.sign_in ?: return
        XPopup.Builder(activity).asCustom(KNewSignInTaskDialog(activity, signIn, {}) { gold ->
            signingDay = gold.day
            presenter.requestSignIn()
        }).show()
    }

    /**
     * Requests the reward for the stored day, then reloads the page so the header reflects the
     * sign-in.
     */
    fun onSignSuccess() {
        presenter.requestSignReward(signingDay)
        presenter.loadStepData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGuideEvent(event: HomeGuideEvent?) {
        event ?: return
        when (event.position) {
            // 10000 is the only position handled: it scrolls the nested view to the top, and every
            // other position is ignored.
            10000 -> {
                rootLayout?.findViewById<NestedScrollView>(R.id.nested_view)?.let {
                    it.scrollTo(
                        0,
                        0,
                    )
                }
            }
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        //触摸列表时隐藏引导提示
        userInfo?.data?.takeIf { it.isShowGuideLmk }?.let {
            it.isShowGuideLmk = false
            multiTypeAdapter?.notifyItemChanged(0)
        }
        return false
    }
    /**
     * 活动是否已销毁
     */private fun isActivityDestroyed(): Boolean {
        // Guards the floating-widget setup in showUserInfo against a finishing or destroyed
        // activity.
        return activity.isFinishing || activity.isDestroyed
    }
}
