// Stand-in for the ad network's SDK, which can't be had here.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows a native ad: a solid placeholder holding the app's own views. When it is on screen once
 * it has its ad, the ad's impression is reported; a tap reports a click.
 */
public class NativeView extends FrameLayout {
    private NativeAd nativeAd;
    private boolean impressionReported;

    public NativeView(Context context) {
        this(context, null);
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(v -> {
            if (nativeAd != null) {
                nativeAd.reportClick();
            }
        });
    }

    /**
     * Touches on the title reach this view, so a tap on it is a click without more work.
     */
    public void setTitleView(View titleView) {
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        impressionReported = false;
        post(this::checkImpression);
    }

    private void checkImpression() {
        if (nativeAd != null && !impressionReported && isShown()) {
            impressionReported = true;
            nativeAd.reportImpression();
        }
    }
}
