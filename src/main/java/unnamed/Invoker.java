package unnamed;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** AspectJ's around closure under the woven code's name: holds the join point's state and runs its body. */
public abstract class Invoker extends AroundClosure {
    /** The captured state; the join point is the last slot. */
    protected Object[] args;

    public Invoker(Object[] args) {
        super(args);
        this.args = args;
    }

    /** The intercepted body. */
    public abstract Object invoke(Object[] args);

    @Override
    public Object run(Object[] args) {
        return invoke(args);
    }

    /** Links this closure to the join point in the last slot and returns it, ready to proceed. */
    public ProceedingJoinPoint proceed(int flags) {
        return linkClosureAndJoinPoint(flags);
    }
}
