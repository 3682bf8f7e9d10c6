package com.ralrolio.common_business.ninelottery.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.common.withdraw.tixian.WithdrawInfoBean
import com.common.withdraw.tixian.WithdrawViewModel
import com.common.withdraw.dialog.WithdrawTipDialog
import com.garrilix.ad.msdk.helper.ADHelper
import com.garrilix.common.bean.LotteryData
import com.garrilix.common.bean.NineLotteryBean
import com.garrilix.common.bean.WithdrawInfoData
import com.garrilix.common.bean.qcjb.DailyTaskResultBean
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiClient
import com.lxj.xpopup.XPopup

/**
 * The cash lottery ("抽现金大奖"): the page from the server, draws while draws are left, limited-time
 * draws claimed directly or by a reward video, the gift video, and the random-cash withdrawal.
 */
class NineLotteryViewModel : WithdrawViewModel() {
    private val lotteryData = MutableLiveData<NineLotteryBean>()
    private val lotteryDataUpdate = MutableLiveData<NineLotteryBean>()
    private val lotteryResult = MutableLiveData<NineLotteryResult>()
    private val lotteryFinished = MutableLiveData<Boolean>()
    private val refreshAdapter = MutableLiveData<Int>()
    private val autoLotteryEvent = MutableLiveData<Boolean?>()
    private val withdrawSuccess = MutableLiveData<WithdrawInfoBean>()
    private val handler = Handler(Looper.getMainLooper())
    private var running = false
    private var withdrawInfo: WithdrawInfoData? = null
    private var canWithdraw = false
    private var withdrawInfoBean: WithdrawInfoBean? = null

    fun lotteryData(): LiveData<NineLotteryBean> = lotteryData
    fun lotteryDataUpdate(): LiveData<NineLotteryBean> = lotteryDataUpdate
    fun lotteryResult(): LiveData<NineLotteryResult> = lotteryResult
    fun lotteryFinished(): LiveData<Boolean> = lotteryFinished
    fun refreshAdapter(): LiveData<Int> = refreshAdapter
    fun autoLotteryEvent(): LiveData<Boolean?> = autoLotteryEvent
    fun withdrawSuccess(): LiveData<WithdrawInfoBean> = withdrawSuccess
    fun dailyTaskResult(): LiveData<DailyTaskResultBean.Result?> = dailyTask
    fun isLotteryRunning() = running

    fun loadLotteryData(isRefresh: String, source: String) {
        ApiClient.post<NineLotteryBean>("nine_lottery/page", mapOf("is_refresh" to isRefresh, "source" to source),
            onError = ToastHelper::showToast) { lotteryData.value = it }
    }

    /** A draw from the draws left: the highlight runs over the cells and stops on the prize. */
    fun doLottery() {
        val cells = lotteryData.value?.list ?: return
        if (running) return
        running = true
        ApiClient.post<NineLotteryResult>("nine_lottery/draw", onError = {
            running = false
            ToastHelper.showToast(it)
        }) { result ->
            updateCounts(result!!.cxjdj_num, null, null)
            runHighlight(cells, result.position) {
                running = false
                lotteryResult.value = result
                lotteryFinished.value = true
            }
        }
    }

    /** No draws left and no video asked for: claims a limited-time draw and draws it. */
    fun requestLottery() = claimDraw(0)

    /** A reward video: [AD_DRAW] earns a draw of [adType]; [AD_GIFT] opens the gift of [adType]. */
    fun showVideoAd(activity: FragmentActivity, adId: Int, adType: Int, onClose: () -> Unit) {
        ADHelper.loadRewardAd(activity, adId, onSuccess = {
            if (adId == AD_DRAW) claimDraw(adType) else openGift(adType)
            onClose()
        }, onFail = {
            ToastHelper.showToast("视频加载失败，请稍后再试")
            onClose()
        })
    }

    private fun claimDraw(adType: Int) {
        ApiClient.post<NineLotteryBean>("nine_lottery/claim", mapOf("ad_type" to adType), onError = ToastHelper::showToast) {
            updateCounts(it!!.cxjdj_num, it.lingqu_ad_num, it.lingqu_ad_type)
            doLottery()
        }
    }

    private fun openGift(videoType: Int) {
        ApiClient.post<NineLotteryBean>("nine_lottery/gift", mapOf("video_type" to videoType), onError = ToastHelper::showToast) {
            updateCounts(it!!.cxjdj_num, null, null)
            autoLotteryEvent.value = true
        }
    }

    private fun updateCounts(num: Int?, adNum: String?, adType: Int?) {
        val data = lotteryData.value ?: return
        data.cxjdj_num = num ?: data.cxjdj_num
        data.lingqu_ad_num = adNum ?: data.lingqu_ad_num
        data.lingqu_ad_type = adType ?: data.lingqu_ad_type
        lotteryDataUpdate.value = data
    }

    /** Two rounds over the ring of outer cells, then on to [target]; one step every [STEP_MS]. */
    private fun runHighlight(cells: List<LotteryData>, target: Int, onEnd: () -> Unit) {
        val steps = 2 * RING.size + RING.indexOf(target).coerceAtLeast(0)
        for (step in 0..steps) {
            handler.postDelayed({
                cells.forEachIndexed { i, cell -> cell.isSelect = i == RING[step % RING.size] }
                refreshAdapter.value = step
                if (step == steps) onEnd()
            }, step * STEP_MS)
        }
    }

    /** Keeps the result: the withdraw popup reads it after this. */
    fun resetLotteryResult() {
        lotteryFinished.value = false
    }

    /** The first load draws automatically unless the page is already leaving. */
    fun interceptAutoLottery(activity: FragmentActivity) = activity.isFinishing

    fun setWithdrawInfo(info: WithdrawInfoData?) {
        withdrawInfo = info
    }

    fun withdrawInfoData() = withdrawInfo

    fun setCanWithdraw(can: Boolean) {
        canWithdraw = can
    }

    fun withdrawInfoBean() = withdrawInfoBean

    override fun withdraw(activity: FragmentActivity, bean: WithdrawInfoBean, type: Int) {
        withdrawInfoBean = bean
        if (canWithdraw) super.withdraw(activity, bean, type)
        else XPopup.Builder(activity).asCustom(WithdrawTipDialog(activity, 0) {}).show()
    }

    override fun onWithdrawn(bean: WithdrawInfoBean) {
        withdrawSuccess.value = bean
    }

    fun clearState() {
        handler.removeCallbacksAndMessages(null)
        running = false
    }

    override fun onCleared() = clearState()

    companion object {
        const val AD_DRAW = 20081
        const val AD_GIFT = 20080
        private const val STEP_MS = 60L
        /** The outer cells clockwise; the centre (4) is the start cell. */
        private val RING = listOf(0, 1, 2, 5, 8, 7, 6, 3)
    }
}
