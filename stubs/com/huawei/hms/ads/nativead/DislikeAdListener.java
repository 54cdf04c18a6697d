// Stand-in for the ad network's SDK, which can't be had here.
package com.huawei.hms.ads.nativead;

/**
 * Told when the user says they don't want to see a native ad.
 */
public interface DislikeAdListener {
    void onAdDisliked();
}
