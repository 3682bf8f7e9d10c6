package unnamed

/** A countdown's ticks: the value left (ms) and the countdown's id. */
interface CountdownCallback<T> {
    fun onCountdown(value: T, id: Int)
}
