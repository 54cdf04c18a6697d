/*
 * Checks a measurement session on a real Robolectric activity. The test reads what the session
 * writes into its WebView as omidBridge calls and parses their arguments back into JSON. setUp
 * puts a 300×100 ad view in a focused activity and wraps a WebView in a session. Each test starts
 * it, then runs looper passes and checks the published view state, the ad state and listener
 * calls. The rule tests pin that stale or repeated notifications are dropped, unchanged states are
 * not republished, and an HTML session's WebView is destroyed only 2000 ms after finish.
 */
package session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ads.session.AdSession;
import ads.session.HtmlAdSession;
import ads.session.WebViewAdSession;
import bridge.Platform;
import lifecycle.ActivityProvider;
import model.Partner;
import model.ScriptResource;
import model.SessionInfo;
import ref.ViewReference;
import registry.SessionRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A measurement session on a real activity: its start message, and the states that viewability
 * passes (every 200 ms on the main looper) send into its WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementSessionTest {

    private ActivityController<Activity> controller;
    private FrameLayout content;
    private View adView;
    private WebView webView;
    private SessionContext session;

    @Before
    public void setUp() throws Exception {
        // Window focus is set so published states carry hasWindowFocus true until a test removes
        // it.
        controller = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true);
        Activity activity = controller.get();
        // The top activity and platform are set before any session is made from this activity.
        ActivityProvider.setTopActivity(activity);
        Platform.getInstance().init(activity);
        content = new FrameLayout(activity);
        adView = new View(activity);
        // 300×100 is the size the visible-state test reads back as width.
        content.addView(adView, new FrameLayout.LayoutParams(300, 100));
        activity.setContentView(content);
        // Runs the layout so the ad view has its size before the session registers it.
        idle();
        webView = new WebView(activity);
        session = newSession(new WebViewAdSession(webView));
    }

    @After
    public void tearDown() {
        // Iterates a copy, so finishing sessions does not walk the registry's own list.
        for (SessionContext started : new ArrayList<>(SessionRegistry.getInstance().getSessions()))
            started.finish();
    }

    private SessionContext newSession(AdSession adSession) throws Exception {
        // The "vendor" key and "params" value are what the start message echoes as its third
        // argument.
        ScriptResource resource = new ScriptResource("vendor", new URL("https://ads.test/v.js"), "params");
        SessionContext context = new SessionContext(adSession,
                new SessionInfo(new Partner("HT", "1.0"), "html", List.of(resource), null, "ref-1"));
        context.registerAdView(adView);
        return context;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the next periodic pass. */
    private static void pass() {
        // 200 ms is one pass interval, so each call runs the next pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The arguments of the last call the WebView got, which must be {@code method}. */
    private JSONArray lastCall(String method) throws Exception {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "omidBridge." + method + "(";
        assertTrue(js, js.startsWith(prefix));
        // Strips the prefix and the closing parenthesis and wraps the rest in brackets, so
        // sendStart("id",{…},{…},null) parses as ["id",{…},{…},null].
        return new JSONArray("[" + js.substring(prefix.length(), js.length() - 1) + "]");
    }

    /** The first view info in the last published state that has {@code key}. */
    private JSONObject stateInfoWith(String key) throws Exception {
        return find(lastCall("notifyState").getJSONObject(0), key);
    }

    /**
     * Depth-first through childViews; returns null when no view info has the key.
     */
    private static JSONObject find(JSONObject info, String key) {
        if (info.has(key))
            return info;
        JSONArray children = info.optJSONArray("childViews");
        for (int i = 0; children != null && i < children.length(); i++) {
            JSONObject found = find(children.optJSONObject(i), key);
            if (found != null)
                return found;
        }
        return null;
    }

    // The jobs

    @Test
    public void startSendsStartMessageIntoWebView() throws Exception {
        session.start();

        JSONArray args = lastCall("sendStart");
        assertEquals(session.getSessionId(), args.getString(0));
        JSONObject context = args.getJSONObject(1);
        assertEquals("HT", context.getJSONObject("omidNativeInfo").getString("partnerName"));
        assertEquals("Android", context.getJSONObject("deviceInfo").getString("os"));
        assertEquals("ref-1", context.getString("customReferenceData"));
        assertEquals("params", args.getJSONObject(2).getString("vendor"));
        // The fourth start argument is JSON null.
        assertTrue(args.isNull(3));
    }

    @Test
    public void passPublishesVisibleAdView() throws Exception {
        session.start();
        // The idle runs the first pass after start.
        idle();

        JSONObject ad = stateInfoWith("adSessionId");
        assertEquals(session.getSessionId(), ad.getString("adSessionId"));
        assertTrue(ad.getBoolean("hasWindowFocus"));
        assertEquals(300, ad.getInt("width"));
        assertEquals(AdSession.AdState.AD_STATE_VISIBLE, session.getAdSession().adState);
    }

    @Test
    public void passPublishesDetachedAdViewAsNotVisible() throws Exception {
        content.removeView(adView);
        session.start();
        idle();

        JSONObject ad = stateInfoWith("adSessionId");
        assertEquals("notAttached", ad.getString("notVisibleReason"));
        assertEquals(AdSession.AdState.AD_STATE_NOTVISIBLE, session.getAdSession().adState);
    }

    // The rules

    @Test
    public void staleNotificationIsDroppedAndRepeatedNotVisibleSentOnce() throws Exception {
        AdSession adSession = session.getAdSession();
        // One below visibleThreshold counts as stale and is dropped, so nothing is evaluated.
        adSession.notifyVisible("{}", adSession.visibleThreshold - 1);
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());

        // The threshold value itself is accepted and published.
        adSession.notifyNotVisible("{\"n\":1}", adSession.visibleThreshold);
        assertEquals(1, lastCall("notifyState").getJSONObject(0).getInt("n"));
        adSession.signalLoaded();
        // A second not-visible report is not sent, so the last call stays signalLoaded.
        adSession.notifyNotVisible("{\"n\":2}", adSession.visibleThreshold);
        lastCall("signalLoaded");
    }

    @Test
    public void windowFocusLossIsReportedOnePassLate() throws Exception {
        session.start();
        idle();
        controller.windowFocusChanged(false);

        // The next pass publishes hasWindowFocus false.
        pass();
        assertFalse(stateInfoWith("adSessionId").getBoolean("hasWindowFocus"));
        session.getAdSession().signalLoaded();
        pass();
        // A further pass with no change publishes nothing, leaving signalLoaded as the last call.
        lastCall("signalLoaded");
    }

    @Test
    public void unchangedStateIsNotPublishedTwice() throws Exception {
        session.start();
        idle();
        session.getAdSession().signalLoaded();

        pass();
        // The pass found the state unchanged, so it published nothing after signalLoaded.
        lastCall("signalLoaded");
        // Moving the view by 20 changes x, so the next pass publishes again.
        adView.setTranslationX(20);
        pass();
        assertEquals(20, stateInfoWith("adSessionId").getInt("x"));
    }

    @Test
    public void obstructionsReachListenerAndFriendlyOneIsMarked() throws Exception {
        View cover = new View(content.getContext());
        View closeButton = new View(content.getContext());
        content.addView(cover, new FrameLayout.LayoutParams(50, 50));
        content.addView(closeButton, new FrameLayout.LayoutParams(20, 20));
        // Only closeButton is marked friendly; cover stays an ordinary obstruction.
        session.addFriendlyObstruction(closeButton);
        List<View> reported = new ArrayList<>();
        // The listener receives view references for obstructions, which are unwrapped for the
        // checks.
        session.getAdSession().setSessionListener(obstructions -> {
            for (ViewReference obstruction : obstructions)
                reported.add(obstruction.get());
        });
        idle();
        session.start();
        idle();

        // The cover reaches the listener; the friendly button does not, and appears in the state
        // with this session's id under friendlyObstructionFor.
        assertTrue(reported.contains(cover));
        assertFalse(reported.contains(closeButton));
        JSONObject friendly = stateInfoWith("friendlyObstructionFor");
        assertEquals(session.getSessionId(), friendly.getJSONArray("friendlyObstructionFor").getString(0));
        assertEquals(20, friendly.getInt("width"));
    }

    @Test
    public void htmlSessionReleaseWaitsAtLeast2000Ms() throws Exception {
        HtmlAdSession html = new HtmlAdSession(
                Map.of("vendor", new ScriptResource("vendor", new URL("https://ads.test/v.js"), "params")), "h1");
        SessionContext htmlSession = newSession(html);
        htmlSession.start();
        // The session creates its own WebView on start; it is kept to check destroy later.
        WebView created = html.webView;
        // 3000 ms of looper time runs the session well past its start before finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

        htmlSession.finish();
        // At 1999 ms after finish the WebView is still alive, and at 2000 ms it is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertFalse(shadowOf(created).wasDestroyCalled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(shadowOf(created).wasDestroyCalled());
    }
}
