package ads.session;

import bridge.OmidBridge;
import bridge.Platform;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.webkit.WebView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import model.ScriptResource;
import session.SessionContext;
import model.SessionInfo;

import util.JsonHelper;
import util.TimeSource;

import org.json.JSONObject;

/**
 * Ad session that creates its own WebView and loads the session's resources into it.
 */
public class HtmlAdSession extends AdSession {

    //<editor-fold desc="Attributes">
    public final String sessionId;

    /**
     * Resources loaded into the WebView that createWebView builds, keyed by the name passed to the
     * bridge.
     */
    public final Map<String, ScriptResource> resources;

    public WebView webView;

    /**
     * Null until createWebView runs; releaseWebView then measures the teardown delay from this
     * time.
     */
    public Long loadStartTime = null;
    //</editor-fold>

    //<editor-fold desc="Constructors">
    public HtmlAdSession(Map<String, ScriptResource> resources, String sessionId) {
        this.resources = resources;
        this.sessionId = sessionId;
    }
    //</editor-fold>

    //<editor-fold desc="Controls">
    /**
     * Passes the session's resources as the extra data of the start message.
     */
    @Override
    public void startSession(SessionContext sessionContext, SessionInfo sessionInfo) {
        JSONObject resourceKeys = new JSONObject();
        // Reads the resource map from sessionInfo, not the resources field.
        Map<String, ScriptResource> resources = sessionInfo.getResourceMap();
        for (String key : resources.keySet()) {
            JsonHelper.put(resourceKeys, key, resources.get(key));
        }
        startAdSession(sessionContext, sessionInfo, resourceKeys);
    }

    /**
     * Returns the raw WebView of the given session.
     */
    public static WebView extractWebView(HtmlAdSession htmlAdSession) {
        return htmlAdSession.webView;
    }

    @Override
    public void releaseWebView() {
        super.releaseWebView();

        long BRIDGE_SHUTDOWN_MAX_TIME_MS = 4000;

        // With no load time recorded, elapsed counts as the full 4000 ms, so the wait drops to the
        // 2000 ms floor.
        long timeElapsedFromLoadMs = BRIDGE_SHUTDOWN_MAX_TIME_MS;
        if (loadStartTime != null) {
            timeElapsedFromLoadMs = TimeUnit.MILLISECONDS.convert(
                    TimeSource.nanoTime() - loadStartTime, TimeUnit.NANOSECONDS);
        }
        // For example, a load 1500 ms ago waits 2500 ms, and a load 3000 ms ago waits 1000 ms,
        // raised to 2000.
        long waitTime = BRIDGE_SHUTDOWN_MAX_TIME_MS - timeElapsedFromLoadMs;
        // Wait at least 2000 ms before destroying
        waitTime = Math.max(waitTime, 2000);

        // Destroy the WebView held at the time of release after the delay
        new Handler().postDelayed(new Runnable() {
            // The field initializer runs when the Runnable is created, before webView is set to
            // null below, so it keeps the current view.
            public final WebView webViewToDestroy = extractWebView(HtmlAdSession.this);

            @Override
            public void run() {
                webViewToDestroy.destroy();
            }
        }, waitTime);

        webView = null;
    }
    //</editor-fold>

    //<editor-fold desc="Optimized WebView load">
    @Override
    public void onAttach() {
        super.onAttach();
        createWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void createWebView() {
        webView = new WebView(Platform.getInstance().getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        setWebView(webView);

        // The bridge session is created before any resource is added to it.
        OmidBridge.getInstance().createAdSession(webView, sessionId);

        for (String key : resources.keySet()) {
            ScriptResource resource = resources.get(key);
            String url = resource.getUrl().toExternalForm();

            OmidBridge.getInstance().addResource(webView, url, key);
        }
        // Set after all resources are queued; releaseWebView counts its delay from here.
        loadStartTime = TimeSource.nanoTime();
    }
    //</editor-fold>

}
