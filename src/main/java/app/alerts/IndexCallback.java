/*
 * Callback that receives a selected position as an int index.
 */
package app.alerts;

public interface IndexCallback {

    void onIndexSelected(int index);
}
