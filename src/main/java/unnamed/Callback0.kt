package unnamed

/** A callback without arguments. */
typealias Callback0<R> = () -> R
