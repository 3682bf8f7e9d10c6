package unnamed

/** The outcome of an Alipay payment; [type] is Alipay's result status (9000 paid, 6001 cancelled, ...). */
interface PayCallback {
    fun onPaySuccess(msg: String?, type: Int)
    fun onPayFailed(msg: String?, type: Int)
    fun onPayError(msg: String?, type: Int)
}
