package component;

/**
 * An ad view with its own show and dismiss steps.
 */
public interface AdViewComponent {

    boolean isAvailable();

    boolean isReady();

    void onAdPrepared();

    void onAdLoad();

    void onAdDismiss();

    void onAdShow();

    void onAdDelay(long time);

    void resume();

    void pause();

    void destroy();
}
