/*
 * Looks up Throwable's public addSuppressed(Throwable) method once at class load and publishes it,
 * or null when none exists, for SuppressedExceptionAdder.
 */
package exceptions;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public abstract class SuppressionSupport {

    public static final Method addSuppressedMethod;

    static {
        Method[] throwableMethods = Throwable.class.getMethods();
        Intrinsics.checkNotNullExpressionValue(throwableMethods, "throwableMethods");
        Method method = null;
        int length = throwableMethods.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            Method candidate = throwableMethods[i];
            if (Intrinsics.areEqual(candidate.getName(), "addSuppressed")) {
                Class[] parameterTypes = candidate.getParameterTypes();
                Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                // The name alone is not enough: the candidate must take exactly one parameter of
                // type Throwable.
                if (parameterTypes.length == 1 && Intrinsics.areEqual(parameterTypes[0], Throwable.class)) {
                    method = candidate;
                    break;
                }
            }
            i++;
        }
        addSuppressedMethod = method;
        // The getSuppressed lookup result is not kept.
        for (Method candidate : throwableMethods) {
            if (Intrinsics.areEqual(candidate.getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
