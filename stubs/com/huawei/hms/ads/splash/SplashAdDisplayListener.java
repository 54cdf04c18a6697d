// Stand-in for the ad network's SDK, which can't be had here.
package com.huawei.hms.ads.splash;

/**
 * Told when a splash ad shows and when it is tapped. Both methods do nothing by default.
 */
public class SplashAdDisplayListener {
    public void onAdClick() {
    }

    public void onAdShowed() {
    }
}
