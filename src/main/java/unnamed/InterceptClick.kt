package unnamed

/** Marks a click handler for the click aspect. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class InterceptClick
