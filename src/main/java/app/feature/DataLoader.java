package app.feature;

/**
 * Per-user data that UserDataCoordinator loads after sign-in and clears on sign-out.
 */
public interface DataLoader {
    /** Loads the data and reports once to the callback. */
    void load(LoadCallback callback);

    void clear();
}
