/*
 * Builds a new device JSON object from android.os.Build on each call, for example deviceType
 * "Maker; Model".
 */
package util;

import android.os.Build;

import org.json.JSONObject;

/**
 * The device part of a start message.
 */
public class DeviceInfoProvider {

    public static JSONObject getDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();
        JsonHelper.put(deviceInfo, "deviceType", Build.MANUFACTURER + "; " + Build.MODEL);
        JsonHelper.put(deviceInfo, "os", "Android");
        // The API level number as text, for example "34", not the release name.
        JsonHelper.put(deviceInfo, "osVersion", Integer.toString(Build.VERSION.SDK_INT));
        return deviceInfo;
    }
}
