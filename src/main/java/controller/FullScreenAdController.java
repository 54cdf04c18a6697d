package controller;

/**
 * A full-screen ad (interstitial or full-screen video).
 */
public interface FullScreenAdController {

    /** Reports a request for this ad. */
    void requestAd();

    /** Shows the loaded ad, or loads one and shows it when it arrives. */
    void showAd();

    boolean isReady();

    void loadAd(boolean showWhenLoaded);

    void destroy();

    void preload();
}
