package ref;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * A session's WebView, held weakly.
 */
public class WeakWebView extends WeakReference<WebView> {

    public WeakWebView(WebView webView) {
        super(webView);
    }
}
