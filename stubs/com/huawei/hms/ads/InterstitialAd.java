// Stand-in for the ad network's SDK, which can't be had here.
package com.huawei.hms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

/**
 * Full-screen ad. Loading posts its result on the main looper; an empty ad id fails. show() opens
 * a full-screen dialog holding one solid view: a tap is a click, dismissing it closes the ad.
 */
public class InterstitialAd {
    private static final int ERROR_INVALID_REQUEST = 1;

    private String adId;
    private AdListener adListener;

    /**
     * The ad is shown over the activity given to show(), so the context is not kept.
     */
    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdParam adParam) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adId)) {
                adListener.onAdFailed(ERROR_INVALID_REQUEST);
            } else {
                adListener.onAdLoaded();
            }
        });
    }

    /**
     * Opens the ad over the given activity; onAdOpened and onAdImpression follow once it shows.
     */
    public void show(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View adView = new View(activity);
        adView.setBackgroundColor(Color.DKGRAY);
        adView.setOnClickListener(v -> adListener.onAdClicked());
        dialog.setContentView(adView);
        dialog.setOnShowListener(d -> {
            adListener.onAdOpened();
            adListener.onAdImpression();
        });
        dialog.setOnDismissListener(d -> adListener.onAdClosed());
        dialog.show();
    }
}
