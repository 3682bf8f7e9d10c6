package unnamed

import com.garrilix.common.network.ApiClient

/** Reports an ad's show or click (type "1" or "2") to the server. */
class AdEventReporter {
    fun report(adId: String, platformName: String, action: String, type: String, ecpm: String, positionName: String, requestId: String) {
        ApiClient.post<Any>("ad/report", mapOf(
            "ad_id" to adId, "platform" to platformName, "action" to action, "type" to type,
            "ecpm" to ecpm, "position" to positionName, "request_id" to requestId,
        )) {}
    }
}
