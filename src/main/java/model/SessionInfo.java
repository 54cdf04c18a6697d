/*
 * Holds the parts of a session's start message, fixed after construction; getResourceMap turns the
 * resource list into a key-to-resource map for lookups. The list is stored as passed in, so later
 * changes the caller makes to it show through getResources and getResourceMap.
 */
package model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a session's start message describes: partner, session type, resources, and the optional
 * content URL and custom reference data.
 */
public class SessionInfo {

    private final Partner partner;
    private final String adSessionType;
    private final List<ScriptResource> resources;
    private final String contentUrl;
    private final String customReferenceData;

    public SessionInfo(Partner partner, String adSessionType, List<ScriptResource> resources,
                       String contentUrl, String customReferenceData) {
        this.partner = partner;
        this.adSessionType = adSessionType;
        this.resources = resources;
        this.contentUrl = contentUrl;
        this.customReferenceData = customReferenceData;
    }

    public Partner getPartner() {
        return partner;
    }

    public String getAdSessionType() {
        return adSessionType;
    }

    public List<ScriptResource> getResources() {
        return resources;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getCustomReferenceData() {
        return customReferenceData;
    }

    /**
     * The resources keyed by their key, in list order.
     */
    public Map<String, ScriptResource> getResourceMap() {
        // A LinkedHashMap keeps first-insertion order. On a duplicate key the later resource wins
        // but keeps the first key's place: keys a, b, a give {a: third, b: second}.
        Map<String, ScriptResource> map = new LinkedHashMap<>();
        // An empty list gives an empty map; a new map is built on each call.
        for (ScriptResource resource : resources) {
            map.put(resource.getKey(), resource);
        }
        return map;
    }
}
