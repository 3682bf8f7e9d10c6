package unnamed

/** A callback with one argument. */
typealias Callback1<P, R> = (P) -> R
