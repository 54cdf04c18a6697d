package walker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lifecycle.ActivityProvider;

import util.JsonHelper;

import org.json.JSONObject;

/**
 * The two walkers of a pass: the root walker starts at the top activity's decor view, the tree
 * walker goes down from there.
 */
public class ViewWalkerFactory {

    private final TreeWalker treeWalker = new TreeWalker();
    private final RootWalker rootWalker = new RootWalker(treeWalker);

    public ViewWalker getRootWalker() {
        return rootWalker;
    }

    public ViewWalker getViewWalker() {
        return treeWalker;
    }

    /**
     * Visits the children of a parent view in drawing order; any other view is recorded whole, so
     * nothing under it is visited.
     */
    static class TreeWalker implements ViewWalker {

        @Override
        public JSONObject createViewInfo(View view) {
            int[] location = new int[2];
            int width = 0;
            int height = 0;
            if (view != null) {
                view.getLocationOnScreen(location);
                width = view.getWidth();
                height = view.getHeight();
            }
            JSONObject info = new JSONObject();
            JsonHelper.put(info, "x", location[0]);
            JsonHelper.put(info, "y", location[1]);
            JsonHelper.put(info, "width", width);
            JsonHelper.put(info, "height", height);
            return info;
        }

        @Override
        public void walk(View view, JSONObject info, Visitor visitor, boolean isParent, boolean visible) {
            if (!isParent || !(view instanceof ViewGroup))
                return;
            for (View child : inDrawingOrder((ViewGroup) view)) {
                visitor.visitView(child, this, info, visible);
            }
        }

        /**
         * The group's own drawing order, then by Z (a stable sort), as the group draws them.
         */
        static List<View> inDrawingOrder(ViewGroup group) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(group.getChildDrawingOrder(i)));
            }
            Collections.sort(children, new Comparator<View>() {
                @Override
                public int compare(View a, View b) {
                    return Float.compare(a.getZ(), b.getZ());
                }
            });
            return children;
        }
    }

    /**
     * Visits the top activity's decor view with the tree walker; without a top activity, nothing.
     */
    static class RootWalker extends TreeWalker {

        private final TreeWalker treeWalker;

        RootWalker(TreeWalker treeWalker) {
            this.treeWalker = treeWalker;
        }

        @Override
        public void walk(View view, JSONObject info, Visitor visitor, boolean isParent, boolean visible) {
            Activity activity = ActivityProvider.getTopActivity();
            if (activity != null)
                visitor.visitView(activity.getWindow().getDecorView(), treeWalker, info, visible);
        }
    }
}
