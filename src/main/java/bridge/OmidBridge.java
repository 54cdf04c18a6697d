package bridge;

import android.webkit.WebView;

import model.AdEventType;

import org.json.JSONObject;

/**
 * Sends a session's messages into its WebView: each method evaluates one JavaScript call
 * {@code omidBridge.<methodName>(<arguments as JSON>)}. A null WebView sends nothing.
 */
public class OmidBridge {

    private static final OmidBridge INSTANCE = new OmidBridge();

    public static OmidBridge getInstance() {
        return INSTANCE;
    }

    public void startImpression(WebView webView) {
        call(webView, "startImpression");
    }

    public void sendEvent(WebView webView, AdEventType adEventType, String data) {
        call(webView, "sendEvent", quote(adEventType.getEventName()), quote(data));
    }

    public void sendVolumeChange(WebView webView, float mediaVolume) {
        call(webView, "sendVolumeChange", String.valueOf(mediaVolume));
    }

    public void sendEventWithData(WebView webView, String event, JSONObject data) {
        call(webView, "sendEventWithData", quote(event), json(data));
    }

    public void sendSessionData(WebView webView, JSONObject sessionData) {
        call(webView, "sendSessionData", json(sessionData));
    }

    /**
     * The start message: session id, session description, resources (key to value) and the extra
     * data (null when there is none).
     */
    public void sendStart(WebView webView, String sessionId, JSONObject context,
                          JSONObject resources, JSONObject extra) {
        call(webView, "sendStart", quote(sessionId), json(context), json(resources), json(extra));
    }

    public void finishSession(WebView webView) {
        call(webView, "finishSession");
    }

    public void sendAppState(WebView webView, String state) {
        call(webView, "sendAppState", quote(state));
    }

    public void sendJson(WebView webView, JSONObject jsonObject) {
        call(webView, "sendJson", json(jsonObject));
    }

    public void signalLoaded(WebView webView) {
        call(webView, "signalLoaded");
    }

    /**
     * The state is the JSON text of a view tree, passed on as it is.
     */
    public void notifyState(WebView webView, String state) {
        call(webView, "notifyState", state);
    }

    public void createAdSession(WebView webView, String sessionId) {
        call(webView, "createAdSession", quote(sessionId));
    }

    public void addResource(WebView webView, String url, String key) {
        call(webView, "addResource", quote(url), quote(key));
    }

    private static void call(WebView webView, String method, String... jsonArgs) {
        if (webView == null)
            return;
        webView.evaluateJavascript("omidBridge." + method + "(" + String.join(",", jsonArgs) + ")", null);
    }

    private static String quote(String text) {
        return text == null ? "null" : JSONObject.quote(text);
    }

    private static String json(JSONObject jsonObject) {
        return jsonObject == null ? "null" : jsonObject.toString();
    }
}
