package session;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ads.session.AdSession;

import listener.SessionStateListener;

import model.SessionInfo;

import ref.ViewReference;

import registry.FriendlyObstruction;
import registry.SessionRegistry;

import viewability.VisibilityTracker;

/**
 * One measurement session: its AdSession, its description, the ad view it measures and the views
 * that cover the ad on purpose (friendly obstructions).
 */
public class SessionContext {

    private final String sessionId = UUID.randomUUID().toString();
    private final AdSession adSession;
    private final SessionInfo sessionInfo;
    private final List<FriendlyObstruction> friendlyObstructions = new ArrayList<>();
    private ViewReference adViewRef;
    private boolean started;
    private boolean finished;

    public SessionContext(AdSession adSession, SessionInfo sessionInfo) {
        this.adSession = adSession;
        this.sessionInfo = sessionInfo;
    }

    /**
     * The one id of the session, in its start message and in the view tree.
     */
    public String getSessionId() {
        return sessionId;
    }

    public AdSession getAdSession() {
        return adSession;
    }

    public void registerAdView(View adView) {
        adViewRef = new ViewReference(adView);
    }

    public View getAdView() {
        return adViewRef == null ? null : adViewRef.get();
    }

    public void addFriendlyObstruction(View view) {
        friendlyObstructions.add(new FriendlyObstruction(view));
    }

    public List<FriendlyObstruction> getFriendlyObstructions() {
        return friendlyObstructions;
    }

    /**
     * Registers the session and sends its start message; the first session starts the tracker.
     */
    public void start() {
        SessionRegistry registry = SessionRegistry.getInstance();
        boolean first = registry.getSessions().isEmpty();
        registry.add(this);
        started = true;
        adSession.onAttach();
        adSession.startSession(this, sessionInfo);
        if (first)
            VisibilityTracker.getInstance().startTracking();
    }

    /**
     * Sends the finish, releases the WebView and unregisters; the last session stops the tracker.
     */
    public void finish() {
        adSession.finishSession();
        adSession.releaseWebView();
        finished = true;
        SessionRegistry registry = SessionRegistry.getInstance();
        registry.remove(this);
        if (registry.getSessions().isEmpty())
            VisibilityTracker.getInstance().stopTracking();
    }

    public boolean isActive() {
        return started && !finished;
    }

    /**
     * True when the AdSession has a listener for the obstructions of each pass.
     */
    public boolean needsObstructions() {
        return adSession.getSessionListener() != null;
    }

    /**
     * Hands a pass's obstructions to the AdSession's listener, when it has one.
     */
    public void reportObstructions(List<ViewReference> obstructions) {
        SessionStateListener listener = adSession.getSessionListener();
        if (listener != null)
            listener.onObstructions(obstructions);
    }
}
