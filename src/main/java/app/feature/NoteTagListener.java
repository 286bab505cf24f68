/*
 * Result callback for note tag operations: an error message or success.
 */
package app.feature;

public interface NoteTagListener {
    void onError(String message);
    void onSuccess();
}
