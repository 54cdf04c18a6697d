// Stand-in for the ad network's SDK, which can't be had here.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.AdListener;

/**
 * One loaded native ad. Its title is built from the ad id. Its impression and clicks, seen by the
 * NativeView that shows it, go to the AdListener of the loader that loaded it.
 */
public class NativeAd {
    private final String adId;
    private AdListener adListener;

    NativeAd(String adId, AdListener adListener) {
        this.adId = adId;
        this.adListener = adListener;
    }

    public String getTitle() {
        return "Ad " + adId;
    }

    /**
     * The stand-in offers no dislike control, so the listener is never called.
     */
    public void setDislikeAdListener(DislikeAdListener listener) {
    }

    /**
     * A destroyed ad reports nothing more.
     */
    public void destroy() {
        adListener = null;
    }

    void reportImpression() {
        if (adListener != null) {
            adListener.onAdImpression();
        }
    }

    void reportClick() {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    /**
     * Receives each ad a loader loads.
     */
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
