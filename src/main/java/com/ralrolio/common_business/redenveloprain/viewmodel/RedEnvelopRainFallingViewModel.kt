package com.ralrolio.common_business.redenveloprain.viewmodel

import android.Manifest
import android.os.CountDownTimer
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garrilix.ad.msdk.helper.ADHelper
import com.garrilix.common.auth.yidun.YiDunAuthUtil
import com.garrilix.common.bean.RequestFailModel
import com.garrilix.common.bean.YiDunVerifyBean
import com.garrilix.common.bean.qcjb.DailyTaskResultBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiClient
import com.garrilix.walk.home.presenter.LoginPresenter
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AlipayBindListener
import unnamed.KeyValueStore
import unnamed.LoginCallback
import unnamed.PaymentHelper
import java.lang.ref.WeakReference
import java.util.Random

/**
 * The red-envelope rain's game: the round from the server, its timer and caught coins, the round's end and
 * result, the claim at 100 yuan and the withdrawal with its bindings and checks.
 */
class RedEnvelopRainFallingViewModel : BaseViewModel() {
    private var activity = WeakReference<FragmentActivity>(null)
    private val redFallInfo = MutableLiveData<RedFallInfo?>()
    private val countdownTime = MutableLiveData<Long>()
    private var countDownTimer: CountDownTimer? = null
    private val random = Random()
    private var redCount = 0
    private val signInGuide = MutableLiveData<Boolean>()
    private val resultAction = MutableLiveData<Int>()
    private val updateInfo = MutableLiveData<RedFallUpdateInfo?>()
    private val withdrawInfo = MutableLiveData<RedFallTxInfo?>()
    private val isRedWithdrawMode = MutableLiveData(false)
    private val withdrawResult = MutableLiveData<Any>()
    private val verifyPhoneResult = MutableLiveData<Boolean>()
    private val alipayBindResult = MutableLiveData<Int>()
    private val wechatBindResult = MutableLiveData<Any?>()
    private val dailyTaskResult = MutableLiveData<DailyTaskResultBean.Result?>()
    private val permissionList = MutableLiveData<List<String>>()
    private val finishEvent = MutableLiveData<Boolean>()
    private val finishRequested = MutableLiveData<Boolean>()
    private var permissionAsked = false
    private var wechatPosition: String? = null

    fun redFallInfo(): LiveData<RedFallInfo?> = redFallInfo
    fun countdownTime(): LiveData<Long> = countdownTime
    fun countDownTimer() = countDownTimer
    fun random() = random
    fun redCount() = redCount
    fun signInGuide(): LiveData<Boolean> = signInGuide
    fun resultAction(): LiveData<Int> = resultAction
    fun updateInfo(): LiveData<RedFallUpdateInfo?> = updateInfo
    fun withdrawInfo() = withdrawInfo
    fun isRedWithdrawMode() = isRedWithdrawMode
    fun withdrawResult(): LiveData<Any> = withdrawResult
    fun verifyPhoneResult(): LiveData<Boolean> = verifyPhoneResult
    fun alipayBindResult(): LiveData<Int> = alipayBindResult
    fun wechatBindResult(): LiveData<Any?> = wechatBindResult
    fun dailyTaskResult(): LiveData<DailyTaskResultBean.Result?> = dailyTaskResult
    fun permissionList() = permissionList
    fun finishEvent(): LiveData<Boolean> = finishEvent
    fun finishRequested(): LiveData<Boolean> = finishRequested

    fun setRedCount(count: Int) {
        redCount = count
    }

    /** Keeps the page's activity for the bindings, and asks for the location (the withdrawal's risk check reads it). */
    fun initData(act: FragmentActivity) {
        activity = WeakReference(act)
        permissionList.value = ArrayList()
    }

    /** The stand-in's reward video loads when it is shown, so there is nothing to load ahead. */
    fun initAd(act: FragmentActivity) {}

    private fun fail(msg: String) {
        ToastHelper.showToast(msg)
        finishRequested.value = true
    }

    /** Asks the server for a new round. */
    fun resetRound() = ApiClient.post<RedFallInfo>("red_rain/round", onError = ::fail) { redFallInfo.value = it }

    /** Starts the round's timer: the seconds left each second, then -1. */
    fun startGame() {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(ROUND_SECONDS * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                countdownTime.value = (millisUntilFinished + 999) / 1000
            }

            override fun onFinish() {
                countdownTime.value = -1L
            }
        }.start()
    }

    /** Ends the round on the server with the coins caught, which uses up one of the day's rounds. */
    fun consumeChance() = ApiClient.post<Any>("red_rain/finish", mapOf("gold" to redCount), ::fail) {
        signInGuide.value = true
        ApiClient.post<DailyTaskResultBean.Result>("red_rain/task") { dailyTaskResult.value = it }
    }

    /** The round's result ([action] 1: the fall ended on the cash packet). */
    fun handleResultAction(action: Int) =
        ApiClient.post<RedFallUpdateInfo>("red_rain/result", mapOf("action" to action), ::fail) { updateInfo.value = it }

    /** The fall is over: the round's timer is let go. */
    fun startDrop() {
        countDownTimer = null
    }

    /** Claims the full 100 yuan: the withdrawal on offer puts the page in withdraw mode. */
    fun confirmCoinFinish() = ApiClient.post<RedFallTxInfo>("red_rain/claim", onError = ::fail) { withdrawInfo.value = it }

    fun requestWithdraw(money: String, tid: String, type: String, source: String, payType: String) {
        val params = mapOf("money" to money, "tid" to tid, "type" to type, "source" to source, "pay_type" to payType)
        ApiClient.post<WithdrawResult>("red_rain/withdraw", params, { withdrawResult.value = RequestFailModel(it) }) {
            KeyValueStore.putString("ke_fu_url", it?.waiter_url ?: "")
            withdrawResult.value = it
        }
    }

    /**
     * The withdrawal's captcha: NetEase's captcha [captchaId] in [verifyMode] (the popup only for MODE_CAPTCHA); the
     * token its validate gives is checked on the server, and a passed check comes back as the withdrawal's
     * YiDunVerifyBean. A missed slide or a closed captcha stops the withdrawal.
     */
    fun verifyCaptcha(act: FragmentActivity, captchaId: String?, verifyMode: String?) {
        val popup = CaptchaConfiguration.ModeType.MODE_CAPTCHA.toString() == verifyMode
        val listener = object : CaptchaListener {
            override fun onReady() {}

            override fun onValidate(result: String, validate: String, msg: String) {
                if (validate.isEmpty()) withdrawResult.value = RequestFailModel(msg.ifEmpty { "验证未通过" })
                else verify(validate, "captcha") { withdrawResult.value = it }
            }

            override fun onError(code: Int, msg: String) {
                withdrawResult.value = RequestFailModel(msg)
            }

            override fun onClose(closeType: Captcha.CloseType) {
                if (closeType == Captcha.CloseType.USER_CLOSE) withdrawResult.value = RequestFailModel("验证已取消")
            }
        }
        val configuration = CaptchaConfiguration.Builder().captchaId(captchaId)
            .mode(if (popup) CaptchaConfiguration.ModeType.MODE_CAPTCHA else CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE)
            .listener(listener).timeout(10000L).build(act)
        Captcha.getInstance().init(configuration).validate()
    }

    /** The phone check through YiDun's one-key verification. */
    fun verifyPhone(act: FragmentActivity) = YiDunAuthUtil.get().onPermissions { token, _ ->
        verify(token, "phone") { verifyPhoneResult.value = true }
    }

    private fun verify(token: String?, scene: String?, onPassed: (YiDunVerifyBean) -> Unit) =
        ApiClient.post<YiDunVerifyBean>("yidun/verify", mapOf("token" to token, "sence" to scene), ::fail) {
            if (it?.result == true) onPassed(it) else withdrawResult.value = RequestFailModel("验证未通过")
        }

    fun bindAlipay() {
        val act = activity.get() ?: return
        PaymentHelper(act, object : AlipayBindListener {
            override fun onAlipayBindSuccess() {
                alipayBindResult.value = 200
            }

            override fun onAlipayBindFailed(msg: String?) {
                alipayBindResult.value = 0
            }
        }).bindAlipay()
    }

    /** Binds WeChat for the withdrawal: WeChat's answer comes back tagged with [position]. */
    fun retryWithdraw(position: Int) {
        val act = activity.get() ?: return
        wechatPosition = position.toString()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        LoginPresenter(act, object : LoginCallback {}).startWechatLogin(position.toString())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWx(event: BindWXEvent) {
        if (event.position != wechatPosition) return
        ApiClient.post<WechatBean>("wechat/bind", mapOf("code" to event.code), { wechatBindResult.value = it }) {
            wechatBindResult.value = it
        }
    }

    /** Reports where the user is; the server's risk check reads it before paying. */
    fun checkPermissions(latitude: String, longitude: String) =
        ApiClient.post<Any>("red_rain/location", mapOf("lat" to latitude, "lng" to longitude)) {}

    /** Asks once, through [fragment], for the location; its answer comes to the fragment as request 1003. */
    fun requestPermissionCheck(fragment: Fragment) {
        if (permissionAsked) return
        permissionAsked = true
        fragment.requestPermissions(LOCATION, 1003)
    }

    /** Another round after a reward video. */
    fun jumpTo(act: FragmentActivity, code: Int) =
        ADHelper.loadRewardAd(act, code, { resultAction.value = 2 }) { finishEvent.value = true }

    fun clear() {
        countDownTimer?.cancel()
        isRedWithdrawMode.value = false
        activity.clear()
    }

    override fun onCleared() {
        countDownTimer?.cancel()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val ROUND_SECONDS = 10L
        private val LOCATION = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    }
}
