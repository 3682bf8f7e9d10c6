package unnamed

/** Which view the red-rain sign page shows: the sign-in or the result. */
object RedSignState {
    private const val SIGN = 1
    private const val RESULT = 2
    var state = SIGN
        private set

    fun setState(state: Int) {
        this.state = state
    }

    fun signState() = SIGN

    fun resultState() = RESULT
}
