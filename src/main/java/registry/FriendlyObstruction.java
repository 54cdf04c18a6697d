package registry;

import android.view.View;

import ref.ViewReference;

/**
 * A view that covers an ad on purpose (a close button, say), held weakly.
 */
public class FriendlyObstruction {

    private final ViewReference viewReference;

    public FriendlyObstruction(View view) {
        this.viewReference = new ViewReference(view);
    }

    public ViewReference getViewReference() {
        return viewReference;
    }
}
