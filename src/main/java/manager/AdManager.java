/*
 * Routes show and pre-request calls to the ad that AdLayoutFactory holds for the current top
 * activity. Each call first sends a report through AdEventReporter with the event word, the format
 * name and the status. The activity argument is used only for that report, since the ads come from
 * the factory's own top activity.
 */
package manager;

import adlayout.AdLayoutFactory;

import android.app.Activity;

import model.AdSlot;

import report.AdEventReporter;

/**
 * Shows and pre-requests the factory's ads by format, reporting each call with its status.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, AdSlot.AdFormat format, String status) {
        // The report goes out before the switch, so it is sent even for a format with no case,
        // such as SPLASH.
        report(activity, "show", format, status);
        AdLayoutFactory factory = AdLayoutFactory.getInstance();
        switch (format) {
            case BANNER:
                factory.getBanner().load();
                break;
            case INSERT:
                factory.getInterstitialAd().showAd();
                break;
            case FULL_VIDEO:
                factory.getFullScreenAd().showAd();
                break;
            case NATIVE_BANNER:
                factory.getImmersiveBanner().show();
                break;
            case NATIVE_XXL:
                factory.getPromoDialog().showAdView();
                break;
        }
    }

    public void preRequest(Activity activity, AdSlot.AdFormat format, String status) {
        report(activity, "preRequest", format, status);
        AdLayoutFactory factory = AdLayoutFactory.getInstance();
        switch (format) {
            case INSERT:
                // Passing false asks the ad to load without showing it when it arrives.
                factory.getInterstitialAd().loadAd(false);
                break;
            case FULL_VIDEO:
                factory.getFullScreenAd().loadAd(false);
                break;
            case NATIVE_BANNER:
                // For a native banner, pre-requesting makes the same show() call as show() does,
                // and the banner format calls load() in both methods.
                factory.getImmersiveBanner().show();
                break;
            case NATIVE_XXL:
                factory.getPromoDialog().requestAd(false);
                break;
            case BANNER:
                factory.getBanner().load();
                break;
        }
    }

    public void reportRequest(Activity activity, AdSlot.AdFormat format, String status) {
        // Only reports, under the event word "request"; no ad is created or touched.
        report(activity, "request", format, status);
    }

    private void report(Activity activity, String event, AdSlot.AdFormat format, String status) {
        // Sends the format's enum name, for example "FULL_VIDEO", with the event word and the
        // caller's status, which Ads.showRewardVideo passes as null.
        AdEventReporter.getInstance().report(activity, event, format.name(), null, null, status, null);
    }
}
