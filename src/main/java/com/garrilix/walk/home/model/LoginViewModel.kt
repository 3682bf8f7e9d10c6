package com.garrilix.walk.home.model

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.TargetWithdrawResultBean
import com.garrilix.common.network.ApiClient
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class LoginViewModel : BaseViewModel() {
    /** The RTA payout: the bean the server paid, or null when it failed. */
    val withdrawResult = MutableLiveData<TargetWithdrawResultBean?>()

    /** Asks the server for the RTA one-yuan Alipay payout. */
    fun requestTargetWithdraw() {
        ApiClient.post<TargetWithdrawResultBean>("rta/withdraw", onError = { withdrawResult.value = null }) {
            withdrawResult.value = it
        }
    }
}
