package listener;

import java.util.List;

import ref.ViewReference;

/**
 * Receives, after each viewability pass, the views drawn above the session's ad view that are not
 * friendly obstructions.
 */
public interface SessionStateListener {
    void onObstructions(List<ViewReference> obstructions);
}
