package unnamed;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.runtime.reflect.Factory;

/** AspectJ's join-point factory (final in aspectjrt) under the woven code's name. */
public class JoinPointFactory {
    private final Factory factory;

    public JoinPointFactory(String fileName, Class<?> lexicalClass) {
        factory = new Factory(fileName, lexicalClass);
    }

    public Signature makeMethodSig(String modifiers, String name, String declaringType, String paramTypes,
                                   String paramNames, String exceptionTypes, String returnType) {
        return factory.makeMethodSig(modifiers, name, declaringType, paramTypes, paramNames, exceptionTypes, returnType);
    }

    public JoinPoint.StaticPart makeSJP(String kind, Signature sig, int line) {
        return factory.makeSJP(kind, sig, line);
    }

    public static JoinPoint makeJP(JoinPoint.StaticPart staticPart, Object thisObj, Object target, Object arg0) {
        return Factory.makeJP(staticPart, thisObj, target, arg0);
    }
}
