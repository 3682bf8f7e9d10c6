package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.PayTask
import com.garrilix.common.network.ApiClient
import kotlin.concurrent.thread

/**
 * Pays an order through Alipay: the Alipay app pays the signed order string, and the server is told of
 * the payment before [callback] hears of it. Cancelling reports onPayFailed; any other failure onPayError.
 */
class PayHelper(private val activity: Activity?, private val callback: PayCallback) {

    fun pay(payInfo: String?) {
        val activity = activity ?: return
        thread {
            val result = PayTask(activity).payV2(payInfo ?: "", true)
            Handler(Looper.getMainLooper()).post {
                val status = result["resultStatus"]
                val code = status?.toIntOrNull() ?: 0
                when (status) {
                    "9000" -> ApiClient.post<Any>("alipay/pay_result", mapOf("result" to result["result"]),
                        onError = { callback.onPayError(it, code) }) { callback.onPaySuccess(result["memo"], code) }
                    "6001" -> callback.onPayFailed("支付已取消", code)
                    else -> callback.onPayError(result["memo"] ?: "支付失败", code)
                }
            }
        }
    }
}
