package adapi;

/**
 * Callback of an ad that closes.
 */
public interface AdCallback {

    void onClosed();

    void destroy();
}
