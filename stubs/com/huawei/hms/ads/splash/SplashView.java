// Stand-in for the ad network's SDK, which can't be had here.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdParam;

/**
 * Splash ad. load() posts its result on the main looper: an empty ad id or an orientation other
 * than portrait or landscape fails; otherwise the view shows a solid placeholder, reports it
 * shown, and dismisses the ad DISMISS_DELAY_MS later. A tap on the shown ad reports a click.
 */
public class SplashView extends RelativeLayout {
    /** How long a shown splash ad stays before it is dismissed. */
    public static final long DISMISS_DELAY_MS = 3000;

    private static final int ERROR_INVALID_REQUEST = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdDisplayListener displayListener;

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The placeholder plays no sound, so the audio focus type is not used.
     */
    public void setAudioFocusType(int audioFocusType) {
    }

    /**
     * The placeholder shows no slogan, logo or media name, so these are not used.
     */
    public void setSloganResId(int resId) {
    }

    public void setLogo(View logo) {
    }

    public void setLogoResId(int resId) {
    }

    public void setMediaNameResId(int resId) {
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        this.displayListener = listener;
    }

    /**
     * Loads and shows the ad for the given id, in ActivityInfo.SCREEN_ORIENTATION_PORTRAIT or
     * SCREEN_ORIENTATION_LANDSCAPE.
     */
    public void load(String adId, int orientation, AdParam adParam, SplashAdLoadListener loadListener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(adId) || (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    && orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)) {
                loadListener.onAdFailedToLoad(ERROR_INVALID_REQUEST);
                return;
            }
            loadListener.onAdLoaded();
            setBackgroundColor(Color.DKGRAY);
            setOnClickListener(v -> displayListener.onAdClick());
            displayListener.onAdShowed();
            handler.postDelayed(loadListener::onAdDismissed, DISMISS_DELAY_MS);
        });
    }

    /**
     * The countdown to the dismissal keeps running while paused.
     */
    public void pauseView() {
    }

    public void resumeView() {
    }

    /**
     * Cancels a pending load result and the pending dismissal.
     */
    public void destroyView() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Told the result of load() and when the shown ad is dismissed. Every method does nothing by
     * default.
     */
    public abstract static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }
}
