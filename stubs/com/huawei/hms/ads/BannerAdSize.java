// Stand-in for the ad network's SDK, which can't be had here.
package com.huawei.hms.ads;

/**
 * Size of a banner ad. The stand-in banner fills the view it is given, so the size is only a name.
 */
public class BannerAdSize {
    public static final BannerAdSize BANNER_SIZE_320_50 = new BannerAdSize();

    private BannerAdSize() {
    }
}
