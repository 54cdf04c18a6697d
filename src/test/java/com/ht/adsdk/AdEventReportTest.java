/*
 * Robolectric tests drive the app through AppTestSupport against a stub report service. They check
 * the reports it received and the follow-up messages pending on AdStatsTracker. By handleMessage's
 * switch, message 44 shows the banner and 41 requests the interstitial.
 */
package com.ht.adsdk;

import static com.ht.adsdk.AppResources.IdRes.*;
import static org.junit.Assert.*;

import ad.nativeexpress.BannerAdImpl;
import adlayout.AdLayoutFactory;
import android.app.Dialog;
import android.view.ViewGroup;
import com.ht.adsdk.core.config.AdConfigProvider;
import manager.AdManager;
import model.AdSlot;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import reportstub.ReportServiceStub;
import stats.AdStatsTracker;

/** Reports reach the report service, and the status it answers drives the follow-ups. */
@RunWith(RobolectricTestRunner.class)
public class AdEventReportTest extends AppTestSupport {
    private final AdStatsTracker tracker = AdStatsTracker.getInstance();

    @Test
    public void bannerImpressionStatusSchedulesTheFollowUpWithItsDelay() throws Exception {
        // Set before startApp so the very first reply already carries status 3.
        ReportServiceStub.setStatus("3");
        startApp();
        AdManager.getInstance().show(page, AdSlot.AdFormat.BANNER, null);
        BannerAdImpl banner = (BannerAdImpl) AdLayoutFactory.getInstance().getBanner();
        waitFor(() -> banner.adResult != null);
        assertEquals("3", banner.adResult);
        assertReports(1, "impression", "BANNER", null);
        // One tick short of the delay, the show (44) is still pending; one more tick runs it. With
        // a delay of N ms, it is pending at N-1 and handled at N.
        idleFor(AdConfigProvider.BANNER_TYPE_3_EVENT - 1);
        assertTrue(tracker.hasMessages(44));
        idleFor(1);
        assertFalse(tracker.hasMessages(44));
        // Reports are posted off the main thread, so pending ones are flushed before the service's
        // log is checked.
        flushReports();
        assertReports(1, "show", "BANNER", "3");
    }

    // ---- The rules.

    @Test
    public void status0AndAFailedReportScheduleNothing() throws Exception {
        startApp();
        AdManager.getInstance().show(page, AdSlot.AdFormat.BANNER, null);
        BannerAdImpl banner = (BannerAdImpl) AdLayoutFactory.getInstance().getBanner();
        waitFor(() -> banner.adResult != null);
        // No status is set in this test, and the banner's result is expected to be "0", with no
        // show (44) scheduled.
        assertEquals("0", banner.adResult);
        assertFalse(tracker.hasMessages(44));
        // Stopping the stub service makes the next report's post fail.
        server.stop(0);
        server = null;
        banner.close();
        // Reloading sends a new report to the stopped service; the failed post logs "report
        // failed" and hands the callback null, so adResult ends up null.
        banner.load();
        idle();
        flushReports();
        assertTrue(logged("report failed"));
        assertNull(banner.adResult);
        assertFalse(tracker.hasMessages(44));
    }

    @Test
    public void interstitialClickUnderStatus4TurnsIt3AndRequestsAtOnce() throws Exception {
        ReportServiceStub.setStatus("4");
        startApp();
        // Under status 4, clicking the chapin view schedules the interstitial request (41) instead
        // of making it at once.
        click(chapin);
        flushReports();
        assertTrue(tracker.hasMessages(41));
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        idle();
        // After the click the pending request is gone, as the test's name says it is made at once.
        assertFalse(tracker.hasMessages(41));
        flushReports();
        assertReports(1, "preRequest", "INSERT", "3");
    }

    @Test
    public void adManagerCallsReachTheirAdAndAreReported() throws Exception {
        startApp();
        AdManager manager = AdManager.getInstance();
        // Each AdManager call carries the extra "7", which the report asserts below expect.
        manager.show(page, AdSlot.AdFormat.NATIVE_XXL, "7");
        idle();
        assertNotNull(decor().findViewById(com_ht_adsdk_native_ad_container));
        manager.preRequest(page, AdSlot.AdFormat.FULL_VIDEO, "7");
        idle();
        AdLayoutFactory.getInstance().getFullScreenAd().showAd();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        manager.reportRequest(page, AdSlot.AdFormat.NATIVE_BANNER, "7");
        flushReports();
        assertReports(1, "show", "NATIVE_XXL", "7");
        assertReports(1, "preRequest", "FULL_VIDEO", "7");
        assertReports(1, "request", "NATIVE_BANNER", "7");
        // The native banner was only reported as a request, never shown, so its container is
        // absent from the decor view.
        assertNull(decor().findViewById(com_ht_adsdk_native_banner_container));
    }
}
