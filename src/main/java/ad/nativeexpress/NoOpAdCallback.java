/*
 * Implements AdCallback with empty close and destroy handlers, ignoring both events.
 */
package ad.nativeexpress;

import adapi.AdCallback;

public class NoOpAdCallback implements AdCallback {
    @Override
    public void onClosed() {
        // 什么都不做
    }

    @Override
    public void destroy() {
        // 什么都不做
    }

}
