package unnamed

/** A task posted to run later. */
abstract class SafeRunnable : Runnable
