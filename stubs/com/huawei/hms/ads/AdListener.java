// Stand-in for the ad network's SDK, which can't be had here.
package com.huawei.hms.ads;

/**
 * Receives the events of one ad. Every method does nothing; callers override the ones they need.
 */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdImpression() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeave() {
    }

    public void onAdClosed() {
    }
}
