package unnamed

import com.garrilix.bmcd.bean.WeatherResult
import com.garrilix.common.network.ApiClient

/** The weather of a city (realtime and forecast) from the app's server; an empty city means the user's own. */
class WeatherRequest {
    fun requestWeather(city: String?, cb: RequestCallback<WeatherResult>) {
        ApiClient.post<WeatherResult>("weather", mapOf("city" to city), onError = cb.onError, onSuccess = cb.onSuccess)
    }
}
