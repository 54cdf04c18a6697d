package stats;

import adlayout.AdLayoutFactory;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ht.adsdk.core.config.AdConfigProvider;
import com.ht.adsdk.ya.Ads;

import lifecycle.ActivityProvider;

import manager.AdManager;

import model.AdSlot;

import util.AdLog;

/**
 * Runs the SDK's follow-up messages on the main looper, each after its delay.
 */
public class AdStatsTracker extends Handler {
    private static final String TAG = "HT_AD_" + AdStatsTracker.class.getSimpleName();
    private static final AdStatsTracker INSTANCE = new AdStatsTracker();

    private AdStatsTracker() {
        super(Looper.getMainLooper());
    }

    public static AdStatsTracker getInstance() {
        return INSTANCE;
    }

    public void sendMessage(Message msg, long delay) {
        sendMessageDelayed(msg, delay);
    }

    public void schedule(int what, long delay) {
        sendEmptyMessageDelayed(what, delay);
    }

    /**
     * Sends the message after the delay in place of one of the same id that is still pending.
     */
    public void reportOnAdClick(int what, long delay) {
        removeMessages(what);
        sendEmptyMessageDelayed(what, delay);
    }

    @Override
    public void handleMessage(Message msg) {
        AdLayoutFactory factory = AdLayoutFactory.getInstance();
        switch (msg.what) {
            case 6:
                // The banner's retry after a failed load.
                factory.getBanner().load();
                break;
            case 17:
                factory.getPatchAd().onAdLoad();
                break;
            case 27:
                showAdType(msg.getData().getInt("adType"));
                break;
            case 32:
                Ads.pause();
                break;
            case 41:
                factory.getInterstitialAd().requestAd();
                break;
            case 42:
                factory.getFullScreenAd().requestAd();
                break;
            case 44:
                factory.getBanner().show();
                break;
            case 45:
                factory.getPromoDialog().reportAdRequest();
                break;
            case 48:
                factory.getImmersiveBanner().requestAd();
                break;
        }
    }

    /**
     * Shows the format the ad type code stands for in the config.
     */
    private void showAdType(int adType) {
        String format = AdConfigProvider.INSTANCE.getAdTypeName(adType);
        if (format == null) {
            AdLog.d(TAG, "no ad format for ad type " + adType);
            return;
        }
        AdManager.getInstance().show(ActivityProvider.getTopActivity(), AdSlot.AdFormat.valueOf(format), null);
    }
}
