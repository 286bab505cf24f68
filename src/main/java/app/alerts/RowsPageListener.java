package app.alerts;

/**
 * Receives a loaded page of rows.
 */
public interface RowsPageListener {
    void onRowsLoaded(RowsPage page);
}
