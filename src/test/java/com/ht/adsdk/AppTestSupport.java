package com.ht.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.ht.adsdk.core.config.AdConfigProvider;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.ya.Ads;
import com.sun.net.httpserver.HttpServer;

import java.io.PrintStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import report.AdEventReporter;
import reportstub.ReportServiceStub;

/**
 * Starts the app as a user does (splash, then the test page) with the report service's stand-in
 * listening on the configured reportUrl; the reports it prints are kept.
 */
public abstract class AppTestSupport {
    protected final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    protected HttpServer server;
    protected HTMainActivity splash;
    protected HTTestActivity page;
    private PrintStream out;

    @Before
    public void startReportService() throws Exception {
        // Statics outlive a test in the sandbox: back to what the shipped config and a fresh
        // process give.
        AdConfigProvider.load(RuntimeEnvironment.getApplication());
        AdConfigProvider.timedAdEnabled = false;
        HTMonitor.setFullScreenShowing(false);
        HTMonitor.showCount.set(0);
        HTMonitor.showingAdCount.set(0);
        Ads.hasGameController = false;
        out = System.out;
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String line) {
                if (line.startsWith("report: ")) {
                    try {
                        reports.add(new JSONObject(line.substring(8)));
                    } catch (JSONException e) {
                        throw new AssertionError(line, e);
                    }
                }
                super.println(line);
            }
        });
        // Reports still queued from a test before fail here, before the service is back.
        flushReports();
        ShadowLog.clear();
        ReportServiceStub.setStatus("0");
        server = ReportServiceStub.start(new URL(AdConfigProvider.INSTANCE.getReportUrl()).getPort());
    }

    @After
    public void stopReportService() {
        if (server != null) {
            server.stop(0);
        }
        System.setOut(out);
    }

    /** Launches the app and lets the splash run on to the test page. */
    protected HTTestActivity startApp() {
        splash = Robolectric.buildActivity(HTMainActivity.class).setup().get();
        idleFor(3500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        page = Robolectric.buildActivity(HTTestActivity.class, next).setup().get();
        return page;
    }

    protected void click(int id) {
        page.findViewById(id).performClick();
        idle();
    }

    protected ViewGroup decor() {
        return (ViewGroup) page.getWindow().getDecorView();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Sleeps and runs the main looper's due tasks until the condition holds (5 s at most). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            Thread.sleep(10);
            idle();
        }
    }

    /**
     * Waits until every report sent so far has had its reply handled on the main thread (reports
     * go out one at a time, and their callbacks run in order).
     */
    protected void flushReports() throws InterruptedException {
        boolean[] done = {false};
        AdEventReporter.getInstance().report(null, "flush", null, null, null, null, s -> done[0] = true);
        waitFor(() -> done[0]);
    }

    /** How many reports of the event and format the service received with the status. */
    protected int reports(String event, String format, String status) {
        int n = 0;
        for (JSONObject r : reports) {
            if (r.optString("event").equals(event) && r.optString("format").equals(format)
                    && (status == null || status.equals(r.optString("status")))) {
                n++;
            }
        }
        return n;
    }

    protected void assertReports(int count, String event, String format, String status) {
        assertEquals(event + " " + format + " " + status, count, reports(event, format, status));
    }

    /** True when some log line contains the text. */
    protected static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
