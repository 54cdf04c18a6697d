package bridge;

import android.content.Context;

/**
 * Holds the context that measurement sessions use to create WebViews and name the app.
 */
public class Platform {

    private static final Platform INSTANCE = new Platform();

    private Context context;

    public static Platform getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context, so an activity passed here is not held.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
