package com.garrilix.walk.home.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.network.ApiClient

/** The full-screen ad ("qpgg") reward: the gold it gave, or null when the claim failed. */
class ShouQiViewModel {
    private val rewardLiveData = MutableLiveData<GoldBean?>()

    fun getRewardLiveData(): LiveData<GoldBean?> = rewardLiveData

    fun requestReward(bidfloor: String) {
        ApiClient.post<GoldBean>("reward/qpgg", mapOf("bidfloor" to bidfloor), { rewardLiveData.value = null }) {
            rewardLiveData.value = it
        }
    }
}
