/*
 * Callback interface that receives a single string result.
 */
package app.listeners;

public interface ResultCallback {
    void onResult(String str);
}
