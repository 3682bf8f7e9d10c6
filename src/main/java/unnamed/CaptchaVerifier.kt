/*
 * Sends the slider captcha's outcome to the server and hands the reply to a ResultCallback, with
 * code 200 on success and 0 on error. verify posts the passed token and captcha id, and retry
 * reports a miss. Each reply is copied into the bean type the callers expect; the import aliases
 * tell the two bean sets apart.
 */
package unnamed

import com.garrilix.common.network.ApiClient
import com.garrilix.common.bean.YiDunVerifyBean
import com.garrilix.common.bean.YiDunVerifyErrorBean
import com.garrilix.common.bean.qcjb.YiDunVerifyBean as VerifyAnswer
import com.garrilix.common.bean.qcjb.YiDunVerifyErrorBean as ErrorAnswer

/** Reports the slider captcha to the server: a passed one's token (YiDunVerifyBean) or a miss (YiDunVerifyErrorBean). */
class CaptchaVerifier(private val callback: ResultCallback<Any>) {
    fun verify(validate: String, captchaId: String) =
        ApiClient.post<VerifyAnswer>("captcha/verify", mapOf("validate" to validate, "captcha_id" to captchaId), { callback.onFailure(it, 0) }) {
            // A missing reply or result counts as not passed (false).
            callback.onSuccess(YiDunVerifyBean().apply { result = it?.result?.result == true }, 200)
        }

    fun retry() = ApiClient.post<ErrorAnswer>("captcha/fail", onError = { callback.onFailure(it, 0) }) {
        callback.onSuccess(YiDunVerifyErrorBean().apply {
            captcha_verify_out = it?.result?.captcha_verify_out == true
            captcha_verify_out_text = it?.result?.captcha_verify_out_text
        }, 200)
    }
}
