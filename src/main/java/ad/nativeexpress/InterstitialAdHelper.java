/*
 * Wraps one interstitial or full-screen ad unit on the platform's ads SDK. The constructor builds
 * a single shared AdListener and sets ready only when an ad unit id is present. loadAd creates a
 * fresh InterstitialAd for each load, and that listener's callbacks drive the loaded and loading
 * flags, the caller's callback, event reporting and the global HTMonitor counters. showAd either
 * shows a loaded ad or starts a load marked to show, and onAdLoaded then calls showAd again.
 * adStatus is filled from the exposure report result and is read by requestAd and by click
 * handling.
 */
package ad.nativeexpress;

import lifecycle.ActivityProvider;
import manager.AdManager;

import android.app.Activity;
import android.text.TextUtils;

import com.ht.adsdk.core.config.AdConfigProvider;
import com.ht.adsdk.core.config.HTMonitor;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;

import controller.FullScreenAdController;

import callback.InterstitialAdCallback;

import report.AdEventReporter;

import util.AdLog;

import stats.AdStatsTracker;

import model.AdSlot;

/**
 * 插屏广告
 */
public class InterstitialAdHelper implements FullScreenAdController {
    private final static String TAG = "HT_AD_" + InterstitialAdHelper.class.getSimpleName();
    private Activity activity;
    private String adUnitId;
    private boolean loaded;
    private boolean ready;
    private InterstitialAd interstitialAd;
    private InterstitialAdCallback callback;
    private boolean showWhenLoaded;
    private AdListener adListener;
    private AdSlot.AdFormat adType;
    private boolean loading;
    private String adStatus;

    public InterstitialAdHelper(AdSlot.AdFormat type, Activity activity, String adUnitId, InterstitialAdCallback callback) {
        this.adType = type;
        this.adUnitId = adUnitId;
        this.activity = activity;
        this.callback = callback;
        initAdListener();
    }

    @Override
    public void requestAd() {
        // Passes the status stored by the last exposure report; it stays null until the first
        // onAdOpened report calls back.
        AdManager.getInstance().preRequest(ActivityProvider.getTopActivity(), adType, adStatus);
    }

    @Override
    public void showAd() {
        AdLog.d(TAG, "showInterAd mLoaded=" + loaded);
        // Without an ad unit id the listener was never built, so nothing may load or show.
        if (!ready) {
            return;
        }
        // An unloaded ad starts a load marked to show; onAdLoaded then calls showAd again, which
        // takes the else branch.
        if (!loaded) {
            loadAd(true);
        } else {
            interstitialAd.show(activity);
            // Clearing loaded means each loaded ad is shown at most once; the next showAd starts a
            // new load.
            loaded = false;
        }
    }

    @Override
    public boolean isReady() {
        if (!ready) {
            return false;
        }
        return true;
    }

    @Override
    public void loadAd(boolean showWhenLoaded) {
        // Stored even when the load below is skipped, so the callbacks of a load already in flight
        // act on the latest value.
        this.showWhenLoaded = showWhenLoaded;
        if (!ready || loading) {
            return;
        }
        if (loaded) {
            return;
        }
        // loading is cleared in onAdOpened or onAdFailed, not in onAdLoaded, so further loads are
        // skipped until the ad opens or fails.
        loading = true;
        // A new InterstitialAd is built for every load, and all of them share the one listener.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdId(adUnitId);
        interstitialAd.setAdListener(adListener);
        interstitialAd.loadAd(new AdParam.Builder().build());
    }

    /**
     * Reverses the counter increment and full-screen flag set in onAdOpened, and records when the
     * ad closed.
     */
    public void updateMonitorState() {
        HTMonitor.showingAdCount.getAndDecrement();
        HTMonitor.lastAdCloseTime = System.currentTimeMillis();
        HTMonitor.setFullScreenShowing(false);
    }

    private void initAdListener() {
        if (TextUtils.isEmpty(adUnitId)) {
            ready = false;
            return;
        }
        AdLog.d(TAG, "initAdLoader");
        adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                AdLog.d(TAG, "interstitialAd onAdClicked");
                callback.onAdClicked();
                AdEventReporter.getInstance().reportClick(activity, adType, adUnitId, null);
                // Only status "4" sends click stats; switching it to "3" makes further clicks skip
                // this report until a new exposure status arrives.
                if ("4".equals(adStatus)) {
                    adStatus = "3";
                    // Passes 41 for the INSERT format and 42 for any other format.
                    AdStatsTracker.getInstance().reportOnAdClick(AdSlot.AdFormat.INSERT.equals(adType) ? 41 : 42, 0L);
                }
            }

            @Override
            public void onAdClosed() {
                AdLog.d(TAG, "interstitialAd onAdClosed");
                updateMonitorState();
                callback.onAdClosed();
            }

            @Override
            public void onAdLeave() {
            }

            @Override
            public void onAdOpened() {
                loading = false;
                AdLog.d(TAG, "interstitialAd onAdShown");
                HTMonitor.showingAdCount.getAndIncrement();
                HTMonitor.setFullScreenShowing(true);
                callback.onAdShown();
                AdEventReporter.getInstance().reportExpose(activity, adType, adUnitId, null, this::reportStatus);
            }

            @Override
            public void onAdFailed(int errorCode) {
                loaded = false;
                loading = false;
                AdLog.d(TAG, "interstitialAd onAdFailed code:" + errorCode);
                // The caller hears of failure only for loads meant to be shown, such as one
                // started by showAd; a silent load just logs and reports the error.
                if (showWhenLoaded) {
                    callback.onAdFailed();
                }
                if (adType == AdSlot.AdFormat.INSERT) {
                    AdEventReporter.getInstance().reportError(activity, "INSERT", "LoadFailed code=" + errorCode);
                } else {
                    AdEventReporter.getInstance().reportError(activity, "FULL_VIDEO", "LoadFailed code=" + errorCode);
                }

            }

            @Override
            public void onAdLoaded() {
                AdLog.d(TAG, "interstitialAd load success.");
                loaded = true;
                if (showWhenLoaded) {
                    showAd();
                }
            }

            // Called back by reportExpose: a null or "0" status is only stored, while any other
            // status records the report time and sends stats with the clicked interval for "3" and
            // the default interval otherwise.
            private void reportStatus(String status) {
                adStatus = status;
                if (adStatus != null && !adStatus.equals("0")) {
                    HTMonitor.lastStatusReportTime = System.currentTimeMillis();
                    AdStatsTracker.getInstance().reportOnAdClick(AdSlot.AdFormat.INSERT.equals(adType) ? 41 : 42, "3".equals(adStatus) ? AdConfigProvider.STATUS_CLICKED_INTERVAL : AdConfigProvider.STATUS_DEFAULT_INTERVAL);
                }
            }
        };
        // Set last, so ready is true only once the listener exists.
        ready = true;
    }

    @Override
    public void destroy() {
        activity = null;
    }

    @Override
    public void preload() {}
}
