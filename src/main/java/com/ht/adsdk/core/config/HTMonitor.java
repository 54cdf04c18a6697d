package com.ht.adsdk.core.config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared ad state: when events last happened and how many ads are showing.
 */
public class HTMonitor {

    public static long displayEventTime;
    public static long bannerEventTime;
    public static long lastAdCloseTime;
    public static long lastStatusReportTime;
    public static long lastStatusTime;
    public static long lastCloseTime;

    /** Full-screen ads currently open. */
    public static final AtomicInteger showingAdCount = new AtomicInteger();
    /** Promo cards currently counted as shown. */
    public static final AtomicInteger showCount = new AtomicInteger();

    private static boolean fullScreenShowing;
    private static boolean showing;

    public static void setFullScreenShowing(boolean showing) {
        fullScreenShowing = showing;
    }

    public static boolean isFullScreenShowing() {
        return fullScreenShowing;
    }

    public static void setShowing(boolean isShowing) {
        showing = isShowing;
    }
}
