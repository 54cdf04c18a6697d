/*
 * Lets a pass keep a view without keeping it alive; get() returns null once the view is collected.
 */
package ref;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A view held weakly.
 */
public class ViewReference extends WeakReference<View> {

    public ViewReference(View view) {
        super(view);
    }
}
