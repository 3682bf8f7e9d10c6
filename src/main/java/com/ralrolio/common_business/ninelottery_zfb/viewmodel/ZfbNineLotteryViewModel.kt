/*
 * Drives a nine-cell lottery page through LiveData: loadLotteryList fetches the page into
 * lotteryBean and fires reloadEvent, loadLottery asks the server for a draw and animates a
 * highlight round the outer ring before enabling withdrawal, and payForLottery posts an order into
 * payInfo. The caller flags setWithdrawing while the inherited withdrawal runs; onWithdrawn and
 * onWithdrawFailed clear that flag, the latter also refetching the page into beanUpdate.
 * isLotteryRunning and withdrawing together keep a second draw from starting, and release cancels
 * queued highlight steps.
 */
package com.ralrolio.common_business.ninelottery_zfb.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.common.withdraw.tixian.WithdrawInfoBean
import com.common.withdraw.tixian.WithdrawViewModel
import com.garrilix.common.bean.ZfbNineLotteryBean
import com.garrilix.common.bean.ZfbWithdrawInfoData
import com.garrilix.common.bean.qcjb.DailyTaskResultBean
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiClient

/**
 * The Alipay pay-to-draw lottery ("支付抽现金"): an Alipay order while the draw is unpaid, the draw
 * with its highlight, then the automatic withdrawal of the prize.
 */
class ZfbNineLotteryViewModel : WithdrawViewModel() {
    val lotteryBean = MutableLiveData<ZfbNineLotteryBean>()
    val beanUpdate = MutableLiveData<ZfbNineLotteryBean>()
    val lotteryResult = MutableLiveData<ZfbLotteryResult>()
    val adapterChanged = MutableLiveData<Int>()
    val withdrawEnabled = MutableLiveData<Boolean>()
    val reloadEvent = MutableLiveData<Boolean?>()
    val payInfo = MutableLiveData<ZfbPayInfo>()
    val withdrawInfo = MutableLiveData<WithdrawInfoBean>()
    val dailyTaskResult: LiveData<DailyTaskResultBean.Result?> = dailyTask
    /**
     * Set only inside this class: true from the draw request until its last highlight step or an
     * error.
     */
    var isLotteryRunning = false
        private set
    var currentWithdraw: ZfbWithdrawInfoData? = null
        private set
    private var withdrawing = false
    private val handler = Handler(Looper.getMainLooper())

    fun loadLotteryList(isRefresh: String, source: String) {
        ApiClient.post<ZfbNineLotteryBean>("zfb_lottery/page", mapOf("is_refresh" to isRefresh, "source" to source),
            onError = ToastHelper::showToast) {
            lotteryBean.value = it
            reloadEvent.value = true
        }
    }

    /**
     * The draw (the server refuses it while unpaid; none starts while a prize is being withdrawn); the
     * withdrawal is enabled once the highlight stops.
     */
    fun loadLottery() {
        val cells = lotteryBean.value?.list ?: return
        if (isLotteryRunning || withdrawing) return
        isLotteryRunning = true
        ApiClient.post<ZfbLotteryResult>("zfb_lottery/draw", onError = {
            isLotteryRunning = false
            ToastHelper.showToast(it)
        }) { result ->
            lotteryResult.value = result
            // Position 5 is RING index 3, so steps = 2*8+3 = 19 and the highlight ends on cell 5
            // after 19*60 = 1140 ms; a position outside RING, like the centre 4, clamps to index
            // 0.
            val steps = 2 * RING.size + RING.indexOf(result!!.position).coerceAtLeast(0)
            for (step in 0..steps) {
                // All steps are queued at once with growing delays, so release can cancel the rest
                // in one call.
                handler.postDelayed({
                    cells.forEachIndexed { i, cell -> cell.isSelect = i == RING[step % RING.size] }
                    adapterChanged.value = step
                    if (step == steps) {
                        isLotteryRunning = false
                        withdrawEnabled.value = true
                    }
                }, step * STEP_MS)
            }
        }
    }

    /** An Alipay order for the next draw. */
    fun payForLottery() {
        ApiClient.post<ZfbPayInfo>("zfb_lottery/pay", onError = ToastHelper::showToast) { payInfo.value = it }
    }

    fun setCurrentWithdraw(info: ZfbWithdrawInfoData?) {
        currentWithdraw = info
    }

    fun setWithdrawing(withdrawing: Boolean) {
        this.withdrawing = withdrawing
    }

    /**
     * The flag is cleared before publishing, so an observer that starts a draw from withdrawInfo
     * is not blocked.
     */
    override fun onWithdrawn(bean: WithdrawInfoBean) {
        withdrawing = false
        withdrawInfo.value = bean
    }

    /** A refused withdrawal leaves the prize in the balance; the page is reloaded to draw again. */
    override fun onWithdrawFailed(msg: String?) {
        super.onWithdrawFailed(msg)
        withdrawing = false
        // The refetch goes to beanUpdate rather than lotteryBean, so reloadEvent does not fire and
        // loadLottery keeps the old cell list.
        ApiClient.post<ZfbNineLotteryBean>("zfb_lottery/page") { beanUpdate.value = it }
    }

    fun release() {
        handler.removeCallbacksAndMessages(null)
        isLotteryRunning = false
        withdrawing = false
    }

    override fun onCleared() = release()

    private companion object {
        const val STEP_MS = 60L
        val RING = listOf(0, 1, 2, 5, 8, 7, 6, 3)
    }
}
