package adapi;

/**
 * A banner ad.
 */
public interface BannerAd {

    void show();

    void load();

    /** Sets the banner up; true when it is enabled. */
    boolean prepare();

    boolean isLoaded();

    void close();

    void refresh();

    void destroy();
}
