package callback;

/**
 * Events of an ad view.
 */
public interface AdCloseCallback {

    void onImpression();

    void onAdClick();

    void onClose();
}
