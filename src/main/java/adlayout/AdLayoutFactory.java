/*
 * Builds one instance of each ad kind for the current top activity and hands it out again on later
 * calls. Each getter first calls topActivity(), so when the top activity has changed, every cached
 * ad is cleared before a new one is made for the new activity. AdManager reaches the ads through
 * these getters.
 */
package adlayout;

import ad.nativeexpress.AdDisplayHandler;
import ad.nativeexpress.BannerAdImpl;
import ad.nativeexpress.InterstitialAdHelper;
import ad.nativeexpress.NativeBannerAd;
import ad.nativeexpress.NativeExpressAd;
import ad.nativeexpress.StubAdView;

import adapi.AdDisplay;
import adapi.BannerAd;

import android.app.Activity;

import callback.AdCloseCallback;
import callback.InterstitialAdCallback;

import com.ht.adsdk.core.config.AdConfigProvider;
import com.ht.adsdk.core.config.HTMonitor;

import component.AdComponent;
import component.AdViewComponent;

import controller.BannerAdController;
import controller.FullScreenAdController;

import lifecycle.ActivityProvider;

import listener.BannerEventListener;

import model.AdSlot;

import scene.SceneCallback;

import util.AdLog;

/**
 * Holds the SDK's ads for the top activity. Each ad is made on first use, and all of them are made
 * anew once the top activity has changed.
 */
public class AdLayoutFactory {
    private static final String TAG = "HT_AD_" + AdLayoutFactory.class.getSimpleName();
    /**
     * Created eagerly, and the constructor is private, so every caller shares the same cached ads.
     */
    private static final AdLayoutFactory INSTANCE = new AdLayoutFactory();

    /**
     * Created once with the factory and never reset by topActivity(), unlike the ad fields.
     */
    private final SceneCallback sceneCallback = new SceneCallback();

    /** The activity the held ads were made for. */
    private Activity activity;
    /**
     * Each ad field is null until its getter first runs, and topActivity() sets it back to null
     * whenever the top activity changes.
     */
    private AdDisplay timedAd;
    private BannerAd banner;
    private FullScreenAdController interstitialAd;
    private FullScreenAdController fullScreenAd;
    private AdComponent promoDialog;
    private BannerAdController immersiveBanner;
    private AdViewComponent patchAd;

    private AdLayoutFactory() {
    }

    public static AdLayoutFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Drops the held ads when the top activity is no longer the one they were made for.
     */
    private Activity topActivity() {
        Activity top = ActivityProvider.getTopActivity();
        // The check compares identity. For example, A resumes and getBanner makes a banner for A.
        // Then B resumes, and the next getter call nulls all seven ad fields and rebuilds the
        // banner for B. If the recorded activity has been collected, getTopActivity returns null,
        // so the cache is cleared and null is passed to the ad constructors.
        if (top != activity) {
            activity = top;
            timedAd = null;
            banner = null;
            interstitialAd = null;
            fullScreenAd = null;
            promoDialog = null;
            immersiveBanner = null;
            patchAd = null;
        }
        return activity;
    }

    public AdDisplay getTimedAd() {
        // Called only for its clearing effect: the timed ad takes no activity, yet it is still
        // rebuilt after the top activity changes.
        topActivity();
        if (timedAd == null) {
            timedAd = new AdDisplayHandler();
        }
        return timedAd;
    }

    public BannerAd getBanner() {
        Activity top = topActivity();
        if (banner == null) {
            banner = new BannerAdImpl(top, new LogCallback("banner"));
        }
        return banner;
    }

    public FullScreenAdController getInterstitialAd() {
        Activity top = topActivity();
        if (interstitialAd == null) {
            // The interstitial and the full-screen video both use InterstitialAdHelper and differ
            // only in their format and configured ad id.
            interstitialAd = new InterstitialAdHelper(AdSlot.AdFormat.INSERT, top,
                    AdConfigProvider.INSTANCE.getInterstitialAdId(), new LogCallback("interstitial"));
        }
        return interstitialAd;
    }

    public FullScreenAdController getFullScreenAd() {
        Activity top = topActivity();
        if (fullScreenAd == null) {
            fullScreenAd = new InterstitialAdHelper(AdSlot.AdFormat.FULL_VIDEO, top,
                    AdConfigProvider.INSTANCE.getFullVideoAdId(), new LogCallback("fullScreen"));
        }
        return fullScreenAd;
    }

    public AdComponent getPromoDialog() {
        Activity top = topActivity();
        if (promoDialog == null) {
            promoDialog = new NativeExpressAd(top, AdConfigProvider.INSTANCE.getNativeExpressUnitId(),
                    new LogCallback("promoDialog"));
        }
        return promoDialog;
    }

    public BannerAdController getImmersiveBanner() {
        Activity top = topActivity();
        if (immersiveBanner == null) {
            immersiveBanner = new NativeBannerAd(top, AdConfigProvider.INSTANCE.getNativeBannerAdId(),
                    new LogCallback("immersiveBanner"));
        }
        return immersiveBanner;
    }

    public AdViewComponent getPatchAd() {
        Activity top = topActivity();
        if (patchAd == null) {
            // The patch ad is the only ad built here without a LogCallback.
            patchAd = new StubAdView(top, AdConfigProvider.INSTANCE.getPatchAdId());
        }
        return patchAd;
    }

    /**
     * Pauses the ad views already made; none is made here.
     */
    public void pause() {
        // Reads the fields directly, without calling topActivity(), so after a top change it still
        // pauses the ads made for the previous activity until a getter clears them. The banner,
        // timed, interstitial and full-screen ads are never paused here.
        if (promoDialog != null) {
            promoDialog.pause();
        }
        if (immersiveBanner != null) {
            immersiveBanner.pause();
        }
        if (patchAd != null) {
            patchAd.pause();
        }
    }

    public SceneCallback getSceneCallback() {
        return sceneCallback;
    }

    /**
     * Returns the shared config singleton, not a copy held by the factory.
     */
    public AdConfigProvider getLayoutConfig() {
        return AdConfigProvider.INSTANCE;
    }

    /**
     * Timed ads show when they are enabled and no full-screen ad is showing.
     */
    public boolean shouldShow(Integer adType) {
        // The adType argument is ignored, so every type gets the same answer from the config flag
        // and HTMonitor.
        return AdConfigProvider.timedAdEnabled && !HTMonitor.isFullScreenShowing();
    }

    /**
     * The callback handed to the ads: it logs each event and does nothing else.
     */
    private static class LogCallback implements BannerEventListener, InterstitialAdCallback, AdCloseCallback {
        /**
         * Prefixes each log line, for example "banner onAdLoaded", so events from different ads
         * can be told apart under the one HT_AD_AdLayoutFactory tag.
         */
        private final String name;

        LogCallback(String name) {
            this.name = name;
        }

        private void log(String event) {
            AdLog.d(TAG, name + " " + event);
        }

        @Override
        public void onAdReady() {
            log("onAdReady");
        }

        @Override
        public void onAdLoaded() {
            log("onAdLoaded");
        }

        @Override
        public void onAdFailed() {
            log("onAdFailed");
        }

        @Override
        public void onAdClosed() {
            log("onAdClosed");
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
        }

        @Override
        public void onAdShown() {
            log("onAdShown");
        }

        @Override
        public void onImpression() {
            log("onImpression");
        }

        /**
         * onAdClick and onAdClicked come from different interfaces, and each is logged under its
         * own name.
         */
        @Override
        public void onAdClick() {
            log("onAdClick");
        }

        @Override
        public void onClose() {
            log("onClose");
        }
    }
}
