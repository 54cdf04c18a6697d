package util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viewability.ViewStateRegistry;

/**
 * Builds the JSON of start messages and view trees.
 */
public class JsonHelper {

    private static final String TAG = "JsonHelper";

    /**
     * JSONObject.put without the checked exception; a refused value is logged and left out.
     */
    public static void put(JSONObject jsonObject, String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            AdLog.d(TAG, "JSON put failed for " + key + ": " + e.getMessage());
        }
    }

    /**
     * Appends a view's info to the parent's "childViews".
     */
    public static void addChild(JSONObject parent, JSONObject child) {
        JSONArray children = parent.optJSONArray("childViews");
        if (children == null) {
            children = new JSONArray();
            put(parent, "childViews", children);
        }
        children.put(child);
    }

    public static void putSessionId(JSONObject info, String sessionId) {
        put(info, "adSessionId", sessionId);
    }

    public static void putNotVisibleReason(JSONObject info, String reason) {
        put(info, "notVisibleReason", reason);
    }

    public static void putHasWindowFocus(JSONObject info, boolean hasWindowFocus) {
        put(info, "hasWindowFocus", hasWindowFocus);
    }

    /**
     * Marks a friendly obstruction with the ids of the sessions it obstructs for.
     */
    public static void putViewRecord(JSONObject info, ViewStateRegistry.ViewRecord record) {
        put(info, "friendlyObstructionFor", new JSONArray(record.getIds()));
    }

    /**
     * Sets the root's frame to the smallest one that holds all its children; a root without
     * children keeps its frame.
     */
    public static void finishRootInfo(JSONObject root) {
        JSONArray children = root.optJSONArray("childViews");
        if (children == null || children.length() == 0)
            return;
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (int i = 0; i < children.length(); i++) {
            JSONObject child = children.optJSONObject(i);
            int x = child.optInt("x");
            int y = child.optInt("y");
            left = Math.min(left, x);
            top = Math.min(top, y);
            right = Math.max(right, x + child.optInt("width"));
            bottom = Math.max(bottom, y + child.optInt("height"));
        }
        put(root, "x", left);
        put(root, "y", top);
        put(root, "width", right - left);
        put(root, "height", bottom - top);
    }
}
