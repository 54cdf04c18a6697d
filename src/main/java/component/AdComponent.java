package component;

/**
 * An ad shown as a view over the activity.
 */
public interface AdComponent {

    void showAdView();

    /** Loads an ad; show = true shows it once it arrives. */
    void requestAd(boolean show);

    void destroy();

    void pause();

    void resume();

    boolean isAvailable();

    boolean isInitialized();

    /** Reports a request for this ad. */
    void reportAdRequest();

    /** Closes the shown ad. */
    void onAdClosed2();

    /** Index of the ad view in its parent, -1 when not attached. */
    int getChildIndex();
}
