package controller;

/**
 * A banner made from a native ad.
 */
public interface BannerAdController {

    /** Reports a request for this ad. */
    void requestAd();

    boolean isLoaded();

    void close();

    void destroy();

    void resume();

    void show();

    void pause();
}
