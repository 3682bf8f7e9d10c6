/*
 * Each method posts one ApiClient request and writes the outcome to its own MutableLiveData for
 * the wallet to observe. Wallet data is wrapped in a Resource with a Status and the error message.
 * The phone check and WeChat binding publish booleans, and the rest publish the answer's result,
 * or null through fail. bindAndWithdraw sends no request itself and starts the WeChat login
 * instead.
 */
package com.garrilix.answer.mvvm.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.qcjb.AnswerWithdrawBean
import com.garrilix.common.bean.qcjb.SignupActivityBean
import com.garrilix.common.bean.qcjb.TakeLivesBean
import com.garrilix.common.bean.qcjb.WithdrawResultBean
import com.garrilix.common.bean.qcjb.YiDunVerifyBean
import com.garrilix.common.bean.qcjb.YiDunVerifyErrorBean
import com.garrilix.common.event.CsjConstants
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiClient
import com.garrilix.common.network.Resource
import com.garrilix.common.network.Status
import com.garrilix.walk.home.presenter.LoginPresenter
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.LoginCallback

/** The wallet's requests; each answer is published on the LiveData named after it. A failure is toasted. */
class UserWalletViewModel : BaseViewModel() {
    val userData = MutableLiveData<Resource<AnswerWithdrawBean.Result>?>()
    /**
     * Failure publishes null here through fail.
     */
    val withdrawResult = MutableLiveData<WithdrawResultBean.Result?>()
    val phoneVerify = MutableLiveData<Boolean?>()
    val yiDunVerify = MutableLiveData<YiDunVerifyBean.Result>()
    val captchaError = MutableLiveData<YiDunVerifyErrorBean.Result?>()
    /**
     * True after binding, false on failure.
     */
    val wxBind = MutableLiveData<Boolean>()
    val takeLives = MutableLiveData<TakeLivesBean.Result?>()
    val bmCgStatus = MutableLiveData<String?>()

    /**
     * Returns an error handler that toasts and, when given a target, publishes null on it.
     */
    private fun fail(target: MutableLiveData<*>?): (String) -> Unit = {
        ToastHelper.showToast(it)
        target?.value = null
    }

    /**
     * The error Resource keeps the message as well as toasting it.
     */
    fun loadUserData() = ApiClient.post<AnswerWithdrawBean>("answer/wallet", onError = {
        ToastHelper.showToast(it)
        userData.value = Resource(Status.ERROR, null, it)
    }) { userData.value = Resource(Status.SUCCESS, it?.result) }

    /** [type] "1": the first round, "2": the second; [withdrawType] 1 WeChat, 2 Alipay. */
    fun withdraw(type: String, withdrawId: String, withdrawType: String) = ApiClient.post<WithdrawResultBean>(
        "answer/withdraw", mapOf("type" to type, "withdraw_id" to withdrawId, "withdraw_type" to withdrawType), fail(withdrawResult)
    ) { withdrawResult.value = it?.result }

    /** The server's check of the one-click phone tokens. */
    fun checkPermission(token: String, accessToken: String) =
        ApiClient.post<YiDunVerifyBean.Result>("phone/check", mapOf("token" to token, "access_token" to accessToken), fail(null)) {
            // A null result and a false result both publish false.
            phoneVerify.value = it?.result == true
        }

    fun verifyCaptcha(validate: String, captchaId: String) =
        ApiClient.post<YiDunVerifyBean>("captcha/verify", mapOf("validate" to validate, "captcha_id" to captchaId), fail(null)) {
            // A failure or a null result leaves yiDunVerify unchanged.
            it?.result?.let(yiDunVerify::setValue)
        }

    /**
     * Failure only toasts. Success publishes the result, null included.
     */
    fun onCaptchaFailed() = ApiClient.post<YiDunVerifyErrorBean>("captcha/fail", onError = fail(null)) { captchaError.value = it?.result }

    /** Asks WeChat to authorise; its answer comes back as BindWXEvent at the wallet's position. */
    fun bindAndWithdraw(activity: FragmentActivity) =
        LoginPresenter(activity, object : LoginCallback {}).startWechatLogin("" + CsjConstants.userWallet)

    /**
     * code is sent as given, null included. Failure publishes false without a toast.
     */
    fun bindWx(code: String?) = ApiClient.post<Any>("wechat/bind", mapOf("code" to code), {
        wxBind.value = false
    }) { wxBind.value = true }

    /**
     * Posts the same endpoint as AnswerHomeViewModel.takeFreeEnergy. Failure publishes null on
     * takeLives.
     */
    fun closeEnergyOver() = ApiClient.post<TakeLivesBean>("answer/energy", onError = fail(takeLives)) { takeLives.value = it?.result }

    /**
     * Posts the same endpoint as AnswerHomeViewModel.applyChallenge and keeps only bm_is_success.
     * Failure publishes null.
     */
    fun closeActivity() = ApiClient.post<SignupActivityBean>("answer/challenge_apply", onError = fail(bmCgStatus)) {
        bmCgStatus.value = it?.result?.bm_is_success
    }
}
