package webauth;

import android.webkit.WebView;

/**
 * The authorisation web page shown during QQ login: its web view and the page it loads.
 */
public final class AuthWebDialog {
    public WebView webView;
    public String url;

    public AuthWebDialog(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }
}
