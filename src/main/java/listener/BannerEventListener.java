package listener;

/**
 * Events of a banner.
 */
public interface BannerEventListener {

    void onAdReady();

    void onAdLoaded();

    void onAdFailed();

    void onAdClosed();
}
