package com.ht.adsdk.core.config;

import android.content.Context;

import com.ht.adsdk.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The SDK's configuration, read once from res/raw/ht_ad_config.json. Each getter reads one key.
 */
public class AdConfigProvider {

    public static final AdConfigProvider INSTANCE = new AdConfigProvider();
    /** The same object as {@link #INSTANCE}. */
    public static final AdConfigProvider adConfig = INSTANCE;
    /** The same object as {@link #INSTANCE}, read for the banner layout. */
    public static final AdConfigProvider bannerConfig = INSTANCE;

    /** Whether timed ads wait for a scene callback. Set from the file by load(). */
    public static boolean adSceneEnabled;
    /** Whether timed ads are shown. Set from the file by load(). */
    public static boolean timedAdEnabled;

    /** Banner re-show delay after report status "3" (ms). */
    public static final long BANNER_TYPE_3_EVENT = 30000L;
    /** Banner re-show delay after any other report status (ms). */
    public static final long BANNER_DEFAULT_EVENT = 60000L;
    /** Interstitial, full-screen and native banner re-request delay after status "3" (ms). */
    public static final long STATUS_CLICKED_INTERVAL = 30000L;
    /** Interstitial, full-screen and native banner re-request delay after any other status (ms). */
    public static final long STATUS_DEFAULT_INTERVAL = 60000L;
    /** Promo dialog request report delay after status "3" (ms). */
    public static long statusThreeDelay = 30000L;
    /** Promo dialog request report delay after any other status (ms). */
    public static long statusDefaultDelay = 60000L;

    private JSONObject config;

    private AdConfigProvider() {
    }

    /**
     * Reads the config file; later calls do nothing.
     */
    public static void load(Context context) {
        if (INSTANCE.config != null) {
            return;
        }
        try (InputStream in = context.getResources().openRawResource(R.raw.ht_ad_config)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            INSTANCE.config = new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read ht_ad_config", e);
        }
        adSceneEnabled = INSTANCE.config.optBoolean("adSceneEnabled");
        timedAdEnabled = INSTANCE.config.optBoolean("timedAdEnabled");
    }

    public String getBannerAdId() {
        return config.optString("bannerAdId");
    }

    public boolean isBannerEnabled() {
        return config.optBoolean("bannerEnabled");
    }

    /** 1 = full-width banner. */
    public Integer getBannerStyle() {
        return config.optInt("bannerStyle");
    }

    public boolean isFullScreenBanner() {
        return config.optBoolean("fullScreenBanner");
    }

    /** Configured banner width; the banner code halves it into dp. */
    public int getBannerWidthDp() {
        return config.optInt("bannerWidth");
    }

    /** Configured banner height; the banner code halves it into dp. */
    public int getBannerHeightDp() {
        return config.optInt("bannerHeight");
    }

    /** An {@link AdPosition.HorizontalPosition} name. */
    public String getHorizontalPosition() {
        return config.optString("horizontalPosition");
    }

    public Integer getHorizontalOffset() {
        return config.optInt("horizontalOffset");
    }

    /** An {@link AdPosition.VerticalPosition} name. */
    public String getVerticalPosition() {
        return config.optString("verticalPosition");
    }

    public boolean isStubAdEnabled() {
        return config.optBoolean("stubAdEnabled");
    }

    public String getNativeExpressUnitId() {
        return config.optString("nativeExpressUnitId");
    }

    /** An {@link AdPosition.VerticalPosition} name. */
    public String getNativeExpressPosition() {
        return config.optString("nativeExpressPosition");
    }

    public Integer getNativeExpressOffset() {
        return config.optInt("nativeExpressOffset");
    }

    /** 1 = placed vertically, anything else horizontally. */
    public Integer getNativeExpressOrientation() {
        return config.optInt("nativeExpressOrientation");
    }

    public String getSplashAdId() {
        return config.optString("splashAdId");
    }

    /** The horizontal offset, as the native banner reads it. */
    public Integer getOffset() {
        return config.optInt("horizontalOffset");
    }

    /** The banner width, as the native banner reads it. */
    public Double getWidth() {
        return config.optDouble("bannerWidth");
    }

    /** The banner height, as the native banner reads it. */
    public Double getHeight() {
        return config.optDouble("bannerHeight");
    }

    /** The full-screen banner flag, as the native banner reads it. */
    public Boolean isFullWidth() {
        return config.optBoolean("fullScreenBanner");
    }

    public String getInterstitialAdId() {
        return config.optString("interstitialAdId");
    }

    public String getFullVideoAdId() {
        return config.optString("fullVideoAdId");
    }

    public String getNativeBannerAdId() {
        return config.optString("nativeBannerAdId");
    }

    public String getPatchAdId() {
        return config.optString("patchAdId");
    }

    /** Child index of the banner in the decor view; -1 = on top. */
    public int getBannerIndex() {
        return config.optInt("bannerIndex");
    }

    /** Child index of the native banner in the decor view; -1 = on top. */
    public int getAdViewIndex() {
        return config.optInt("adViewIndex");
    }

    /**
     * The AdSlot.AdFormat name an ad type code stands for, or null when the code is not mapped.
     */
    public String getAdTypeName(int code) {
        return config.optJSONObject("adTypes").optString(String.valueOf(code), null);
    }

    /**
     * The ad type code of a scene, or 0 when the scene is not mapped.
     */
    public int getSceneAdType(String scene) {
        return config.optJSONObject("sceneAdTypes").optInt(scene, 0);
    }

    public String getReportUrl() {
        return config.optString("reportUrl");
    }
}
