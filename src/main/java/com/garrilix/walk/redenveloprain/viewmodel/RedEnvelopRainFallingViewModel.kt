package com.garrilix.walk.redenveloprain.viewmodel

import android.app.Activity
import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import com.garrilix.ad.msdk.helper.ADHelper
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.OldRedFallInfoBean
import com.garrilix.common.bean.RedFallPackageBean
import com.garrilix.common.bean.qcjb.DailyTaskResultBean
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiClient
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * The walk rain's round: its timer, the taps counted, the round reported at its end (the answer is the result
 * popup's info), and the gold the reward video brings.
 */
class RedEnvelopRainFallingViewModel : BaseViewModel() {
    val redFallInfo = MutableLiveData<OldRedFallInfoBean?>()
    val countdown = MutableLiveData<Long?>()
    val goldReceived = MutableLiveData<RedFallPackageBean>()
    val goldBean = MutableLiveData<GoldBean>()
    val dailyTaskResult = MutableLiveData<DailyTaskResultBean.Result?>()
    val closeEvent = MutableLiveData<Boolean?>()
    val finishEvent = MutableLiveData<Boolean?>()
    var playCount = 0
    private var timer: CountDownTimer? = null

    private fun fail(msg: String) {
        ToastHelper.showToast(msg)
        finishEvent.value = true
    }

    fun requestTask() = ApiClient.post<DailyTaskResultBean.Result>("red_rain/task") { dailyTaskResult.value = it }

    /** The intro is over: the round's timer runs; at its end the taps are reported. */
    fun finishTask() {
        timer = object : CountDownTimer(ROUND_SECONDS * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                countdown.value = (millisUntilFinished + 999) / 1000
            }

            override fun onFinish() {
                countdown.value = -1L
                ApiClient.post<OldRedFallInfoBean>("red_fall/finish", mapOf("count" to playCount), ::fail) { redFallInfo.value = it }
            }
        }.start()
    }

    fun resetRedFall() {
        playCount = 0
    }

    /** The reward video; once it is watched, the round's gold. */
    fun requestAd(activity: Activity, type: Int, adType: Int) = ADHelper.loadRewardAd(activity, type, {
        ApiClient.post<RedFallPackageBean>("red_fall/reward", mapOf("ad_type" to adType), ::fail) { goldReceived.value = it }
    }) { closeEvent.value = true }

    override fun onCleared() {
        timer?.cancel()
    }

    companion object {
        const val ROUND_SECONDS = 10L
    }
}
