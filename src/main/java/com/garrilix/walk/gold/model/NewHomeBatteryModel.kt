package com.garrilix.walk.gold.model

import com.garrilix.common.bean.GoldBean
import com.garrilix.common.network.ApiClient
import com.garrilix.walk.home.presenter.NewHomeStepPresenter
import unnamed.GoldListener

/**
 * The battery's charging reward: reports the state ("1" charging, "2" not) and claims the gold charging
 * earned. Each answer's ChargeRewardBean is published on NewHomeStepPresenter.chargeRewardLiveData.
 */
class NewHomeBatteryModel(private val listener: GoldListener) {
    fun requestChangeStatus(status: String) {
        ApiClient.post<ChargeRewardBean>("battery/status", mapOf("status" to status)) {
            it?.let { NewHomeStepPresenter.chargeRewardLiveData.value = it }
        }
    }

    fun requestReward(status: String, is_reward_all: String) {
        ApiClient.post<Claim>("battery/reward", mapOf("status" to status, "is_reward_all" to is_reward_all), { listener.onFailed(it) }) {
            it?.charge?.let { NewHomeStepPresenter.chargeRewardLiveData.value = it }
            listener.onSuccess(it?.gold, "")
        }
    }

    private class Claim(val gold: GoldBean?, val charge: ChargeRewardBean?)
}
