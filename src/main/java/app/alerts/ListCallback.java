package app.alerts;

import java.util.ArrayList;

/**
 * Receives a loaded list, such as the user's saved alert conditions.
 */
public interface ListCallback {
    void onListReady(ArrayList list);
}
