package com.garrilix.jxjb.redenveloprain.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiClient
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.KeyValueStore

/** The red-rain sign-in: the money it brings toward 100 yuan, and whether a rain may start. */
class RedEnvelopRainSignViewModel : BaseViewModel() {
    private val signInfo = MutableLiveData<RedRainSignBean?>()
    private val startRain = MutableLiveData<Boolean>()

    fun signInfoLiveData(): LiveData<RedRainSignBean?> = signInfo
    fun startRainLiveData(): LiveData<Boolean> = startRain

    /** Signs in ([mode] as the page was opened); the money saved is kept for the result view. */
    fun requestSign(mode: String) = ApiClient.post<RedRainSignBean>("red_rain/sign", mapOf("mode" to mode), { ToastHelper.showToast(it) }) {
        save(it)
        signInfo.value = it
    }

    /** Refreshes the kept money for the result view. */
    fun loadResult() = ApiClient.post<RedRainSignBean>("red_rain/sign_info") { save(it) }

    fun startRain(act: FragmentActivity, code: Int) = ApiClient.post<Any>("red_rain/start", mapOf("from" to code), {
        ToastHelper.showToast(it)
        startRain.value = false
    }) { startRain.value = true }

    private fun save(bean: RedRainSignBean?) = KeyValueStore.putString("random_money", bean?.uGold ?: "0")
}

/** The money saved toward 100 yuan. */
class RedRainSignBean {
    var uGold: String? = null
}
