/*
 * Singleton that, once started, measures ad visibility every 200 ms on the main looper. Each pass
 * runs reset, collectViews and dispatchElapsed in that order: the registry is scanned, each
 * session without a visible ad gets its own not-visible report, then the view tree is walked with
 * this class as visitor to build one JSON report for all visible ads. During the walk visitView
 * records ad views, friendly obstructions and uncovered obstruction candidates, which are then
 * handed to every session. Listeners finally receive the view count and the pass duration.
 */
package viewability;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import walker.ViewWalker;
import walker.ViewWalkerFactory;

import util.JsonHelper;
import util.TimeSource;
import util.ViewUtils;

import publish.StatePublisher;

import ref.ViewReference;

import registry.SessionRegistry;

import session.SessionContext;

import task.TaskQueue;

import org.json.JSONObject;

public class VisibilityTracker implements ViewWalker.Visitor {
    /**
     * Used only by destroy, to clear the publisher on the main thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null exactly while tracking is started; periodicTask checks it, so setting it to null
     * ends rescheduling.
     */
    public static Handler periodicHandler = null;
    public static final Runnable traverseTask = (new Runnable() {
        @Override
        public void run() {
            processViewsOf(getInstance());
        }
    });
    public static final Runnable periodicTask;
    /**
     * Counts trackable, non-underlying views visited in this pass, ad views included; reset gives
     * it zero each pass.
     */
    public int viewCount;
    public List<VisibilityTracker.IntervalListener> listeners = new ArrayList();
    /**
     * Recomputed by reset: true when at least one session needs obstructions, which enables
     * collecting candidates.
     */
    public boolean hasObstructions = false;
    /**
     * Obstruction candidates found in this pass; every session receives this same list.
     */
    public final List<ViewReference> obstructions = new ArrayList();
    public long startNanos;
    public ViewWalkerFactory sessionFactory = new ViewWalkerFactory();
    public ViewStateRegistry viewStates = new ViewStateRegistry();
    public StatePublisher impressionLogger = new StatePublisher(new TaskQueue());

    public static VisibilityTracker INSTANCE = new VisibilityTracker();

    static {
        // Posts a traversal and reschedules itself every 200 ms while the periodic handler is set.
        periodicTask = (new Runnable() {
            @Override
            public void run() {
                if (VisibilityTracker.getPeriodicHandler() != null) {
                    VisibilityTracker.getPeriodicHandler().post(VisibilityTracker.getTraverseTask());
                    VisibilityTracker.getPeriodicHandler().postDelayed(VisibilityTracker.getPeriodicTask(), 200L);
                }

            }
        });
    }

    public static VisibilityTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Underlying views get no JSON entry and are not descended into. An ad view gets its entry and
     * session id but its children are not walked. Any other view is walked further, and is kept as
     * an obstruction candidate only when obstructions are wanted, it is an obstruction view, it is
     * not a friendly obstruction and canSetTimeStamp is false.
     */
    @Override
    public void visitView(View view, ViewWalker walker, JSONObject objectMap, boolean canSetTimeStamp) {
        if (ViewUtils.isTrackable(view)) {
            ViewType viewType = this.viewStates.getViewType(view);
            if (viewType != ViewType.UNDERLYING_VIEW) {
                JSONObject viewInfo = walker.createViewInfo(view);
                JsonHelper.addChild(objectMap, viewInfo);
                boolean obstructed = this.addAdViewInfo(view, viewInfo);
                if (!obstructed) {
                    obstructed = this.addObstructionInfo(view, viewInfo);
                    boolean viewIsDisplayed = canSetTimeStamp || obstructed;
                    if (this.hasObstructions && viewType == ViewType.OBSTRUCTION_VIEW && !viewIsDisplayed) {
                        this.obstructions.add(new ViewReference(view));
                    }

                    this.dispatchView(view, walker, viewInfo, viewType, viewIsDisplayed);
                }

                ++this.viewCount;
            }
        }
    }

    public static void processViewsOf(VisibilityTracker detector) {
        detector.processViews();
    }

    /**
     * onInterval gets whole milliseconds, so 3,500,000 ns becomes 3; TickListener instances also
     * get the exact nanoseconds.
     */
    public final void notifyListeners(long na) {
        if (this.listeners.size() > 0) {
            Iterator iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                IntervalListener listener = (IntervalListener) iterator.next();
                listener.onInterval(this.viewCount, TimeUnit.NANOSECONDS.toMillis(na));
                if (listener instanceof VisibilityTracker.TickListener) {
                    ((VisibilityTracker.TickListener) listener).onTick(this.viewCount, na);
                }
            }
        }

    }

    /**
     * Adds a child entry carrying the session id and its not-visible reason, or nothing when the
     * registry holds no reason for the id.
     */
    public final void addViewInfo(String id, View view, JSONObject info) {
        ViewWalker walker = this.sessionFactory.getViewWalker();
        String reason = this.viewStates.getReason(id);
        if (reason != null) {
            JSONObject viewInfo = walker.createViewInfo(view);
            JsonHelper.putSessionId(viewInfo, id);
            JsonHelper.putNotVisibleReason(viewInfo, reason);
            JsonHelper.addChild(info, viewInfo);
        }

    }

    public final void dispatchView(View view, ViewWalker walker, JSONObject viewInfo, ViewType viewType, boolean viewVisible) {
        walker.walk(view, viewInfo, this, viewType == ViewType.PARENT_VIEW, viewVisible);
    }

    /**
     * Returns true when the view is a registered friendly obstruction, after writing its record
     * into the view's JSON.
     */
    public final boolean addObstructionInfo(View view, JSONObject info) {
        ViewStateRegistry.ViewRecord viewRecord = this.viewStates.removeViewInfo(view);
        if (viewRecord != null) {
            JsonHelper.putViewRecord(info, viewRecord);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Ignores a listener already present, so each is notified once per pass.
     */
    public void addListener(VisibilityTracker.IntervalListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }

    }

    /**
     * Returns true only the first time an ad view is visited; it also records focus and marks the
     * registry so later views count as obstruction candidates.
     */
    public final boolean addAdViewInfo(View view, JSONObject info) {
        String id = this.viewStates.removeViewId(view);
        if (id != null) {
            JsonHelper.putSessionId(info, id);
            JsonHelper.putHasWindowFocus(info, this.viewStates.consumeFocusCheck(view));
            this.viewStates.markObstructed();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stops at the first session needing obstructions, since one is enough to enable collecting
     * them.
     */
    public final void reset() {
        this.viewCount = 0;
        this.obstructions.clear();
        this.hasObstructions = false;
        Iterator iterator = SessionRegistry.getInstance().getSessions().iterator();

        while (iterator.hasNext()) {
            SessionContext session = (SessionContext) iterator.next();
            if (session.needsObstructions()) {
                this.hasObstructions = true;
                break;
            }
        }

        this.startNanos = TimeSource.nowNanos();
    }

    public final void dispatchElapsed() {
        long now = TimeSource.nowNanos();
        this.notifyListeners(now - this.startNanos);
    }

    /**
     * The not-visible loop publishes one report per session, each with a one-element id set, all
     * stamped with the same time.
     */
    @VisibleForTesting
    public void collectViews() {
        this.viewStates.scanViews();
        long systemNanos = TimeSource.nowNanos();
        ViewWalker walker = this.sessionFactory.getRootWalker();
        JSONObject info;
        HashSet allIds;
        if (this.viewStates.getNoViewIds().size() > 0) {
            for (Iterator iterator = this.viewStates.getNoViewIds().iterator(); iterator.hasNext(); this.impressionLogger.publishNotVisible(info, allIds, systemNanos)) {
                String id = (String) iterator.next();
                info = walker.createViewInfo(null);
                this.addViewInfo(id, this.viewStates.getViewById(id), info);
                JsonHelper.finishRootInfo(info);
                allIds = new HashSet();
                allIds.add(id);
            }
        }

        // One walk and one report cover all visible ads, published with the full ad id set.
        if (this.viewStates.getAdIds().size() > 0) {
            info = walker.createViewInfo(null);
            this.dispatchView(null, walker, info, ViewType.PARENT_VIEW, false);
            JsonHelper.finishRootInfo(info);
            this.impressionLogger.publishVisible(info, this.viewStates.getAdIds(), systemNanos);
            if (this.hasObstructions) {
                SessionContext session;
                for (Iterator iterator = SessionRegistry.getInstance().getSessions().iterator(); iterator.hasNext(); session.reportObstructions(this.obstructions)) {
                    session = (SessionContext) iterator.next();
                }
            }
        } else {
            // With no visible ads the publisher is cleared instead.
            this.impressionLogger.clear();
        }

        // Runs last so the next pass starts from an empty registry; the focus map survives this.
        this.viewStates.clear();
    }

    public void stopTracking() {
        this.stopPeriodic();
    }

    public void startTracking() {
        this.startPeriodic();
    }

    /**
     * Does nothing if already started; otherwise runs a pass at once and starts the 200 ms cycle.
     */
    public final void startPeriodic() {
        if (periodicHandler == null) {
            periodicHandler = new Handler(Looper.getMainLooper());
            periodicHandler.post(getTraverseTask());
            periodicHandler.postDelayed(getPeriodicTask(), 200L);
        }

    }

    /**
     * Removes the pending periodic post and nulls the handler, so a periodic run already queued
     * also stops rescheduling.
     */
    public final void stopPeriodic() {
        if (periodicHandler != null) {
            periodicHandler.removeCallbacks(getPeriodicTask());
            periodicHandler = null;
        }

    }

    /**
     * Stops the cycle and drops all listeners, then clears the publisher on the main thread.
     */
    public void destroy() {
        this.stopTracking();
        this.listeners.clear();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                VisibilityTracker.getImpressionLogger(VisibilityTracker.this).clear();
            }
        });
    }

    /**
     * reset must precede collectViews, which reads hasObstructions and the zeroed count, and
     * dispatchElapsed must follow so the elapsed time covers the whole pass.
     */
    public final void processViews() {
        this.reset();
        this.collectViews();
        this.dispatchElapsed();
    }

    public static Runnable getTraverseTask() {
        return traverseTask;
    }

    public static Handler getPeriodicHandler() {
        return periodicHandler;
    }

    public static Runnable getPeriodicTask() {
        return periodicTask;
    }

    public static StatePublisher getImpressionLogger(VisibilityTracker detector) {
        return detector.impressionLogger;
    }

    public void removeListener(VisibilityTracker.IntervalListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }

    }

    /**
     * Also receives the pass duration in nanoseconds, right after onInterval.
     */
    public interface TickListener extends VisibilityTracker.IntervalListener {
        void onTick(int viewCount, long elapsedNanos);
    }

    public interface IntervalListener {
        void onInterval(int viewCount, long elapsedMillis);
    }
}
