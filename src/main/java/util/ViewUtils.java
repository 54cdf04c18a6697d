package util;

import android.view.View;

/**
 * Tells why a view is not drawn.
 */
public class ViewUtils {

    /**
     * "viewInvisible", "viewGone" or "viewAlphaZero"; null when the view itself is drawn.
     */
    public static String getNotVisibleReason(View view) {
        if (view.getVisibility() == View.INVISIBLE)
            return "viewInvisible";
        if (view.getVisibility() == View.GONE)
            return "viewGone";
        if (view.getAlpha() == 0f)
            return "viewAlphaZero";
        return null;
    }

    /**
     * Whether a pass records the view: only views that are drawn.
     */
    public static boolean isTrackable(View view) {
        return getNotVisibleReason(view) == null;
    }
}
