/*
 * Builds, positions and drives one banner view inside a container attached to the activity's decor
 * view. The constructor runs prepare(), whose initAdLoader() either leaves the banner disabled or
 * sizes and places the container, enables it, starts the first load and calls onAdReady. load()
 * creates the BannerView lazily inside the container, which stays hidden until the listener's
 * onAdLoaded. closeBanner() hides the container, destroys the view and resets the loaded and
 * impression flags, so the next load builds a fresh view. The listener reports one impression per
 * view and keeps the returned result in adResult for show().
 */
package ad.nativeexpress;

import adlayout.AdLayoutFactory;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ht.adsdk.core.config.AdConfigProvider;
import com.ht.adsdk.core.config.AdPosition;
import com.ht.adsdk.core.config.HTMonitor;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;

import adapi.BannerAd;

import report.AdEventReporter;

import util.AdLog;
import util.DensityUtil;

import listener.BannerEventListener;

import stats.AdStatsTracker;

import model.AdSlot;

import manager.AdManager;

public class BannerAdImpl implements BannerAd {
    public static final String TAG = "HT_AD_" + BannerAdImpl.class.getSimpleName();

    public int bannerWidth;
    public int bannerHeight;
    /**
     * Set only by initAdLoader; while it is false, load, close, refresh and destroy return without
     * touching the banner view.
     */
    public boolean bannerEnabled;
    public boolean bannerLoaded;
    /**
     * Limits impression reporting to once per view; closeBanner clears it.
     */
    public boolean impressionReported = false;
    public Activity activity;

    public BannerEventListener eventListener;
    public AdListener adListener;
    //原生容器
    public FrameLayout bannerContainer2;
    //三方横幅的对象
    public BannerView bannerView;
    /**
     * Result passed to the impression callback; it stays null until reportResult first runs.
     */
    public String adResult;

    public BannerAdImpl(Activity activity, BannerEventListener eventListener) {
        this.activity = activity;
        this.eventListener = eventListener;
        prepare();
    }

    @Override
    public void show() {
        // adResult may still be null here if no impression report has answered yet.
        AdManager.getInstance().show(activity, AdSlot.AdFormat.BANNER, adResult);
    }

    @Override
    public void load() {
        if (!bannerEnabled) {
            return;
        }
        AdLog.debug(TAG, "loadBannerAd");
        if (bannerView == null) {
            // The container is emptied first so the new view is its only child.
            bannerContainer2.removeAllViews();
            bannerView = new BannerView(activity);
            // 此处设置父容器的属性，非广告尺寸
            bannerView.setLayoutParams(new FrameLayout.LayoutParams(bannerWidth, bannerHeight));
            bannerView.setAdId(AdConfigProvider.INSTANCE.getBannerAdId());
            bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_320_50);
            bannerView.setAdListener(adListener);
            bannerContainer2.addView(bannerView);
            // The container stays hidden while the request is pending, until onAdLoaded makes it
            // visible.
            bannerContainer2.setVisibility(View.GONE);
        }
        // 请求广告
        bannerView.loadAd(new AdParam.Builder().build());
    }

    @Override
    public boolean prepare() {
        initAdLoader();
        return bannerEnabled;
    }

    @Override
    public boolean isLoaded() {
        return bannerEnabled;
    }

    @Override
    public void close() {
        if (bannerEnabled) {
            closeBanner();
        }
    }

    @Override
    public void refresh() {
        if (!bannerEnabled) {
            return;
        }
        AdLog.debug(TAG, "refreshBanner" + bannerLoaded);
    }



    public final ViewGroup getDecorView2(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    public final void closeBanner() {
        AdLog.debug(TAG, "close");
        bannerContainer2.setVisibility(View.GONE);
        if (bannerView != null) {
            bannerContainer2.removeAllViews();
            bannerView.destroy();
            bannerView = null;
        }
        bannerLoaded = false;
        impressionReported = false;
    }

    public final void initAdLoader() {
        AdLog.debug(TAG, "initAdLoader");
        AdLog.debug(TAG, "banner initAdLoader" + AdConfigProvider.INSTANCE.getBannerAdId());
        if (TextUtils.isEmpty(AdConfigProvider.INSTANCE.getBannerAdId()) || !AdConfigProvider.INSTANCE.isBannerEnabled()) {
            bannerEnabled = false;
            return;
        }

        // Style 1 or a full-screen banner takes the shorter screen side in pixels, e.g. 1080 by
        // 2340 gives 1080; otherwise half the configured width in dp is converted, e.g. 640
        // becomes 320f.
        if (AdConfigProvider.INSTANCE.getBannerStyle().equals(1) || AdConfigProvider.INSTANCE.isFullScreenBanner()) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            bannerWidth = Math.min(dm.widthPixels, dm.heightPixels);
        } else {
            bannerWidth = DensityUtil.dpToPx(activity, AdConfigProvider.INSTANCE.getBannerWidthDp() / 2f);
        }

        // Height is always half the configured dp value, converted the same way.
        bannerHeight = DensityUtil.dpToPx(activity, AdConfigProvider.INSTANCE.getBannerHeightDp() / 2f);

        bannerContainer2 = (FrameLayout) LayoutInflater.from(activity).inflate(
                com.ht.adsdk.AppResources.LayoutRes.com_ht_adsdk_layout_banner, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int gravity;
        String horizontal = AdConfigProvider.INSTANCE.getHorizontalPosition();
        Integer horizontalOffset = AdConfigProvider.INSTANCE.getHorizontalOffset();

        // LEFT and RIGHT use only a positive offset, as a margin on their own side; any other
        // value centres the banner, where a positive offset becomes a left margin and any other
        // offset a right margin of half its absolute value, e.g. -20 gives dpToPx(10).
        if (horizontal.equals(AdPosition.HorizontalPosition.LEFT.name())) {
            gravity = Gravity.START;
            if (horizontalOffset > 0) params.leftMargin = DensityUtil.dpToPx(activity, horizontalOffset/2f);
        } else if (horizontal.equals(AdPosition.HorizontalPosition.RIGHT.name())) {
            gravity = Gravity.END;
            if (horizontalOffset > 0) params.rightMargin = DensityUtil.dpToPx(activity, horizontalOffset/2f);
        } else {
            gravity = Gravity.CENTER_HORIZONTAL;
            if (horizontalOffset>0) params.leftMargin = DensityUtil.dpToPx(activity, horizontalOffset/2f);
            else params.rightMargin = DensityUtil.dpToPx(activity, Math.abs(horizontalOffset.floatValue())/2f);
        }

        String vertical = AdConfigProvider.INSTANCE.getVerticalPosition();
        // Only TOP places the banner at the top; every other value, including unknown ones, means
        // bottom.
        gravity |= (vertical.equals(AdPosition.VerticalPosition.TOP.name())) ? Gravity.TOP : Gravity.BOTTOM;
        params.gravity = gravity;

        ViewGroup decorView = getDecorView2(activity);
        // The container is inserted at the index from the layout config, which sets its stacking
        // order among the decor view's children.
        decorView.addView(bannerContainer2, AdLayoutFactory.getInstance().getLayoutConfig().getBannerIndex(), params);

        // The listener must exist before load(), which hands it to the new BannerView.
        adListener = new BannerAdListener();

        // Enabled before load() because load returns immediately while the flag is false.
        bannerEnabled = true;
        load();
        eventListener.onAdReady();
    }


    @Override
    public void destroy() {
        // The activity reference is released even when the banner was never enabled.
        activity = null;

        if (!bannerEnabled) {
            return;
        }
        if(bannerView!=null){
            bannerView.destroy();
        }

    }

    private class BannerAdListener extends AdListener {

        private void reportResult(String adResult) {
            BannerAdImpl.this.adResult = adResult;
            // A null or "0" result is stored but triggers no timestamp or scheduled event, while
            // "3" selects the type-3 event value instead of the default.
            if (BannerAdImpl.this.adResult!=null && !BannerAdImpl.this.adResult.equals("0")) {
                HTMonitor.bannerEventTime = System.currentTimeMillis();
                AdStatsTracker.getInstance().schedule(
                        44,
                        "3".equals(BannerAdImpl.this.adResult)?AdConfigProvider.BANNER_TYPE_3_EVENT:AdConfigProvider.BANNER_DEFAULT_EVENT
                );
            }
        }

        @Override
        public void onAdLoaded() {
            AdLog.debug(TAG, "banner load success.");
            eventListener.onAdLoaded();
            bannerContainer2.setVisibility(View.VISIBLE);
            bannerLoaded = true;
        }

        @Override
        public void onAdFailed(int errorCode) {
            AdLog.debug(TAG, "onAdLoadFailed, code=" + errorCode);
            eventListener.onAdFailed();
            // Tearing down the view lets the next load build a new one.
            closeBanner();

            AdStatsTracker.getInstance().schedule(
                    6,
                    12000L
            );

            String errorStr = "BANNER";
            AdEventReporter.getInstance().reportError(activity,
                    errorStr, "LoadFailed code="+errorCode);

        }

        @Override
        public void onAdImpression() {
            AdLog.debug(TAG,"banner onAdImpression");
            // Only the first impression per view is reported, because closeBanner is what resets
            // the flag.
            if (!impressionReported) {
                impressionReported = true;
                AdEventReporter.getInstance().reportImpression(activity, AdSlot.AdFormat.BANNER,
                    AdConfigProvider.INSTANCE.getBannerAdId(), null, adRes->reportResult(adRes));
            }
        }

        @Override
        public void onAdOpened() {

        }

        @Override
        public void onAdClicked() {
            AdEventReporter.getInstance().reportClick(activity,
                    AdSlot.AdFormat.BANNER, AdConfigProvider.INSTANCE.getBannerAdId(), null);
        }

        @Override
        public void onAdLeave() {

        }

        @Override
        public void onAdClosed() {
            eventListener.onAdClosed();
            AdLog.debug(TAG, "banner onAdClose");
            // A closed banner is destroyed rather than just hidden, so the next load() builds a
            // new view.
            closeBanner();
        }
    }
}
