/*
 * Fetches weather for a city through WeatherRequest and publishes the city name, current
 * conditions and forecast as LiveData for the weather screen to observe.
 */
package com.garrilix.bmcd.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.bmcd.bean.FutureWeather
import com.garrilix.bmcd.bean.RealtimeWeather
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.RequestCallback
import unnamed.WeatherRequest

class WeatherViewModel : BaseViewModel() {
    private val request by lazy { WeatherRequest() }

    val realtimeWeather: MutableLiveData<RealtimeWeather> =
        MutableLiveData()
    val futureWeather: MutableLiveData<List<FutureWeather>> =
        MutableLiveData()
    val cityName: MutableLiveData<String> =
        MutableLiveData()

    fun requestWeather(city: String?) {
        // Strips "市" from the name, so "北京市" becomes "北京"; a null city stays null.
        request.requestWeather(city?.replace("市",""), RequestCallback(onSuccess = {
            it?.info?.let { data ->
                cityName.value = data.city
                realtimeWeather.value = data.realtime
                futureWeather.value = data.future
            }
        }, onError = {
        }))
    }
}
