package model;

import java.net.URL;

/**
 * A script a session loads: its key, its URL and the value sent with the key in the start message.
 */
public class ScriptResource {

    private final String key;
    private final URL url;
    private final String value;

    public ScriptResource(String key, URL url, String value) {
        this.key = key;
        this.url = url;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public URL getUrl() {
        return url;
    }

    public String getValue() {
        return value;
    }

    /**
     * The URL: a resource put into a JSON object is written as this text.
     */
    @Override
    public String toString() {
        return String.valueOf(url);
    }
}
