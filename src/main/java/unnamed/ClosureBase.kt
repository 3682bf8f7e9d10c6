package unnamed

/** The Kotlin-facing name of [Invoker]: the captured state is [captured]. */
abstract class ClosureBase(val captured: Array<Any?>) : Invoker(captured)
