package unnamed

/** How a withdrawal dialog ended: 0 withdrawn, 1 closed or failed, 2 customer service opened. */
fun interface WithdrawResultListener {
    fun onResult(result: Int)
}
