/*
 * Thin wrappers over android.util.Log: debug and both d overloads log at debug level, i at info,
 * and d(msg) uses the fixed HT_AD tag.
 */
package util;

import android.util.Log;

/**
 * The SDK's log.
 */
public class AdLog {

    private static final String TAG = "HT_AD";

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
