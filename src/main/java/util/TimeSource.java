package util;

import android.os.SystemClock;

/**
 * The clock of measurement: both methods read the same monotonic clock, because a pass's time is
 * compared with a session's visibleThreshold.
 */
public class TimeSource {

    /**
     * The time of a viewability pass.
     */
    public static long nowNanos() {
        return nanoTime();
    }

    public static long nanoTime() {
        return SystemClock.elapsedRealtimeNanos();
    }
}
