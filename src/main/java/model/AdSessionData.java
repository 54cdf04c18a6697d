package model;

import org.json.JSONObject;

/**
 * Session data sent to the WebView as it is.
 */
public class AdSessionData {

    private final JSONObject json;

    public AdSessionData(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
