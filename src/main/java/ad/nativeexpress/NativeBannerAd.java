/*
 * Shows a native ad as a banner laid over the activity's decor view. The constructor builds a
 * NativeAdLoader.Builder with load and event listeners, works out size and gravity from the banner
 * config, then sets loaded and calls onAdReady before any ad is fetched. Each show builds a loader
 * and requests an ad. Each delivered ad is bound by inflating a layout, building the ad view into
 * its container, placing and wiring a close button and adding the container to the root view.
 * close destroys the native ad and removes the inflated layout from its parent, and adStatus from
 * the first impression's exposure report is reused by requestAd.
 */
package ad.nativeexpress;

import adlayout.AdLayoutFactory;
import manager.AdManager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ht.adsdk.AppResources;
import com.ht.adsdk.core.config.AdConfigProvider;
import com.ht.adsdk.core.config.AdPosition;
import com.ht.adsdk.core.config.HTMonitor;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;

import controller.BannerAdController;

import report.AdEventReporter;

import util.AdLog;
import util.DensityUtil;

import listener.BannerEventListener;

import stats.AdStatsTracker;

import render.NativeAdViewBuilder;

import model.AdSlot;

/**
 * 原生广告 (原生广告（Native Ad）是一种原生态的内容信息流类型的广告，可以图文并茂地去展示内容，广告样式跟随应用设计风格)
 */
public class NativeBannerAd implements BannerAdController {
    private final static String TAG = "HT_AD_" + NativeBannerAd.class.getSimpleName();
    private Activity activity;
    private NativeAdLoader.Builder loaderBuilder;
    private String adUnitId;
    private boolean loadBlocked = false;
    protected boolean loaded;
    private NativeAd nativeAd;
    /**
     * Root of the inflated layout, kept so close can remove it from its parent.
     */
    private View developView;
    private BannerEventListener callback;
    /**
     * False only for a TOP banner; picks the corner for the close button.
     */
    private boolean topClose = true;
    private FrameLayout.LayoutParams layoutParams;
    private FrameLayout adContainer;
    private int width;
    private int height;
    private String adStatus;
    /**
     * Limits exposure reporting to the first impression of a bound ad; close resets it so the next
     * ad reports again.
     */
    private boolean impressed = false;

    public NativeBannerAd(Activity activity, String adUnitId, BannerEventListener callback) {
        this.adUnitId = adUnitId;
        this.activity = activity;
        this.callback = callback;
        // All setup runs in the constructor, so onAdReady reaches the callback before the
        // constructor returns, or never when the id is empty.
        loadAd2();
    }

    @Override
    public void requestAd() {
        // Passes the status stored by the last exposure report, null before any impression.
        AdManager.getInstance().preRequest(activity, AdSlot.AdFormat.NATIVE_BANNER, adStatus);
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    private ViewGroup getRootView(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    private void loadAd2() {
        // With an empty id, loaded stays false, so show, close and destroy do nothing and
        // onAdReady is never called.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        loaderBuilder = new NativeAdLoader.Builder(activity, adUnitId);
        loaderBuilder
                .setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        AdLog.d(TAG, "已获取到广告");
                        // onAdLoaded fires before binding, so the caller may hear of a load and
                        // then onAdFailed if no ad view can be built.
                        callback.onAdLoaded();
                        bindNativeAd(ad);
                    }
                })
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        AdLog.d(TAG, "nativeBanner onAdImpression");
                        // Repeated impressions of the same bound ad are logged but not reported
                        // again.
                        if (!impressed) {
                            impressed = true;
                            AdEventReporter.getInstance().reportExpose(activity, AdSlot.AdFormat.NATIVE_BANNER, adUnitId, null, this::reportStatus);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        AdEventReporter.getInstance().reportClick(activity, AdSlot.AdFormat.NATIVE_BANNER, adUnitId, null);
                    }

                    @Override
                    public void onAdFailed(int errorCode) {
                        callback.onAdFailed();
                        AdLog.d(TAG, "fail to load ad, errorCode is:" + errorCode);
                    }

                    @Override
                    public void onAdLoaded() {
                        AdLog.d(TAG, "load ad, success:");
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdLeave() {
                        super.onAdLeave();
                    }

                    private void reportStatus(String status) {
                        adStatus = status;
                        if (adStatus != null && !adStatus.equals("0")) {
                            HTMonitor.lastStatusReportTime = System.currentTimeMillis();
                            // A null or "0" status is only stored; any other records the report
                            // time and sends stats under code 48, with the clicked interval for
                            // "3" and the default interval otherwise.
                            AdStatsTracker.getInstance().reportOnAdClick(48, "3".equals(adStatus) ? AdConfigProvider.STATUS_CLICKED_INTERVAL : AdConfigProvider.STATUS_DEFAULT_INTERVAL);
                        }
                    }
                })
                .build();

        // 加载广告尺寸等配置
        updateLayoutParams();

        // Here loaded means the loader builder and layout params are ready, not that an ad has
        // arrived.
        loaded = true;
        callback.onAdReady();
    }

    private void updateLayoutParams() {
        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        String posName = AdConfigProvider.bannerConfig.getHorizontalPosition();
        Integer offsetY = AdConfigProvider.bannerConfig.getOffset();
        String show = AdConfigProvider.bannerConfig.getVerticalPosition();
        AdLog.d(TAG, "posName:" + show);
        Boolean isWholeScreen = AdConfigProvider.bannerConfig.isFullWidth();
        Double maxWidth = AdConfigProvider.bannerConfig.getWidth();
        Double maxHeight = AdConfigProvider.bannerConfig.getHeight();
        // Full width uses the shorter screen side so the banner fits in either orientation; a
        // 1080x2340 screen gives 1080 px.
        if (isWholeScreen) {
            width = Math.min(metrics.heightPixels, metrics.widthPixels);
        } else {
            // The config width is halved before the dp-to-px step, so a width of 640 becomes 320
            // dp.
            width = DensityUtil.dpToPx(activity, maxWidth.floatValue() / 2);
        }
        // Height keeps the config aspect ratio: with config 640x100 and a width of 960 px, the
        // ratio is 6.4 and the height is 150 px, truncated by the int cast.
        height = (int) (width / (maxWidth / maxHeight));

        layoutParams = new FrameLayout.LayoutParams(width, height);
        int gravityH;
        if (posName.equals(AdPosition.HorizontalPosition.LEFT.name())) {
            gravityH = Gravity.START;
            // At the left or right edge, only a positive offset adds a margin, also halved before
            // the dp-to-px step.
            if (offsetY > 0) {
                layoutParams.leftMargin = DensityUtil.dpToPx(activity, offsetY.floatValue() / 2);
            }
        } else if (posName.equals(AdPosition.HorizontalPosition.RIGHT.name())) {
            gravityH = Gravity.END;
            if (offsetY > 0) {
                layoutParams.rightMargin = DensityUtil.dpToPx(activity, offsetY.floatValue() / 2);
            }
        } else {
            //居中显示的时候，使用负数配置offsetX向着不同的位置偏移
            if (offsetY > 0) {
                layoutParams.leftMargin = DensityUtil.dpToPx(activity, offsetY.floatValue() / 2);
            } else {
                // An offset of -40 gives a right margin of 20 dp in px; zero gives a right margin
                // of 0.
                layoutParams.rightMargin = DensityUtil.dpToPx(activity, Math.abs(offsetY.floatValue()) / 2);
            }
            gravityH = Gravity.CENTER_HORIZONTAL;
        }
        // The close button goes on the edge away from the screen edge the banner sits on:
        // top-right for a bottom banner, bottom-right for a top banner.
        topClose = !show.equals(AdPosition.VerticalPosition.TOP.name());
        AdLog.d(TAG, "isTopClose:" + topClose);
        int gravityV = show.equals(AdPosition.VerticalPosition.TOP.name()) ? Gravity.TOP : Gravity.BOTTOM;
        layoutParams.gravity = gravityH | gravityV;
    }

    // 加载原生广告配置
    private void requestNativeAd() {
        // Returns unless the constructor finished its setup.
        if (!loaded || loadBlocked) {
            return;
        }

        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setStartMuted(true)
                .build();
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(2)
                .setVideoConfiguration(videoConfiguration)
                .setRequestMultiImages(true)
                .build();
        // The shared builder is reused, so every show builds a new loader with these options and
        // can deliver a new ad.
        NativeAdLoader loader = loaderBuilder.setNativeAdOptions(adConfiguration).build();
        loader.loadAd(new AdParam.Builder().build());
    }

    // 绑定原生广告布局
    private void bindNativeAd(NativeAd nativeAd) {
        // A new ad replaces the old one: close destroys it, removes its layout and resets
        // impressed so the new ad's impression is reported.
        if (this.nativeAd != null) {
            close();
        }
        this.nativeAd = nativeAd;
        developView = (ViewGroup) LayoutInflater.from(activity).inflate(AppResources.LayoutRes.com_ht_adsdk_layout_native_banner, null);
        adContainer = developView.findViewById(AppResources.IdRes.com_ht_adsdk_native_banner_container);

        View wrappedView = NativeAdViewBuilder.createAdView(nativeAd, adContainer);
        // A null view means the ad could not be rendered; the caller gets onAdFailed and nothing
        // is added to the screen.
        if (wrappedView != null) {
            nativeAd.setDislikeAdListener(new DislikeAdListener() {
                @Override
                public void onAdDisliked() {
                    // Disliking the ad is handled like pressing the close button.
                    close();
                    callback.onAdClosed();
                    AdLog.d(TAG, "mICloseListener onClose");
                }
            });
            adContainer.addView(wrappedView);
            // 注册关闭按钮
            ImageView closeBtn = adContainer.findViewById(AppResources.IdRes.com_ht_adsdk_native_ad_close);
            if (closeBtn != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closeBtn.getLayoutParams();
                // Falls back to wrap-content params when the button has none yet.
                if (params == null) {
                    params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                }
                // 在右上角还是右下角
                params.gravity = topClose ? Gravity.TOP | Gravity.END : Gravity.BOTTOM | Gravity.END;
                // Keeps a 2 dp gap from the end edge and from the top or bottom edge matching the
                // chosen corner.
                params.setMargins(0, topClose ? DensityUtil.dpToPx(activity, 2) : 0, DensityUtil.dpToPx(activity, 2), topClose ? 0 : DensityUtil.dpToPx(activity, 2));
                closeBtn.setLayoutParams(params);
                // Raises the button above the ad view just added to the same container.
                closeBtn.bringToFront();
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                        callback.onAdClosed();
                        AdLog.d(TAG, "mICloseListener closeButton onClose");
                    }
                });
            }

            // Inserted at the view index from the layout config, using the size and gravity worked
            // out in updateLayoutParams.
            getRootView(activity).addView(adContainer, AdLayoutFactory.getInstance().getLayoutConfig().getAdViewIndex(), layoutParams);
        } else {
            callback.onAdFailed();
        }
    }

    @Override
    public void close() {
        // Nothing was set up when loaded is false, so there is nothing to tear down.
        if (!loaded) {
            return;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (developView != null) {
            if (developView.getParent() != null) {
                AdLog.d(TAG, "删除了 mDevelopView ");
                ((ViewGroup) developView.getParent()).removeView(developView);
            }
            developView = null;
        }
        // Lets the next bound ad report its first impression.
        impressed = false;
    }

    @Override
    public void destroy() {
        if (loaded) {
            close();
        }
        // Dropped after close, which still needs no activity, so the close happens first.
        activity = null;
    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {
        // Each show sends a new request; a delivered ad replaces any banner already shown through
        // bindNativeAd.
        if (!loaded) {
            return;
        }
        requestNativeAd();
    }

    @Override
    public void pause() {

    }
}
