/*
 * Adds a suppressed exception to a throwable through the Throwable.addSuppressed method found by
 * reflection in SuppressionSupport, and does nothing when that lookup found no method. Any failure
 * from the reflective call is rethrown unchecked.
 */
package exceptions;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

public class SuppressedExceptionAdder {
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            Method method = SuppressionSupport.addSuppressedMethod;
            if (method != null) {
                method.invoke(cause, exception);
            }
        } catch (Throwable throwable) {
            // Method.invoke wraps an exception thrown by the target in InvocationTargetException,
            // which is rethrown here as it is.
            throw sneakyThrow(throwable);
        }
    }

    public Random newStrategy() {
        return new FallbackThreadLocalRandom();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
