package ads.session;

import android.annotation.SuppressLint;
import android.webkit.WebView;

/**
 * Ad session bound to an existing WebView; enables JavaScript on it if needed.
 */
public class WebViewAdSession extends AdSession {

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewAdSession(WebView webView) {
        // A null WebView is accepted and stored; JavaScript is only switched on when off.
        if (webView != null && !webView.getSettings().getJavaScriptEnabled())
            webView.getSettings().setJavaScriptEnabled(true);

        setWebView(webView);
    }

}
