package app.http;

/**
 * Request headers as a flat name, value, name, value array, as UserDataCoordinator.build makes them.
 */
public final class Headers {
    public final String[] namesAndValues;

    public Headers(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }
}
