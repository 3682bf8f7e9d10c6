package unnamed

/** The answer to binding a WeChat account: onResponse with code 200 on success, onFail when the request failed. */
interface WechatBindCallback {
    fun onFail(code: Int, reason: String)
    fun onResponse(code: Int, errDesc: String)
}
