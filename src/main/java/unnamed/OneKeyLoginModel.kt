package unnamed

import com.garrilix.common.network.ApiClient
import com.garrilix.walk.home.model.RequestIds

/** One-key login: sends the app's package name and label for the user. */
class OneKeyLoginModel(private val cb: ModelCallback<Any?>) {
    val requestId = RequestIds.next()

    fun request(uid: String?, packageName: String?, packageLabel: String?) {
        val params = mapOf("uid" to uid, "package_name" to packageName, "package_label" to packageLabel)
        ApiClient.post<Any>("onekey/login", params, { cb.onRequestFailed(it, requestId) }) { cb.onRequestSuccess(it, requestId) }
    }
}
