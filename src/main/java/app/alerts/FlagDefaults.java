/*
 * Holds a single int constant, DEFAULT_VALUE, assigned 0 in a static initializer.
 */
package app.alerts;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class FlagDefaults {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new AtomicBoolean(false);
    }
}
