/*
 * Runs Alipay authorisation off the main thread, then, on the main thread, sends the returned auth
 * code to the server's bind call and reports through the callbacks.
 */
package com.garrilix.common.utils.ali

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.AuthTask
import com.garrilix.common.network.ApiClient
import kotlin.concurrent.thread

/** Alipay authorisation of a server-signed auth string; the server binds the authorised account. */
object AliAuthHelper {
    fun auth(activity: Activity, authStr: String, onSuccess: () -> Unit, onFail: () -> Unit) {
        thread {
            val result = AuthTask(activity).authV2(authStr, true)
            Handler(Looper.getMainLooper()).post {
                // Any resultStatus other than "9000" fails without calling the server.
                if (result["resultStatus"] != "9000") return@post onFail()
                // The code is the text after "auth_code=" up to the next '&'.
                val code = result["result"]?.substringAfter("auth_code=")?.substringBefore('&') ?: ""
                ApiClient.post<Any>("alipay/bind", mapOf("auth_code" to code), { onFail() }) { onSuccess() }
            }
        }
    }
}
