/*
 * Each BaseActivity sets the top activity on resume. The weak reference lets a gone activity be
 * collected, after which getTopActivity returns null.
 */
package lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The last resumed activity, weakly held.
 */
public class ActivityProvider {

    private static WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static Activity getTopActivity() {
        return topActivity.get();
    }

    public static void setTopActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }
}
