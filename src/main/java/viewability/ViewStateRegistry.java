/*
 * Holds the per-pass state of one visibility scan. scanViews sorts each active session into ad
 * ids, whose ad view passed the visibility check, or no-view ids with a reason, and records each
 * session's friendly obstruction views; getViewStatus meanwhile stores the ad view and its
 * ancestors as parent views. During the tree walk the remove methods hand out each view's data
 * once, and markObstructed switches later views to the obstruction type. clear resets everything
 * except the focus map, which lives across passes.
 */
package viewability;

import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import registry.FriendlyObstruction;
import registry.SessionRegistry;

import session.SessionContext;

import util.ViewUtils;

public class ViewStateRegistry {
    /**
     * Ad view to session id for ads that passed the visibility check; removeViewId deletes each
     * entry as the walk reaches that view.
     */
    public final HashMap<View, String> viewIds = new HashMap();
    /**
     * Friendly obstruction view to its record; a view registered by several sessions keeps one
     * record that collects all their ids.
     */
    public final HashMap<View, ViewStateRegistry.ViewRecord> viewInfos = new HashMap();
    /**
     * Session id to ad view, filled only for sessions whose ad view has a not-visible reason.
     */
    public final HashMap<String, View> viewsById = new HashMap();
    /**
     * Ad views that passed the visibility check together with all their ancestors; getViewType
     * reports these as PARENT_VIEW.
     */
    public final HashSet<View> parentViews = new HashSet();
    public final HashSet<String> adIds = new HashSet();
    public final HashSet<String> noViewIds = new HashSet();
    public final HashMap<String, String> reasonsById = new HashMap();
    /**
     * Views seen without window focus, false after the first sighting and true once the walk has
     * reported them; weak keys let discarded views drop out, and clear leaves this map alone so it
     * persists between passes.
     */
    public final Map<View, Boolean> focusChecks = new WeakHashMap();
    /**
     * Set once the walk reaches a visible ad view, turning later non-parent views into obstruction
     * candidates.
     */
    public boolean obstructed;

    public HashSet<String> getAdIds() {
        return this.adIds;
    }

    public View getViewById(String identifier) {
        return this.viewsById.get(identifier);
    }

    /**
     * Returns null only when the view and every ancestor pass getNotVisibleReason, otherwise the
     * first reason found walking upward; the ancestors are added to parentViews only on full
     * success, so a hidden chain leaves no parent entries.
     */
    public final String getViewStatus(View view) {
        if (!view.isAttachedToWindow()) {
            return "notAttached";
        } else if (this.checkWindowFocus(view)) {
            return "noWindowFocus";
        } else {
            HashSet<View> views = new HashSet();

            View ancestor;
            ViewParent parentView;
            // Climbs while the parent is itself a View; a parent that is not a View ends the loop.
            for (ancestor = view; ancestor != null; ancestor = parentView instanceof View ? (View) parentView : null) {
                String reason = ViewUtils.getNotVisibleReason(ancestor);
                if (reason != null) {
                    return reason;
                }

                views.add(ancestor);
                parentView = ancestor.getParent();
            }

            this.parentViews.addAll(views);
            return null;
        }
    }

    public void clear() {
        this.viewIds.clear();
        this.viewInfos.clear();
        this.viewsById.clear();
        this.parentViews.clear();
        this.adIds.clear();
        this.noViewIds.clear();
        this.reasonsById.clear();
        this.obstructed = false;
    }

    /**
     * Does nothing when the weak reference has been cleared. If sessions s1 and s2 both register
     * view V, the record for V holds [s1, s2]; a session registering it twice adds its id twice.
     */
    public final void registerView(FriendlyObstruction session, SessionContext sessionContext) {
        View view = session.getViewReference().get();
        if (view != null) {
            ViewStateRegistry.ViewRecord record = this.viewInfos.get(view);
            if (record != null) {
                record.addId(sessionContext.getSessionId());
            } else {
                this.viewInfos.put(view, new ViewStateRegistry.ViewRecord(session, sessionContext.getSessionId()));
            }

        }
    }

    /**
     * A view without focus yields false on its first pass, so it is still walked and reported
     * once; after consumeFocusCheck stores true, later passes return true and getViewStatus
     * reports noWindowFocus until focus comes back, which removes the entry.
     */
    public final Boolean checkWindowFocus(View view) {
        if (view.hasWindowFocus()) {
            this.focusChecks.remove(view);
            return false;
        } else if (this.focusChecks.containsKey(view)) {
            return this.focusChecks.get(view);
        } else {
            this.focusChecks.put(view, false);
            return false;
        }
    }

    public final void registerViews(SessionContext sessionContext) {
        Iterator iterator = sessionContext.getFriendlyObstructions().iterator();

        while (iterator.hasNext()) {
            FriendlyObstruction session = (FriendlyObstruction) iterator.next();
            this.registerView(session, sessionContext);
        }

    }

    public String getReason(String id) {
        return this.reasonsById.get(id);
    }

    public HashSet<String> getNoViewIds() {
        return this.noViewIds;
    }

    /**
     * Hands out a record at most once per pass, so the walk attaches obstruction data to a view
     * only the first time it is visited.
     */
    public ViewStateRegistry.ViewRecord removeViewInfo(View view) {
        ViewStateRegistry.ViewRecord viewRecord = this.viewInfos.get(view);
        if (viewRecord != null) {
            this.viewInfos.remove(view);
        }

        return viewRecord;
    }

    /**
     * Returns an id at most once per view per pass because the entry is removed; the walk relies
     * on this to treat a view as an ad once.
     */
    public String removeViewId(View view) {
        if (this.viewIds.size() == 0) {
            return null;
        } else {
            String id = this.viewIds.get(view);
            if (id != null) {
                this.viewIds.remove(view);
            }

            return id;
        }
    }

    public void markObstructed() {
        this.obstructed = true;
    }

    /**
     * Inactive sessions are skipped. A visible ad goes into adIds and viewIds and its session's
     * friendly obstructions are registered; an ad with a reason goes into noViewIds; a
     * noWindowFocus status puts the session in neither set, so nothing is published for it.
     */
    public void scanViews() {
        SessionRegistry sessions = SessionRegistry.getInstance();
        if (sessions != null) {
            Iterator iterator = sessions.getSessions().iterator();

            while (iterator.hasNext()) {
                SessionContext sessionContext = (SessionContext) iterator.next();
                View adView = sessionContext.getAdView();
                if (sessionContext.isActive()) {
                    String sessionId = sessionContext.getSessionId();
                    if (adView != null) {
                        String viewStatus = this.getViewStatus(adView);
                        if (viewStatus == null) {
                            this.adIds.add(sessionId);
                            this.viewIds.put(adView, sessionId);
                            this.registerViews(sessionContext);
                        } else if (viewStatus != "noWindowFocus") {
                            // Reference comparison works because getViewStatus returns the same literal.
                            this.noViewIds.add(sessionId);
                            this.viewsById.put(sessionId, adView);
                            this.reasonsById.put(sessionId, viewStatus);
                        }
                    } else {
                        this.noViewIds.add(sessionId);
                        this.reasonsById.put(sessionId, "noAdView");
                    }
                }
            }

        }
    }

    /**
     * Ancestors of a visible ad come first; any other view is underlying until an ad view has been
     * visited in this pass, and an obstruction candidate after that.
     */
    public ViewType getViewType(View view) {
        if (this.parentViews.contains(view)) {
            return ViewType.PARENT_VIEW;
        } else {
            return this.obstructed ? ViewType.OBSTRUCTION_VIEW : ViewType.UNDERLYING_VIEW;
        }
    }

    // Returns false for a view recorded as lacking window focus and marks it as seen.
    public boolean consumeFocusCheck(View view) {
        // Views absent from the map, which had focus at scan time or were never seen, report true.
        if (this.focusChecks.containsKey(view)) {
            this.focusChecks.put(view, true);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Pairs one friendly obstruction with the ids of the sessions that registered its view, in
     * registration order.
     */
    public static class ViewRecord {
        public final FriendlyObstruction session;
        public final ArrayList<String> ids = new ArrayList();

        public ViewRecord(FriendlyObstruction inSession, String id) {
            this.session = inSession;
            this.addId(id);
        }

        public FriendlyObstruction getSession() {
            return this.session;
        }

        public void addId(String id) {
            this.ids.add(id);
        }

        public ArrayList<String> getIds() {
            return this.ids;
        }
    }
}
