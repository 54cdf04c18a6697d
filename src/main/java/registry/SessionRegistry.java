package registry;

import java.util.ArrayList;
import java.util.List;

import session.SessionContext;

/**
 * The started sessions that are not finished yet, in start order.
 */
public class SessionRegistry {

    private static final SessionRegistry INSTANCE = new SessionRegistry();

    private final List<SessionContext> sessions = new ArrayList<>();

    public static SessionRegistry getInstance() {
        return INSTANCE;
    }

    public List<SessionContext> getSessions() {
        return sessions;
    }

    public void add(SessionContext session) {
        sessions.add(session);
    }

    public void remove(SessionContext session) {
        sessions.remove(session);
    }

    /**
     * The session with that id, or null.
     */
    public SessionContext findById(String sessionId) {
        for (SessionContext session : sessions) {
            if (session.getSessionId().equals(sessionId))
                return session;
        }
        return null;
    }
}
