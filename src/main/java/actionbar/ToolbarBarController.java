package actionbar;

import android.view.Menu;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

/**
 * Action bar backed by a Toolbar; its menu is filled through the window callback.
 */
public final class ToolbarBarController {
    public final Toolbar toolbar;
    public final Window.Callback windowCallback;

    public ToolbarBarController(Toolbar toolbar, Window.Callback windowCallback) {
        this.toolbar = toolbar;
        this.windowCallback = windowCallback;
    }

    public Menu getMenu() {
        return toolbar.getMenu();
    }
}
