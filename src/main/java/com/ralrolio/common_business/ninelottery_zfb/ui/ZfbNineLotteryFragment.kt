/*
 * Runs a nine-slot lottery screen. initView asks the view model for the lottery list, and
 * observers on the view model's LiveData rebuild the grid adapter, the start button, the rule text
 * and the cz strip. The start button either pays for a draw (pay_status 0) or requests one, and a
 * successful payment through PayCallback then requests the draw. When the view model enables
 * withdrawal, the prize's tixian_gui_ze is converted and submitted. The returned withdrawInfo sets
 * withdrawDone, which later decides whether a login-state change finishes the activity or shows
 * the close dialog.
 */
package com.ralrolio.common_business.ninelottery_zfb.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import android.view.View
import com.common.withdraw.tixian.WithdrawBaseFragment
import com.common.withdraw.tixian.WithdrawInfoBean
import com.ralrolio.common_business.R
import com.ralrolio.common_business.databinding.FragmentNineLotteryZfbBinding
import com.ralrolio.common_business.ninelottery_zfb.dialog.NineLotteryCloseDialog
import com.ralrolio.common_business.ninelottery_zfb.dialog.NineLotteryWithdrawSuccessDialog
import com.ralrolio.common_business.ninelottery_zfb.viewmodel.ZfbNineLotteryViewModel
import com.garrilix.common.app.AccountManager
import com.garrilix.common.app.App
import com.garrilix.common.bean.ZfbLotteryData
import com.garrilix.common.bean.ZfbNineLotteryBean
import com.garrilix.common.bean.ZfbWithdrawInfoData
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.utils.ClickUtils
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.lxj.xpopup.XPopup
import unnamed.ActivityHelper
import unnamed.EventTracker
import unnamed.InterceptClick
import unnamed.JsonUtils
import unnamed.KeyValueStore
import unnamed.LotteryAdapter
import unnamed.PayCallback
import unnamed.PayHelper
import unnamed.StatusBarUtil
import unnamed.ViewClickHelper

/**
 * Implements PayCallback so that PayHelper, created in the payInfo observer with this fragment,
 * reports payment results back to onPaySuccess, onPayFailed and onPayError.
 */
class ZfbNineLotteryFragment :
    WithdrawBaseFragment<ZfbNineLotteryViewModel, FragmentNineLotteryZfbBinding>() ,
    PayCallback{

    /**
     * Fixed type argument, 1, passed through startWithdraw to mViewModel.withdraw.
     */
    private val TYPE: Int = 1

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Mirrors the stored KEY_AUTO_LOTTERY flag, which defaults to true when nothing is stored;
     * only loadAutoLottery and refreshAutoLotteryIcon assign it.
     */
    private var autoLottery: Boolean = false

    // 记录是否已完成提现，用于退出时关闭页面
    private var withdrawDone = false

    /**
     * Stays null until the first lotteryBean emission, so adapterChanged events before that
     * refresh nothing.
     */
    private var adapter: LotteryAdapter? = null

    companion object {
        /**
         * KeyValueStore key for the auto-lottery switch, read and written only in this class.
         */
        const val KEY_AUTO_LOTTERY = "KEY_AUTO_LOTTERY"
    }

    /**
     * Keeps the raw info in the view model as currentWithdraw, which the withdrawInfo observer
     * later reads for the amount. It then converts the info to WithdrawInfoBean by a JSON round
     * trip, which copies only fields whose JSON names match, marks withdrawing and submits.
     */
    private fun startWithdraw(withdrawInfo: ZfbWithdrawInfoData?, type: Int) {
        mViewModel.setCurrentWithdraw(withdrawInfo)
        val withdrawInfoBean = JsonUtils.fromJson(
            JsonUtils.toJson(withdrawInfo),
            WithdrawInfoBean::class.java
        )
        // The withdraw bean's user_money takes the prize money value.
        withdrawInfoBean?.user_money = withdrawInfoBean?.money
        mViewModel.setWithdrawing(true)
        Log.e("LotteryDebug", "txInfo:" + JsonUtils.toJson(withdrawInfoBean))
        Log.e("LotteryDebug", "提现参数:" + JsonUtils.toJson(withdrawInfoBean))
        // The !! throws NullPointerException if the JSON conversion returned null.
        mViewModel.withdraw(requireActivity(), withdrawInfoBean!!, type)
    }

    /**
     * The dialog can be dismissed by an outside touch or Back. Its callback locks the start button
     * grey, hides btnJb and shows "已参与" only when is_last_one is true; false or missing shows
     * "明日再来".
     */
    private fun showWithdrawSuccessDialog(cashAmount: String) {
        val dialog = XPopup.Builder(activity)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
        val withdrawSuccessDialog = NineLotteryWithdrawSuccessDialog(requireActivity(), cashAmount) {
            val isLastOne = mViewModel.lotteryBean.value?.is_last_one
            mDatabind.startIv.isEnabled = false
            mDatabind.startIv.setImageResource(R.mipmap.circle_lottery_start_gray)
            mDatabind.btnJb.visibility = View.GONE
            mDatabind.startText.text = if (isLastOne == true) {
                "已参与"
            } else {
                "明日再来"
            }
        }
        dialog.asCustom(withdrawSuccessDialog).show()
    }

    override fun createObserver() {
        super.createObserver()

        // Each emission resets the buttons and builds a new adapter, replacing the previous one.
        // The !! on list throws if the bean has no list.
        mViewModel.lotteryBean.observe(this) { bean ->
            updateButtons(bean)
            initAdapter(bean.list!!)
            // The cz strip is hidden when czList is null or empty, and data is pushed to czView
            // only when it has entries.
            mDatabind.czLayout.visibility =
                if (bean.czList.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (!bean.czList.isNullOrEmpty()) {
                mDatabind.czView.setData(bean.czList)
            }
        }

        // A draw result locks the start button while the draw shows, until updateButtons or the
        // success dialog changes it again.
        mViewModel.lotteryResult.observe(this) { bean ->
            mDatabind.startIv.isEnabled = false
            mDatabind.startText.text = "抽奖中…"
            mDatabind.btnJb.visibility = View.GONE
        }
        // Only a true value acts. It submits the tixian_gui_ze of the latest lottery result using
        // the fixed TYPE.
        mViewModel.withdrawEnabled.observe(this) { enabled ->
            if (enabled) {
                mDatabind.startIv.visibility = View.VISIBLE
                startWithdraw(mViewModel.lotteryResult.value?.tixian_gui_ze, TYPE)
            }
        }

        mViewModel.beanUpdate.observe(this) { bean ->
            updateButtons(bean)
        }

        // Refreshes the current adapter in place instead of rebuilding it.
        mViewModel.adapterChanged.observe(this) { changed ->
            adapter?.notifyDataSetChanged()
        }

        // A true event only re-reads the auto-lottery flag from storage; it does not start a draw.
        mViewModel.reloadEvent.observe(this) { event ->
            if (event == true) {
                loadAutoLottery()
            }
        }

        (activity as BaseReplaceFragmentActivity).loginState.observe(this) { loginState ->
            if ((activity as BaseReplaceFragmentActivity).isLogin()) {
                // Logged in before any withdrawal, the user is offered the close dialog. After a
                // withdrawal, loading is cleared and the screen closes.
                if (!withdrawDone) {
                    showCloseDialog()
                } else {
                    (activity as BaseReplaceFragmentActivity).setLoading(false)
                    activity?.finish()
                }
            } else {
                AccountManager.getInstance().login(activity)
            }
        }

        // 提现成功后记录状态并弹出提现成功弹窗
        mViewModel.withdrawInfo.observe(this) { info ->
            withdrawDone = true
            showWithdrawSuccessDialog(
                mViewModel.currentWithdraw?.money.toString()
            )
        }

        // Shows the toast only when the task has just been completed and not yet withdrawn. For
        // example, finish_num 3, need_num 3 and is_tx false posts it after 500 ms; 0/0 does not.
        mViewModel.dailyTaskResult.observe(this) { result ->
            // Activity 仍存活时才执行
            if (mActivity.isDestroyed || result == null) return@observe
            val task = result.xjdrwtx ?: return@observe
            if (task.finish_num > 0 && task.finish_num == task.need_num && !task.is_tx) {
                mDatabind.root.postDelayed({ showTaskCompleteToast() }, 500)
            }
        }

        mViewModel.payInfo.observe(this) {
            // Each payInfo emission starts a separate payment with this fragment as the callback.
            PayHelper(activity, this).pay(it.payInfo)
        }

    }

    private fun showCloseDialog() {
        // Neither an outside touch nor Back dismisses this dialog, so the user must pick an item.
        val dialog = XPopup.Builder(activity).dismissOnTouchOutside(false).dismissOnBackPressed(false)

        val closeDialog = NineLotteryCloseDialog(requireActivity(), onItemClick@{
            // Item 0 clears loading, releases the view model and finishes. Any other item repeats
            // the start-button logic: it skips while a draw runs or before data loads, then pays
            // when pay_status is 0 or otherwise requests a draw.
            if (it == 0) {
                (activity as BaseReplaceFragmentActivity).setLoading(false)
                mViewModel.release()
                activity?.finish()
            } else {
                if (ClickUtils.isFastClick()) {
                    if (mViewModel.isLotteryRunning) return@onItemClick
                    if (mViewModel.lotteryBean.value == null) return@onItemClick
                    val pay_status =  mViewModel.lotteryBean.value?.pay_status
                    if (pay_status != null && pay_status == 0){
                        EventTracker.getInstance().onEvent(App.eventSource,"zfcxj_paybtn_click")
                        mViewModel.payForLottery()
                    }else{
                        requestLottery()
                    }

                }
            }
        })

        dialog.asCustom(closeDialog).show()
    }

    private fun initAdapter(data: List<ZfbLotteryData>) {
        adapter = LotteryAdapter(context, data)
        Log.e("LotteryDebug", "initAdapter--data:" + JsonUtils.toJson(data))
        mDatabind.listView.adapter = adapter
    }

    fun isAutoLottery(): Boolean {
        return autoLottery
    }

    /**
     * Re-enables the start button. pay_status 0 shows btnJb and zf_text; any other value,
     * including null, hides btnJb and shows "开始抽奖".
     */
    private fun updateButtons(bean: ZfbNineLotteryBean) {
        mDatabind.btnJb.text = bean.btn_jb_text
        mDatabind.guizeText.text = Html.fromHtml(bean.guize_text)
        mDatabind.startIv.isEnabled = true
        mDatabind.btnJb.visibility = if (bean.pay_status!=null&& bean.pay_status == 0) View.VISIBLE else View.GONE
        mDatabind.startText.text = if (bean.pay_status!=null && bean.pay_status == 0) bean.zf_text else "开始抽奖"

    }

    /**
     * Only refreshes the in-memory flag; the icon is left unchanged.
     */
    private fun loadAutoLottery() {
        autoLottery = KeyValueStore.getBoolean(KEY_AUTO_LOTTERY, true)
    }

    private fun requestLottery() {
        mViewModel.loadLottery()
    }

    /**
     * Re-reads the stored flag, default true, and picks the matching icon, keeping the field and
     * the icon in step with storage.
     */
    private fun refreshAutoLotteryIcon() {
        autoLottery = KeyValueStore.getBoolean(KEY_AUTO_LOTTERY, true)
        mDatabind.autoLotteryIcon.setImageResource(
            if (autoLottery) R.mipmap.luck_red_icon_select else R.mipmap.luck_red_icon_unselect
        )
    }

    private fun showTaskCompleteToast() {
        ToastHelper.showToast("恭喜完成提现任务！\n返回每日任务列表可领取提现奖励")
    }

    /**
     * Loading is shown first; in this class it is cleared only on the paths that finish the
     * activity.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        (activity as BaseReplaceFragmentActivity).setLoading(true)
        EventTracker.getInstance().onEvent(App.eventSource,"zfcxj_view")

        activity?.let {
            ActivityHelper.setTransparentStatusBar(it)
            ActivityHelper.setStatusBarTextDark(it)
            StatusBarUtil.setPaddingTop(mDatabind.flStatusBar, ActivityHelper.getStatusBarHeight(activity))
        }

        mViewModel.loadLotteryList("0", "1")
        refreshAutoLotteryIcon()

        mDatabind.listView.setOnItemClickListener { parent, view, position, id ->
            Log.e("LotteryDebug", "点击position:$position")
            if (!ClickUtils.isFastClick()) return@setOnItemClickListener
            if (mViewModel.isLotteryRunning) return@setOnItemClickListener
        }

        // Ignored while a draw runs or before lottery data exists. pay_status 0 tracks the click
        // and starts payment; otherwise a draw is requested directly.
        ViewClickHelper.clickNoRepeat(mDatabind.startIv) {
            if (mViewModel.isLotteryRunning) return@clickNoRepeat
            if (mViewModel.lotteryBean.value == null) return@clickNoRepeat
            val pay_status = mViewModel.lotteryBean.value?.pay_status
            if (pay_status!=null && pay_status == 0){
                EventTracker.getInstance().onEvent(App.eventSource,"zfcxj_paybtn_click")
                mViewModel.payForLottery()
            }else{
                requestLottery()
            }
        }

        mDatabind.autoLotteryBtn.setOnClickListener(object : View.OnClickListener {
            @InterceptClick
            override fun onClick(view: View) {
                // Stores the inverse of the in-memory flag. For example, true stores false, and
                // the following refresh switches the icon to unselected.
                KeyValueStore.putBoolean(KEY_AUTO_LOTTERY, !autoLottery)

                refreshAutoLotteryIcon()

                Log.e("666666","isAutoLottery:" + isAutoLottery())
                Log.e("666666","isLotteryRunning:" + mViewModel.isLotteryRunning)

                // When the switch is now on and no draw is running, the flag is only reloaded from
                // storage.
                if (isAutoLottery()
                    && !mViewModel.isLotteryRunning) {
                    loadAutoLottery()
                }
            }
        })

        ViewClickHelper.clickNoRepeat(mDatabind.backIv) {
            activity?.finish()
        }
    }

    /**
     * Releases the view model when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mViewModel.release()
    }

    override fun layoutId(): Int = R.layout.fragment_nine_lottery_zfb

    /**
     * After tracking and a toast, a draw is requested only if lottery data has loaded.
     */
    override fun onPaySuccess(msg: String?, type: Int) {
        EventTracker.getInstance().onEvent(App.eventSource,"zfcxj_pay")
        ToastHelper.showToast("支付成功")
        if (mViewModel.lotteryBean.value!= null) {
            requestLottery()
        }
    }

    override fun onPayFailed(msg: String?, type: Int) {
        // Shows the failure message, or an empty string when there is none.
        ToastHelper.showToast(msg?:"")
    }

    override fun onPayError(msg: String?, type: Int) {
        ToastHelper.showToast(msg?:"")
    }
}
