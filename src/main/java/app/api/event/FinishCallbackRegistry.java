/*
 * Keeps finish listeners in one static list shared by every instance; notifyFinish calls each in
 * registration order.
 */
package app.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lifecycle.FinishSource;

public class FinishCallbackRegistry extends FinishSource {

    /**
     * A copy-on-write list lets notifyFinish iterate a snapshot while listeners are added
     * concurrently.
     */
    public static final List<FinishSource.FinishListener> listeners = new CopyOnWriteArrayList<FinishSource.FinishListener>();

    public static void notifyFinish() {
        // An exception thrown by a listener propagates out and skips the listeners after it.
        for (FinishSource.FinishListener item : listeners) {
            item.onFinish();
        }
    }

    @Override
    public void addFinishListener(FinishSource.FinishListener item) {
        // Null listeners are silently ignored; the same listener added twice is notified twice.
        if (item != null) {
            listeners.add(item);
        }
    }

}
