/*
 * Wraps a holder for the ad's WebView and forwards lifecycle and measurement events to the bridge
 * singleton, each call aimed at whatever WebView is held at that moment. Subclasses decide how the
 * WebView arrives: setWebView replaces the holder, releaseWebView clears it, and onAttach is an
 * empty hook. startSession and startAdSession assemble the start message from the caller's context
 * and session info. Visibility reports are filtered by a timestamp threshold set in resetState,
 * and a not-visible state is forwarded only when it is entered.
 */
package ads.session;

import bridge.OmidBridge;
import bridge.Platform;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import model.AdEventType;
import model.AdEvents;
import model.AdSessionData;
import model.ScriptResource;
import session.SessionContext;
import model.SessionInfo;

import listener.SessionStateListener;

import util.DeviceInfoProvider;
import util.JsonHelper;
import util.TimeSource;

import ref.WeakWebView;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AdSession {
    
    //<editor-fold desc="Attributes">
    public AdState adState;
    public AdEvents adEvents;
    public SessionStateListener sessionListener;
    public WeakWebView webViewRef;
    /**
     * Nanosecond timestamp from TimeSource taken at the last resetState; visibility reports
     * stamped earlier than this are dropped.
     */
    public long visibleThreshold;
    //</editor-fold>

    //<editor-fold desc="Constructor">
    public AdSession() {
        // Sets the threshold at construction, so reports timed before the session existed are
        // ignored, and starts in the idle state.
        resetState();
        // Wraps null so getWebView and hasWebView work before any WebView is set; hasWebView stays
        // false until setWebView.
        webViewRef = new WeakWebView(null);
    }
    //</editor-fold>

    //<editor-fold desc="Accessors">
    public SessionStateListener getSessionListener() {
        return sessionListener;
    }

    public AdEvents getAdEvents() {
        return adEvents;
    }

    public void setAdEvents(AdEvents adEvents) {
        this.adEvents = adEvents;
    }

    /**
     * False before setWebView and after releaseWebView clears the holder.
     */
    public boolean hasWebView() {
        return webViewRef.get() != null;
    }

    public WebView getWebView() {
        return webViewRef.get();
    }
    //</editor-fold>

    //<editor-fold desc="Controls">
    public void setWebView(WebView webView) {
        // Builds a new holder rather than updating the old one, so later calls no longer reach the
        // previous WebView.
        webViewRef = new WeakWebView(webView);
    }

    public void releaseWebView() {
        webViewRef.clear();
    }
    //</editor-fold>

    //<editor-fold desc="Interface Delegates">
    public void onAttach() {
    }

    public void startImpression() {
        OmidBridge.getInstance().startImpression(getWebView());
    }

    public void sendEvent(AdEventType adEventType, String data) {
        OmidBridge.getInstance().sendEvent(getWebView(), adEventType, data);
    }

    public void sendVolumeChange(float mediaVolume) {
        OmidBridge.getInstance().sendVolumeChange(getWebView(), mediaVolume);
    }

    public void sendSimpleEvent(String simpleEvent) {
        // The null payload is what separates a plain event from sendEventWithData.
        OmidBridge.getInstance().sendEventWithData(getWebView(), simpleEvent, null);
    }

    public void sendEventWithData(String simpleEvent, JSONObject jsonObject) {
        OmidBridge.getInstance().sendEventWithData(getWebView(), simpleEvent, jsonObject);
    }

    public void sendSessionData(AdSessionData adSessionData) {
        // The session data is sent in its JSON form, so adSessionData must not be null.
        OmidBridge.getInstance().sendSessionData(getWebView(), adSessionData.getJson());
    }

    /**
     * Sends the session start message without extra data.
     * @param sessionContext data from the caller
     * @param sessionInfo session description
     */
    public void startSession(SessionContext sessionContext, SessionInfo sessionInfo) {
        // Passes null as the extra data; HtmlAdSession overrides this to pass its resource map
        // instead.
        startAdSession(sessionContext, sessionInfo, null);
    }

    /**
     * Builds the session start message and sends it through the bridge.
     * @param sessionContext data from the caller
     * @param sessionInfo session description
     * @param json extra data passed along with the start message
     */
    public void startAdSession(SessionContext sessionContext, SessionInfo sessionInfo, JSONObject json) {
        // The context's session id, which the view tree also carries, is the start message's id.
        String sessionId = sessionContext.getSessionId();

        // Context object of the start message; environment is always app.
        JSONObject jsonObject = new JSONObject();
        JsonHelper.put(jsonObject, "environment", "app");

        JsonHelper.put(jsonObject, "adSessionType", sessionInfo.getAdSessionType());
        JsonHelper.put(jsonObject, "deviceInfo", DeviceInfoProvider.getDeviceInfo());

        JSONArray jsonArray = new JSONArray();
        jsonArray.put("clid");
        jsonArray.put("vlid");
        JsonHelper.put(jsonObject, "supports", jsonArray);

        // omsdk info
        JSONObject omidNativeInfo = new JSONObject();
        JsonHelper.put(omidNativeInfo, "partnerName", sessionInfo.getPartner().getName());
        JsonHelper.put(omidNativeInfo, "partnerVersion", sessionInfo.getPartner().getVersion());
        JsonHelper.put(jsonObject, "omidNativeInfo", omidNativeInfo);

        // App info
        JSONObject appJson = new JSONObject();
        JsonHelper.put(appJson, "libraryVersion", "1.3.35-Huawei");
        // appId is the host application's package name, read from the platform context.
        JsonHelper.put(appJson, "appId", Platform.getInstance().getContext().getApplicationContext().getPackageName());
        JsonHelper.put(jsonObject, "app", appJson);

        // And everything else
        if (sessionInfo.getContentUrl() != null)
            JsonHelper.put(jsonObject, "contentUrl", sessionInfo.getContentUrl());
        // Optional fields are added only when non-null, so absent values are left out of the
        // message instead of sent as null.
        if ( sessionInfo.getCustomReferenceData() != null )
            JsonHelper.put(jsonObject, "customReferenceData", sessionInfo.getCustomReferenceData());

        // Maps each script resource's key to its value, sent as a separate argument from the
        // context object.
        JSONObject jObject = new JSONObject();
        for (ScriptResource resource : sessionInfo.getResources()) {
            JsonHelper.put(jObject, resource.getKey(), resource.getValue());
        }
        
        // Start message carries the id, the context object, the resource map and the caller's
        // extra data, which is null when reached through startSession.
        OmidBridge.getInstance().sendStart(getWebView(), sessionId, jsonObject, jObject, json);
    }

    public void setSessionListener(SessionStateListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    public void finishSession() {
        OmidBridge.getInstance().finishSession(getWebView());
    }

    public void sendAppStateChange(boolean foreground) {
        // Sends nothing when no WebView is held.
        if (!hasWebView())
            return;

        String state;
        // true maps to foregrounded and false to backgrounded.
        if (foreground)
            state = "foregrounded";
        else
            state = "backgrounded";

        OmidBridge.getInstance().sendAppState(getWebView(), state);
    }

    public void sendJson(@NonNull JSONObject jsonObject) {
        OmidBridge.getInstance().sendJson(getWebView(), jsonObject);
    }

    public void signalLoaded() {
        OmidBridge.getInstance().signalLoaded(getWebView());
    }
    //</editor-fold>

    //<editor-fold desc="Visibility">
    public enum AdState {
        AD_STATE_IDLE,
        AD_STATE_VISIBLE,
        AD_STATE_NOTVISIBLE
    }

    public void resetState() {
        visibleThreshold = TimeSource.nanoTime();
        adState = AdState.AD_STATE_IDLE;
    }

    public void notifyVisible(String ovViewabilityClass, long visibilityTimer) {
        // Drops stale reports: after a reset at time 1000, a timer of 999 returns here while 1000
        // passes.
        if (visibilityTimer < visibleThreshold)
            return;

        // Every accepted visible report is forwarded, even when the state is already visible.
        adState = AdState.AD_STATE_VISIBLE;
        OmidBridge.getInstance().notifyState(getWebView(), ovViewabilityClass);
    }

    public void notifyNotVisible(String ovViewabilityClass, long visibilityTimer) {
        if (visibilityTimer < visibleThreshold)
            return;

        // Only a transition into not-visible is forwarded; a second not-visible report in a row is
        // suppressed until a visible report or resetState changes the state.
        if (adState != AdState.AD_STATE_NOTVISIBLE) {
            adState = AdState.AD_STATE_NOTVISIBLE;
            OmidBridge.getInstance().notifyState(getWebView(), ovViewabilityClass);
        }
    }
    //</editor-fold>
}
