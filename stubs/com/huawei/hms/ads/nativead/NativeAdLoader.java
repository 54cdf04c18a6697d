// Stand-in for the ad network's SDK, which can't be had here.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

/**
 * Loads native ads for one ad id. Each load posts its result on the main looper: an empty ad id
 * fails, otherwise a new ad goes to the loaded listener, then onAdLoaded to the AdListener.
 */
public class NativeAdLoader {
    private static final int ERROR_INVALID_REQUEST = 1;

    private final String adId;
    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    private NativeAdLoader(Builder builder) {
        this.adId = builder.adId;
        this.loadedListener = builder.loadedListener;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdParam adParam) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adId)) {
                adListener.onAdFailed(ERROR_INVALID_REQUEST);
                return;
            }
            loadedListener.onNativeAdLoaded(new NativeAd(adId, adListener));
            adListener.onAdLoaded();
        });
    }

    /**
     * Builds loaders; each one takes the listeners set so far.
     */
    public static class Builder {
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * The stand-in ads hold only a title, so the options are not used.
         */
        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
