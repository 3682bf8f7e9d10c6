package com.common.withdraw.tixian

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.common.withdraw.dialog.WithdrawSuccessNewDialog
import com.common.withdraw.dialog.WithdrawTipDialog
import com.garrilix.common.bean.qcjb.DailyTaskResultBean
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiClient
import com.lxj.xpopup.XPopup
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * The lotteries' withdrawal: the server pays out, or refuses for the balance (tip 0) or for today's
 * count (tip 1). A payout that brings a new withdraw task is shown first in WithdrawSuccessNewDialog.
 */
open class WithdrawViewModel : BaseViewModel() {
    protected val dailyTask = MutableLiveData<DailyTaskResultBean.Result?>()

    open fun withdraw(activity: FragmentActivity, bean: WithdrawInfoBean, type: Int) {
        val params = mapOf("money" to bean.money, "user_money" to bean.user_money, "pay_type" to bean.pay_type, "type" to type)
        ApiClient.post<Answer>("lottery/withdraw", params, onError = { onWithdrawFailed(it) }) { data ->
            val answer = data ?: Answer(null, null, null)
            val tip = answer.tip_type
            when {
                tip != null -> {
                    XPopup.Builder(activity).asCustom(WithdrawTipDialog(activity, tip) {}).show()
                    onWithdrawFailed(null)
                }
                answer.task_info != null -> XPopup.Builder(activity).asCustom(
                    WithdrawSuccessNewDialog(activity, bean.money?.toFloatOrNull() ?: 0f, bean.pay_type ?: 0,
                        answer.task_info, answer.status_text) { onWithdrawn(bean) }).show()
                else -> onWithdrawn(bean)
            }
            loadDailyTask()
        }
    }

    /** The payout went through (after the new-task popup, if one came). */
    protected open fun onWithdrawn(bean: WithdrawInfoBean) {}

    /** The withdrawal was refused ([msg] null: a tip popup said why). */
    protected open fun onWithdrawFailed(msg: String?) {
        ToastHelper.showToast(msg)
    }

    private fun loadDailyTask() {
        ApiClient.post<DailyTaskResultBean.Result>("task/daily_result") { dailyTask.value = it }
    }

    /** The server's answer to a withdrawal: a refusal's tip, or the new task a payout brings. */
    private class Answer(val tip_type: Int?, val task_info: String?, val status_text: String?)
}
