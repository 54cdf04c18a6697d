package callback;

/**
 * Events of a full-screen ad.
 */
public interface InterstitialAdCallback {

    void onAdClicked();

    void onAdClosed();

    void onAdShown();

    void onAdFailed();
}
