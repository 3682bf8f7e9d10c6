/*
 * Three entry points share one authorize flow, differing only in the server path and the listener
 * pair they call. The flow fetches a signed auth string, runs Alipay's blocking authV2 on a worker
 * thread, returns to the main thread and then posts the auth code; a returned uid is stored as the
 * user id.
 */
package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.AuthTask
import com.garrilix.common.network.ApiClient
import kotlin.concurrent.thread

/**
 * Alipay authorisation: the server signs an auth request, the Alipay app authorises it, and the server
 * turns the auth code into a login or a bound account.
 */
class PaymentHelper(private val activity: Activity, private val listener: AlipayBindListener) {

    fun startAlipayLogin() = authorize("login/alipay", listener::onZfbLoginSuccess, listener::onZfbLoginFailed)

    fun startAuth() = authorize("alipay/bind", listener::onAuthSuccess, listener::onAuthFailed)

    fun bindAlipay() = authorize("alipay/bind", listener::onAlipayBindSuccess, listener::onAlipayBindFailed)

    private fun authorize(path: String, onSuccess: () -> Unit, onFailed: (String?) -> Unit) {
        ApiClient.post<AuthInfo>("alipay/auth_info", onError = onFailed) { info ->
            thread {
                val result = AuthTask(activity).authV2(info?.auth_str ?: "", true)
                Handler(Looper.getMainLooper()).post {
                    // Any status other than 9000 fails with Alipay's memo.
                    if (result["resultStatus"] != "9000") return@post onFailed(result["memo"])
                    // The code is cut out of the result string:
                    // "success=true&auth_code=ABC&user_id=1" gives ABC.
                    val code = result["result"]?.substringAfter("auth_code=")?.substringBefore('&') ?: ""
                    ApiClient.post<Map<*, *>>(path, mapOf("auth_code" to code), onFailed) {
                        (it?.get("uid") as? String)?.let(UserInfoManager.get()::setUserId)
                        onSuccess()
                    }
                }
            }
        }
    }

    private class AuthInfo(val auth_str: String?)
}
