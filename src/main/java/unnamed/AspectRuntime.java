package unnamed;

import org.aspectj.lang.ProceedingJoinPoint;

/** The click aspect: around advice that lets an intercepted click run its body. */
public class AspectRuntime {
    private static final AspectRuntime INSTANCE = new AspectRuntime();

    public static AspectRuntime aspectOf() {
        return INSTANCE;
    }

    public Object aroundAdvice(ProceedingJoinPoint joinPoint) {
        try {
            return joinPoint.proceed();
        } catch (Throwable e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }
}
