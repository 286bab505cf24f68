package app.listeners;

import android.widget.FrameLayout;
import android.widget.ImageView;

/** A market cell of the publish screen (key, label, line text) with its views and availability. */
public final class ImageItem {
    public final String key, title;
    public String subtitle;
    /**
     * New items start available. The two view fields stay null until assigned.
     */
    public boolean available = true;
    public ImageView image; public FrameLayout frame;

    public ImageItem(String filePath, String displayName) {
        this.key = filePath;
        this.title = displayName;
    }
}
