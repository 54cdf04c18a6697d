package adapi;

/**
 * An ad shown on request by type.
 */
public interface AdDisplay {

    void show(Integer adType);

    void destroy();

    void pause();

    void resume();
}
