/*
 * Each report builds its JSON body on the calling thread, then one background thread posts the
 * reports one at a time in call order. The reply's status goes back through a main-thread handler.
 * The event helpers differ only in the event name they send. Only impression and expose take a
 * callback, and none of the helpers sets a status. An HTTP, I/O or JSON failure is logged and
 * becomes a null status.
 */
package report;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ht.adsdk.core.config.AdConfigProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import model.AdSlot;

import org.json.JSONException;
import org.json.JSONObject;

import util.AdLog;

/**
 * Posts the ads' events to the report service, off the main thread. A callback gets the reply's
 * status on the main thread, or null when the report failed.
 */
public class AdEventReporter {
    private static final String TAG = "HT_AD_" + AdEventReporter.class.getSimpleName();
    private static final AdEventReporter INSTANCE = new AdEventReporter();

    /**
     * A single thread sends the reports in the order they were queued, one connection at a time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so callbacks run on the main thread whatever thread called report.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdEventReporter() {
    }

    public static AdEventReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the format as text rather than an AdFormat, and sends no ad id.
     */
    public void reportError(Activity activity, String format, String message) {
        report(activity, "error", format, null, message, null, null);
    }

    public void reportClick(Activity activity, AdSlot.AdFormat format, String adId, String extra) {
        report(activity, "click", format.name(), adId, extra, null, null);
    }

    public void reportShow(Activity activity, AdSlot.AdFormat format, String adId, String extra) {
        report(activity, "show", format.name(), adId, extra, null, null);
    }

    public void reportImpression(Activity activity, AdSlot.AdFormat format, String adId, String extra,
                                 Consumer<String> callback) {
        report(activity, "impression", format.name(), adId, extra, null, callback);
    }

    public void reportExpose(Activity activity, AdSlot.AdFormat format, String adId, String extra,
                             Consumer<String> callback) {
        report(activity, "expose", format.name(), adId, extra, null, callback);
    }

    /**
     * Posts one report as a JSON object (null values are sent as JSON null). The callback, when
     * given, gets the reply's "status" on the main thread, or null when the report failed.
     */
    public void report(Activity activity, String event, String format, String adId, String extra,
                       String status, Consumer<String> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("event", event);
            body.put("format", orNull(format));
            body.put("adId", orNull(adId));
            body.put("extra", orNull(extra));
            body.put("status", orNull(status));
        } catch (JSONException e) {
            // Only non-finite numbers are refused, and none is put here.
            throw new IllegalStateException(e);
        }
        // The URL is read when report is called, not when the queued post runs.
        String url = AdConfigProvider.INSTANCE.getReportUrl();
        executor.execute(() -> {
            String replyStatus = post(url, body.toString());
            if (callback != null) {
                // The callback runs even when replyStatus is null, so a callback must accept null.
                mainHandler.post(() -> callback.accept(replyStatus));
            }
        });
    }

    /**
     * JSONObject.put with a null value removes the key, so null is mapped to JSONObject.NULL to
     * keep the key present as JSON null.
     */
    private static Object orNull(String value) {
        return value == null ? JSONObject.NULL : value;
    }

    /**
     * Sends the body and returns the reply's status, or null when the report failed.
     */
    private static String post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Sends the request and reads the reply's status line.
            int code = connection.getResponseCode();
            // Only 200 counts; any other code, even 204, is treated as a failure and gives null.
            if (code != HttpURLConnection.HTTP_OK) {
                AdLog.d(TAG, "report failed: HTTP " + code + " for " + body);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // The reply must be a JSON object with a "status" key; a missing key or unparsable
                // text throws JSONException, which gives null.
                return new JSONObject(reply).getString("status");
            }
        } catch (IOException | JSONException e) {
            AdLog.d(TAG, "report failed: " + e + " for " + body);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, failure included, so each report's connection is released.
                connection.disconnect();
            }
        }
    }
}
