package app.feature;

/**
 * Told once when a DataLoader has finished loading.
 */
public interface LoadCallback {
    void onComplete(boolean success);
}
