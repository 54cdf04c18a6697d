// Stand-in for the ad network's SDK, which can't be had here.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

/**
 * Banner ad: a solid placeholder. Loading posts its result on the main looper (an empty ad id
 * fails); a loaded banner that is on screen reports one impression per load, and a tap
 * on it reports a click.
 */
public class BannerView extends FrameLayout {
    private static final int ERROR_INVALID_REQUEST = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adId;
    private AdListener adListener;
    private boolean loaded;
    private boolean impressionReported;

    public BannerView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(v -> {
            if (loaded) {
                adListener.onAdClicked();
            }
        });
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * The placeholder fills the view's own layout size, so the ad size is not used.
     */
    public void setBannerAdSize(BannerAdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdParam adParam) {
        handler.post(() -> {
            if (TextUtils.isEmpty(adId)) {
                adListener.onAdFailed(ERROR_INVALID_REQUEST);
                return;
            }
            loaded = true;
            impressionReported = false;
            adListener.onAdLoaded();
            checkImpression();
        });
    }

    /**
     * Drops any pending load result; the banner reports nothing more.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
    }

    private void checkImpression() {
        if (loaded && !impressionReported && isShown()) {
            impressionReported = true;
            adListener.onAdImpression();
        }
    }
}
