package publish;

import java.util.HashSet;

import registry.SessionRegistry;

import session.SessionContext;

import task.TaskQueue;

import org.json.JSONObject;

/**
 * Hands the state of each pass to the sessions it names, through the task queue; a state equal to
 * the last one published is not handed on again.
 */
public class StatePublisher {

    private final TaskQueue taskQueue;
    private String lastState;

    public StatePublisher(TaskQueue taskQueue) {
        this.taskQueue = taskQueue;
    }

    public void publishVisible(JSONObject state, HashSet<String> ids, long nanos) {
        publish(state, ids, nanos, true);
    }

    public void publishNotVisible(JSONObject state, HashSet<String> ids, long nanos) {
        publish(state, ids, nanos, false);
    }

    /**
     * Forgets the last state, so the next one is published whatever it is.
     */
    public void clear() {
        lastState = null;
    }

    private void publish(JSONObject state, HashSet<String> ids, final long nanos, final boolean visible) {
        // The state's text and a copy of the ids are taken now: the caller clears its sets after
        // the pass, before the task runs.
        final String text = state.toString();
        final HashSet<String> sessionIds = new HashSet<>(ids);
        taskQueue.add(new Runnable() {
            @Override
            public void run() {
                if (text.equals(lastState))
                    return;
                lastState = text;
                for (String id : sessionIds) {
                    SessionContext session = SessionRegistry.getInstance().findById(id);
                    if (session == null)
                        continue;
                    if (visible)
                        session.getAdSession().notifyVisible(text, nanos);
                    else
                        session.getAdSession().notifyNotVisible(text, nanos);
                }
            }
        });
    }
}
