/*
 * Each method posts one ApiClient request and writes the answer's result to its own
 * MutableLiveData, which dialogs and pages observe. Most failures go through fail, which toasts
 * the message and, when given a target, publishes null so observers see the failure. Home data and
 * the task list instead wrap the outcome in ApiResult or Resource with a Status. Withdrawals and
 * phone binding publish booleans. signIn writes two fields, and applyWithdraw splits its answer
 * between two.
 */
package com.garrilix.answer.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.ccy.RedPackageBean
import com.garrilix.common.bean.qcjb.AnswerHomeBean
import com.garrilix.common.bean.qcjb.AnswerRankBean
import com.garrilix.common.bean.qcjb.AnswerRollingBean
import com.garrilix.common.bean.qcjb.AnswerSignInBean
import com.garrilix.common.bean.qcjb.ChallengeResultBean
import com.garrilix.common.bean.qcjb.GameTaskBean
import com.garrilix.common.bean.qcjb.SignupActivityBean
import com.garrilix.common.bean.qcjb.TakeLivesBean
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiClient
import com.garrilix.common.network.ApiResult
import com.garrilix.common.network.Resource
import com.garrilix.common.network.Status
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/** The answer home's requests; each answer is published on the LiveData named after it. A failure is toasted. */
class AnswerHomeViewModel : BaseViewModel() {
    /** A withdrawal's answer: done, or an Alipay authorisation the server signed to bind the account first. */
    class AuthInfo(val auth_str: String?, val done: Boolean)

    /**
     * Wrapped with a Status so observers can tell a failed request from a successful null result.
     */
    val resultData = MutableLiveData<ApiResult<AnswerHomeBean.Result>?>()
    val signInListData = MutableLiveData<AnswerSignInBean.Result?>()
    val signInData = MutableLiveData<AnswerSignInBean.Result?>()
    val rollingInfoData = MutableLiveData<AnswerRollingBean.Result?>()
    val challengeResultData = MutableLiveData<ChallengeResultBean.Result?>()
    val openLimitActivityData = MutableLiveData<String?>()
    val getFreeEnergyData = MutableLiveData<TakeLivesBean.Result?>()
    val aliAuthData = MutableLiveData<AuthInfo?>()
    /**
     * False on a failed request, or on an answer that is not done.
     */
    val applyWithdrawData = MutableLiveData<Boolean>()
    val bindResultData = MutableLiveData<Boolean>()
    val rankData = MutableLiveData<AnswerRankBean.Result?>()
    /**
     * EMPTY when the answer has no tasks, and ERROR with the failure message.
     */
    val taskListState = MutableLiveData<Resource<GameTaskBean.Result>>()
    val taskResult = MutableLiveData<RedPackageBean?>()
    /** The game tasks of each tab, as last loaded. */
    val taskMap = mutableMapOf<Int?, List<GameTaskBean.Result.TaskItemBean>?>()

    /**
     * Returns an error handler. With a null target it only toasts and leaves every LiveData as it
     * was.
     */
    private fun fail(target: MutableLiveData<*>?): (String) -> Unit = {
        ToastHelper.showToast(it)
        target?.value = null
    }

    fun getHomeData() = ApiClient.post<AnswerHomeBean>("answer/home", onError = {
        ToastHelper.showToast(it)
        resultData.value = ApiResult(Status.ERROR, null)
    }) { resultData.value = ApiResult(Status.SUCCESS, it?.result) }

    /**
     * Failure only toasts, so signInListData keeps its last days.
     */
    fun getSignInList() = ApiClient.post<AnswerSignInBean>("answer/sign_list", onError = fail(null)) { signInListData.value = it?.result }

    /** Signs in today; the new day list is published on signInListData, then on signInData. */
    fun signIn() = ApiClient.post<AnswerSignInBean>("answer/sign", onError = fail(signInData)) {
        // The list is set first, so the dialog's grid is updated before signInData observers run.
        signInListData.value = it?.result
        signInData.value = it?.result
    }

    /**
     * No onError is passed, so a failure publishes nothing here.
     */
    fun getRollingInfo() = ApiClient.post<AnswerRollingBean>("answer/rolling") { rollingInfoData.value = it?.result }

    fun getChallengeResult() = ApiClient.post<ChallengeResultBean>("answer/challenge_result", onError = fail(null)) {
        challengeResultData.value = it?.result
    }

    fun applyChallenge() = ApiClient.post<SignupActivityBean>("answer/challenge_apply", onError = fail(null)) {
        // Only bm_is_success is kept. A null result publishes null.
        openLimitActivityData.value = it?.result?.bm_is_success
    }

    /**
     * Failure publishes null on the same field, so its observers see both outcomes.
     */
    fun takeFreeEnergy() = ApiClient.post<TakeLivesBean>("answer/energy", onError = fail(getFreeEnergyData)) {
        getFreeEnergyData.value = it?.result
    }

    fun getRankList() = ApiClient.post<AnswerRankBean>("answer/rank", onError = fail(null)) { rankData.value = it?.result }

    /** Withdraws the challenge prize by [way] (1 WeChat, 2 Alipay); an unbound Alipay comes back to be authorised. */
    fun applyWithdraw(way: Int) = ApiClient.post<AuthInfo>("answer/challenge_withdraw", mapOf("way" to way.toString()), {
        // On failure it toasts and publishes false. On success, a non-null auth_str goes to
        // aliAuthData and applyWithdrawData is left untouched. Otherwise applyWithdrawData gets
        // done, with a null answer counting as false.
        ToastHelper.showToast(it)
        applyWithdrawData.value = false
    }) { if (it?.auth_str != null) aliAuthData.value = it else applyWithdrawData.value = it?.done == true }

    fun sendSms(phone: String) = ApiClient.post<Any>("sms/send", mapOf("phone" to phone), { ToastHelper.showToast(it) }) {
        // Success only toasts; sendSms publishes nothing.
        ToastHelper.showToast("验证码已发送")
    }

    /** Binds [phone] by its SMS [code]; the answer is published on bindResultData. */
    fun bindPhone(phone: String, code: String) = ApiClient.post<Boolean>("sms/verify", mapOf("phone" to phone, "code" to code), {
        // Failure toasts and publishes false. Success publishes true, whatever the body holds.
        ToastHelper.showToast(it)
        bindResultData.value = false
    }) { bindResultData.value = true }

    fun loadGameTasks(type: String) = ApiClient.post<GameTaskBean>("answer/tasks", mapOf("type" to type), {
        // The failure message is kept in the Resource and is not toasted.
        taskListState.value = Resource(Status.ERROR, null, it)
    }) {
        val result = it?.result
        // A null result, a null taskList or zero tasks gives EMPTY, while three tasks give
        // SUCCESS.
        taskListState.value = Resource(if (result?.taskList.isNullOrEmpty()) Status.EMPTY else Status.SUCCESS, result)
    }

    /**
     * The whole bean is published, not a result field. Failure only toasts.
     */
    fun takeTask(id: String) = ApiClient.post<RedPackageBean>("answer/task_take", mapOf("id" to id), fail(null)) { taskResult.value = it }
}
