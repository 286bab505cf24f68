package app.alerts;

import android.view.View;

/**
 * A floating view docked at the edge of its host; after a pause it slides mostly off the edge.
 */
public final class EdgeDockHelper {
    public final View host;
    public final View floatingView;

    public EdgeDockHelper(View host, View floatingView) {
        this.host = host;
        this.floatingView = floatingView;
    }
}
