package app.listeners;

import android.widget.FrameLayout;
import android.widget.ImageView;

/** An image entry with its views and selection state. */
public final class ImageItem {
    public final String filePath, displayName;
    /**
     * New items start selected. The two view fields stay null until assigned.
     */
    public boolean isSelected = true;
    public ImageView imageView; public FrameLayout container;

    public ImageItem(String filePath, String displayName) {
        this.filePath = filePath;
        this.displayName = displayName;
    }
}
