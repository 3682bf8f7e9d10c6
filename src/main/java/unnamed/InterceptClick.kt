package unnamed

/** Marks a click handler for the click aspect; nothing is woven in this build, so the body runs as is. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class InterceptClick
