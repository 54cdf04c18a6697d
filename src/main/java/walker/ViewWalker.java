package walker;

import android.view.View;

import org.json.JSONObject;

/**
 * Walks views for a viewability pass, handing each one to a visitor.
 */
public interface ViewWalker {

    /**
     * The view's on-screen frame (x, y, width, height); a null view gives a zero frame.
     */
    JSONObject createViewInfo(View view);

    /**
     * Hands the views under {@code view} to the visitor, which adds them to {@code info}.
     * @param isParent whether the view leads to a visible ad view
     * @param visible passed on to the visitor with each view
     */
    void walk(View view, JSONObject info, Visitor visitor, boolean isParent, boolean visible);

    interface Visitor {
        void visitView(View view, ViewWalker walker, JSONObject info, boolean visible);
    }
}
