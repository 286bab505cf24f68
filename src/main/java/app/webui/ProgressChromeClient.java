package app.webui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows the page's loading progress in the bar and hides the bar once the page is loaded. The kind
 * is the caller's tag.
 */
public final class ProgressChromeClient extends WebChromeClient {
    public final ProgressBar progressBar;
    public final int kind;

    public ProgressChromeClient(ProgressBar progressBar, int kind) {
        this.progressBar = progressBar;
        this.kind = kind;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(newProgress);
        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }
}
