package com.ht.adsdk.ya;

import adlayout.AdLayoutFactory;

import android.app.Activity;

import bridge.Platform;

import com.ht.adsdk.core.config.AdConfigProvider;
import com.ht.adsdk.core.model.Position;

import component.AdViewComponent;

import java.util.List;

import lifecycle.ActivityProvider;

import manager.AdManager;

import model.AdSlot;

import util.AdLog;

/**
 * The SDK's entry points for the app.
 */
public class Ads {
    private static final String TAG = "HT_AD_" + Ads.class.getSimpleName();

    /** Whether the game has a controller; timed ads then pause the ad views after showing. */
    public static boolean hasGameController = false;

    /**
     * Loads the config (once) and gives the platform its context.
     */
    public static void init(Activity activity) {
        AdConfigProvider.load(activity);
        Platform.getInstance().init(activity);
    }

    /**
     * Pauses the ad views the factory already holds.
     */
    public static void pause() {
        AdLayoutFactory.getInstance().pause();
    }

    /**
     * The ad type code configured for a scene, 0 when the scene is not mapped.
     */
    public static int getAdTypeByScene(String scene) {
        return AdConfigProvider.INSTANCE.getSceneAdType(scene);
    }

    /**
     * Shows the patch ad if it is ready.
     */
    public static void showPatchAd(Position position, boolean show) {
        AdViewComponent patchAd = AdLayoutFactory.getInstance().getPatchAd();
        if (patchAd.isReady()) {
            patchAd.onAdShow();
        } else {
            AdLog.d(TAG, "patch ad not ready");
        }
    }

    public static void closePatchAd() {
        AdLayoutFactory.getInstance().getPatchAd().onAdDismiss();
    }

    /**
     * Shows the full-screen video ad on the top activity.
     */
    public static void showRewardVideo(List<?> rewards) {
        AdManager.getInstance().show(ActivityProvider.getTopActivity(), AdSlot.AdFormat.FULL_VIDEO, null);
    }
}
