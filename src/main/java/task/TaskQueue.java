package task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs added tasks one after another, in the order added, on the main looper.
 */
public class TaskQueue {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void add(Runnable task) {
        handler.post(task);
    }
}
