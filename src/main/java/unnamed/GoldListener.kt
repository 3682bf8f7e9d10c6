/*
 * Receives a gold request's result: the bean and a message, or an error message.
 */
package unnamed

import com.garrilix.common.bean.GoldBean

interface GoldListener {
    fun onSuccess(goldBean: GoldBean?, message: String?)
    fun onFailed(msg: String?)
}
