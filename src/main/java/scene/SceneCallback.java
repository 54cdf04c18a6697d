/*
 * Fans each scene event out to the registered callbacks in registration order; with none
 * registered, every event does nothing. A registered callback forwards to its own list, so events
 * travel down a tree of callbacks.
 */
package scene;

import java.util.ArrayList;
import java.util.List;

/**
 * Scene events. Callbacks registered here get each event this one gets.
 */
public class SceneCallback {

    private final List<SceneCallback> callbacks = new ArrayList<>();

    public void registerCallback(SceneCallback callback) {
        // There is no duplicate check, so a callback added twice is called twice per event.
        callbacks.add(callback);
    }

    public void onSceneReady() {
        for (SceneCallback callback : callbacks) {
            callback.onSceneReady();
        }
    }

    public void onSceneShown() {
        for (SceneCallback callback : callbacks) {
            callback.onSceneShown();
        }
    }

    public void onSceneFailed() {
        for (SceneCallback callback : callbacks) {
            callback.onSceneFailed();
        }
    }

    public void onSceneClosed() {
        for (SceneCallback callback : callbacks) {
            callback.onSceneClosed();
        }
    }
}
