/*
 * Drives the ad SDK through the real app under Robolectric. Each test starts the splash activity,
 * or the whole app through the inherited startApp. It taps buttons on the test page and advances
 * the main looper with idle or idleFor. It then checks dialogs, views added to the window decor,
 * log lines, and the reports the report service received. The first group follows each ad job as a
 * user meets it. The second group pins the edge rules: early exits, retry timing, suppression and
 * replaced messages. Report counts are only complete after flushReports, because assertReports
 * reads only what has been received so far.
 */
package com.ht.adsdk;

import static com.ht.adsdk.AppResources.IdRes.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import ad.nativeexpress.AdDisplayHandler;
import ad.nativeexpress.BannerAdImpl;
import adlayout.AdLayoutFactory;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.ht.adsdk.core.config.AdConfigProvider;
import com.ht.adsdk.core.config.HTMonitor;
import com.huawei.hms.ads.splash.SplashView;
import component.AdComponent;
import controller.FullScreenAdController;
import java.lang.reflect.Field;
import manager.AdManager;
import model.AdSlot;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import stats.AdStatsTracker;

/** The ad SDK core: each job as the app runs it, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkCoreTest extends AppTestSupport {
    /**
     * The tests reach the banner, timed, patch, promo and interstitial ads through this factory,
     * and expect getInstance to return the same objects the app's buttons act on.
     */
    private final AdLayoutFactory ads = AdLayoutFactory.getInstance();
    /**
     * Message queue read with hasMessages and fed with schedule. After the timed-ad button, the
     * tests expect message 27 to be pending here.
     */
    private final AdStatsTracker tracker = AdStatsTracker.getInstance();

    // ---- The jobs, through the app as it starts.

    @Test
    public void splashShowsTheAppAndItsAdThenOpensTheTestPage() throws Exception {
        // setup runs create, start, resume and visible, so the splash layout is inflated before
        // the name and logo are read.
        splash = Robolectric.buildActivity(HTMainActivity.class).setup().get();
        assertEquals(splash.getString(R.string.app_name),
                ((TextView) splash.findViewById(game_name)).getText().toString());
        assertNotNull(((ImageView) splash.findViewById(game_logo)).getDrawable());
        // idle runs only the tasks already due. The jump to the test page is delayed, so no
        // activity has been started yet.
        idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advancing by the splash view's dismiss delay makes the delayed jump due.
        idleFor(SplashView.DISMISS_DELAY_MS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HTTestActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Waits until the reply to every earlier report has been handled, so the count below is
        // final.
        flushReports();
        assertReports(1, "show", "SPLASH", null);
    }

    /**
     * Checks only that the splash ad is reported once with the land qualifier; the jump to the
     * test page is not checked here.
     */
    @Test
    @Config(qualifiers = "land")
    public void splashAdShowsInLandscape() throws Exception {
        Robolectric.buildActivity(HTMainActivity.class).setup();
        flushReports();
        assertReports(1, "show", "SPLASH", null);
    }

    @Test
    public void timedAdShowsTheFormatOfCode17() throws Exception {
        startApp();
        page.findViewById(dingshiguanggaoshow).performClick();
        // The button turns the flag on and queues message 27 before the looper runs it.
        assertTrue(AdConfigProvider.timedAdEnabled);
        assertTrue(tracker.hasMessages(27));
        // Running message 27 shows the ad as a dialog.
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        flushReports();
        // The format name is looked up from the config for code 17, so the expected report follows
        // the config rather than a literal.
        assertReports(1, "show", AdConfigProvider.INSTANCE.getAdTypeName(17), null);
    }

    @Test
    public void patchAdIsNeverReadySoNothingShows() {
        startApp();
        // Counted before the clicks, so any view the patch ad added would show as a difference.
        int children = decor().getChildCount();
        click(customizedshow);
        click(customizedhide);
        // The ad exists but never becomes ready, which is what the log line and the unchanged
        // window below confirm.
        assertTrue(ads.getPatchAd().isAvailable());
        assertFalse(ads.getPatchAd().isReady());
        assertTrue(logged("patch ad not ready"));
        assertEquals(children, decor().getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rewardVideoLoadsAndShows() throws Exception {
        startApp();
        click(but1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        flushReports();
        assertReports(1, "show", "FULL_VIDEO", null);
    }

    @Test
    public void interstitialAndFullScreenShowOnceLoadedAndReportClosing() {
        startApp();
        // Runs the same load, show and close checks for both buttons in turn.
        for (int id : new int[] {chapin, quanping}) {
            Dialog before = ShadowDialog.getLatestDialog();
            page.findViewById(id).performClick();
            // Right after the click the latest dialog is unchanged, so the ad only shows once its
            // load completes on the looper.
            assertSame(before, ShadowDialog.getLatestDialog());
            idle();
            Dialog ad = ShadowDialog.getLatestDialog();
            assertTrue(ad.isShowing());
            ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
            // After a click on the ad's content, the monitor still counts exactly one full-screen
            // ad as showing.
            assertTrue(HTMonitor.isFullScreenShowing());
            assertEquals(1, HTMonitor.showingAdCount.get());
            ad.dismiss();
            // Running the looper after dismiss delivers the close callback, which must bring both
            // monitor values back to zero before the next button.
            idle();
            assertFalse(HTMonitor.isFullScreenShowing());
            assertEquals(0, HTMonitor.showingAdCount.get());
        }
        assertTrue(logged("interstitial onAdClosed"));
        assertTrue(logged("fullScreen onAdClosed"));
    }

    @Test
    public void promoCardIsAddedAndItsCloseButtonRemovesIt() {
        startApp();
        click(zxr1);
        View container = decor().findViewById(com_ht_adsdk_native_ad_container);
        // The native container sits inside a card, and the card is a direct child of the decor.
        View card = (View) container.getParent();
        assertSame(decor(), card.getParent());
        assertFalse(TextUtils.isEmpty(((TextView) container.findViewById(ad_title)).getText()));
        // The card's own close button detaches the whole card from the window.
        card.findViewById(com_ht_adsdk_native_ad_close).performClick();
        assertNull(card.getParent());
        assertTrue(logged("promoDialog onClose"));
    }

    @Test
    public void immersiveBannerIsAddedWithItsCloseButtonAndZxr2RemovesIt() {
        startApp();
        click(boban);
        View banner = decor().findViewById(com_ht_adsdk_native_banner_container);
        // The banner container is added straight to the decor, not inside the page content.
        assertSame(decor(), banner.getParent());
        assertNotNull(banner.findViewById(com_ht_adsdk_native_ad_close));
        assertNotNull(banner.findViewById(ad_title));
        // zxr2 removes the banner added by boban.
        click(zxr2);
        assertNull(banner.getParent());
    }

    @Test
    public void exitAsksAndOnlyConfirmEndsTheProcess() {
        startApp();
        click(dktc);
        Dialog alert = ShadowDialog.getLatestDialog();
        // alert_but1 only dismisses the alert: the page stays and the process is not killed.
        alert.findViewById(com_ht_adsdk_alert_but1).performClick();
        assertFalse(alert.isShowing());
        assertFalse(page.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        click(dktc);
        // Only alert_but2 ends the process, which ShadowProcess records as a kill of this pid.
        ShadowDialog.getLatestDialog().findViewById(com_ht_adsdk_alert_but2).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void sceneAdButtonDoesNothing() {
        startApp();
        int children = decor().getChildCount();
        // cjgg must add no view, dialog or activity.
        click(cjgg);
        assertEquals(children, decor().getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void bannerIsAttachedHiddenAndShownOnLoadWithOneImpression() throws Exception {
        startApp();
        BannerAdImpl banner = (BannerAdImpl) ads.getBanner();
        // A banner view already exists after startApp, before any show call.
        assertNotNull(banner.bannerView);
        AdManager.getInstance().show(page, AdSlot.AdFormat.BANNER, null);
        // show attaches the container to the decor but keeps it GONE until the load finishes on
        // the looper.
        assertSame(decor(), banner.bannerContainer2.getParent());
        assertEquals(View.GONE, banner.bannerContainer2.getVisibility());
        idle();
        assertEquals(View.VISIBLE, banner.bannerContainer2.getVisibility());
        flushReports();
        // Exactly one impression, so becoming visible is counted once.
        assertReports(1, "impression", "BANNER", null);
    }

    @Test
    public void trackerHandlesEveryMessageTheAdsSend() throws Exception {
        startApp();
        // Each code is scheduled with no delay, so the single idle below runs them all.
        for (int what : new int[] {6, 17, 32, 41, 42, 44, 45, 48}) {
            tracker.schedule(what, 0L);
        }
        idle();
        flushReports();
        // Among these messages, the banner is shown and the native banner container is added to
        // the decor.
        assertEquals(View.VISIBLE, ((BannerAdImpl) ads.getBanner()).bannerContainer2.getVisibility());
        assertReports(1, "preRequest", "INSERT", null);
        assertReports(1, "preRequest", "FULL_VIDEO", null);
        assertReports(1, "show", "BANNER", null);
        assertReports(1, "request", "NATIVE_XXL", null);
        assertReports(1, "preRequest", "NATIVE_BANNER", null);
        assertNotNull(decor().findViewById(com_ht_adsdk_native_banner_container));
    }

    // ---- The rules.

    @Test
    public void splashLeftBeforeItsLoadShowsNoAdAndStays() throws Exception {
        // The splash goes all the way to destroy before the looper runs, so its pending load and
        // jump are never delivered.
        ActivityController<HTMainActivity> left = Robolectric.buildActivity(HTMainActivity.class)
                .create().start().resume().pause().stop().destroy();
        // Covers the whole splash timeout, so any timed jump would have fired by now.
        idleFor(SplashActivity.SPLASH_TIMEOUT_MS);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
        flushReports();
        assertReports(0, "show", "SPLASH", null);
    }

    @Test
    public void splashFailureAndTimeoutWhilePausedJumpOnceOnResume() throws Exception {
        // With no splash ad id the load fails.
        Field field = AdConfigProvider.class.getDeclaredField("config");
        // config is a private field of the shared provider instance, so it is read by reflection
        // and changed in place.
        field.setAccessible(true);
        JSONObject config = (JSONObject) field.get(AdConfigProvider.INSTANCE);
        String splashAdId = config.getString("splashAdId");
        // Restored in the finally block, so an assertion failure does not leave the shared config
        // without its splash id.
        config.put("splashAdId", "");
        try {
            ActivityController<HTMainActivity> paused = Robolectric.buildActivity(HTMainActivity.class)
                    .create().start().resume().pause();
            idleFor(SplashActivity.SPLASH_TIMEOUT_MS);
            assertTrue(logged("splash onAdFailedToLoad"));
            assertNull(shadowOf(paused.get()).getNextStartedActivity());
            // Resuming triggers the jump that was held back while paused.
            paused.resume();
            assertNotNull(shadowOf(paused.get()).getNextStartedActivity());
        } finally {
            config.put("splashAdId", splashAdId);
        }
    }

    @Test
    public void timedAdIsNotSentWhenOffOrWhileAFullScreenAdShows() {
        startApp();
        // timedAdEnabled is reset to false before each test, so a direct show queues nothing.
        ads.getTimedAd().show(17);
        assertFalse(tracker.hasMessages(27));
        click(chapin);
        assertTrue(HTMonitor.isFullScreenShowing());
        // With an interstitial counted as full-screen showing, the timed-ad button queues nothing
        // either.
        page.findViewById(dingshiguanggaoshow).performClick();
        assertFalse(tracker.hasMessages(27));
    }

    @Test
    public void message27WithAnUnmappedCodeShowsNothing() {
        startApp();
        int children = decor().getChildCount();
        ((AdDisplayHandler) ads.getTimedAd()).sendAdTypeMessage(99);
        idle();
        assertTrue(logged("no ad format for ad type 99"));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(children, decor().getChildCount());
    }

    @Test
    public void bannerLoadsAgain12sAfterAFailure() {
        startApp();
        AdManager.getInstance().show(page, AdSlot.AdFormat.BANNER, null);
        BannerAdImpl banner = (BannerAdImpl) ads.getBanner();
        idle();
        // Calling the listener's failure method directly clears the view and hides the container.
        banner.adListener.onAdFailed(3);
        assertNull(banner.bannerView);
        assertEquals(View.GONE, banner.bannerContainer2.getVisibility());
        // 11999 ms then 1 ms pins the reload at exactly 12000 ms after the failure.
        idleFor(11999);
        assertNull(banner.bannerView);
        idleFor(1);
        assertNotNull(banner.bannerView);
        assertEquals(View.VISIBLE, banner.bannerContainer2.getVisibility());
    }

    @Test
    public void showAdDuringAPreloadShowsOnceLoaded() {
        startApp();
        FullScreenAdController ad = ads.getInterstitialAd();
        // The preload is still pending when showAd is called.
        ad.loadAd(false);
        ad.showAd();
        assertNull(ShadowDialog.getLatestDialog());
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Exactly one dialog shown, so showing during the preload does not start a second show.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void promoCardCloseCountsDown() {
        startApp();
        click(zxr1);
        // The promo card counts as one shown ad; its close brings the count back to 0 and records
        // a close time.
        assertEquals(1, HTMonitor.showCount.get());
        decor().findViewById(com_ht_adsdk_native_ad_close).performClick();
        assertEquals(0, HTMonitor.showCount.get());
        assertTrue(HTMonitor.lastCloseTime > 0);
    }

    @Test
    public void promoCardDestroyedDuringItsLoadShowsNothing() {
        startApp();
        AdComponent promo = ads.getPromoDialog();
        // destroy comes before the looper runs the load, so the later showAdView must add nothing.
        promo.requestAd(true);
        promo.destroy();
        idle();
        promo.showAdView();
        assertNull(decor().findViewById(com_ht_adsdk_native_ad_container));
    }

    @Test
    public void reportOnAdClickReplacesThePendingMessage() {
        startApp();
        // 60000 ms keeps message 48 pending well past the idle below.
        tracker.schedule(48, 60000L);
        // Re-posting 48 with no delay replaces the pending one: nothing stays queued, and the
        // banner container is added now.
        tracker.reportOnAdClick(48, 0L);
        idle();
        assertFalse(tracker.hasMessages(48));
        assertNotNull(decor().findViewById(com_ht_adsdk_native_banner_container));
    }
}
