/*
 * Shows one native ad as a card layered over the host Activity's window, with its size and
 * position taken from the ad configuration provider. The constructor works out the card layout and
 * builds a native ad loader. requestAd starts a load, the loaded listener stores the ad and shows
 * it if a show was pending, and showAdView inflates the card, renders the ad into it and attaches
 * it to the decor view. The flags initialized, requesting, loading, pendingShow and impressed are
 * shared across these callbacks to keep one request in flight and one ad held. Closing through the
 * close button, a dislike, a newer ad or destroy goes through closeContainer, which detaches the
 * card and destroys the ad.
 */
package ad.nativeexpress;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.ht.adsdk.R;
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

import callback.AdCloseCallback;

import component.AdComponent;

import report.AdEventReporter;

import util.AdLog;

import util.DensityUtil;

import model.AdSlot;

import stats.AdStatsTracker;

import manager.AdManager;

import render.NativeAdViewBuilder;

public class NativeExpressAd  implements AdComponent {
    private static final String logTag = "HT_AD_" + NativeExpressAd.class.getSimpleName();


    private NativeAd nativeAd;         // 广告数据
    private ViewGroup expressView;  // 广告view
    private ViewGroup adContainer;  // 容纳广告的容器, 让广告更好的适配

    private Activity activity;      // 放置广告View的Activity
    /**
     * Card size, gravity and margins are computed once in initAd and reused on every attach in
     * showAdView; the width also bounds the rendered ad.
     */
    private FrameLayout.LayoutParams layoutParams;
    /**
     * Holds the listeners set in initAd; requestAd sets options on it and builds a fresh loader
     * for each request.
     */
    private com.huawei.hms.ads.nativead.NativeAdLoader.Builder loaderBuilder;



    /**
     * Height left for the rendered ad inside the card, which is the card height minus 88dp, passed
     * to the renderer.
     */
    private int adContentHeight = 0;
    private int height;

    private String adUnitId;          // 广告id
    private boolean initialized;      // 是否已初始化
    private boolean loading = false;  // 是否已有待展示的广告
    /**
     * Set on the first impression of the held ad so showCount goes up once per ad; closeContainer
     * clears it.
     */
    private boolean impressed = false;
    /**
     * True from the moment a load is sent until the loaded or failed callback runs, which blocks
     * duplicate requests.
     */
    private boolean requesting = false;
    /**
     * Last show argument given to requestAd; the loaded listener shows the ad at once only when it
     * is true.
     */
    private boolean pendingShow = false;

    private AdCloseCallback listener;
    /**
     * Status string returned by the impression report; reportAdRequest forwards it.
     */
    private String adStatus;

    public NativeExpressAd(Activity activity, String adUnitId, AdCloseCallback listener) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.listener = listener;
        initAd();
    }
    /*
     *
     *  初始化
     *
     * */
    private void initAd() {

        // Without a configured unit id the method returns before initialized is set, so every
        // public method that checks initialized then does nothing.
        if(TextUtils.isEmpty(AdConfigProvider.INSTANCE.getNativeExpressUnitId())) return;

        int margin = DensityUtil.dp2px(activity, 10.0F);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int minSize = Math.min(dm.heightPixels, dm.widthPixels);

        // Card width is the shorter screen side minus a 10dp margin on each side, and the height
        // is about 0.82 of that width, truncated; at density 3 on a 1080px-wide portrait screen
        // the margin is 30px, the width 1020px and the height about 840px.
        int w = minSize - margin * 2;
        height = (int) (w * 0.8235294F);

        layoutParams = new FrameLayout.LayoutParams(w, height);

        // At density 3, 88dp is 264px, so a card about 840px tall leaves about 576px for the ad
        // content.
        adContentHeight = height - DensityUtil.dp2px(activity, 88.0F);

        String sPos = AdConfigProvider.INSTANCE.getNativeExpressPosition();
        // The offset is taken as dp and halved before conversion: an offset of 40 gives a 20dp
        // margin, which is 60px at density 3.
        Integer offset = AdConfigProvider.INSTANCE.getNativeExpressOffset();

        //垂直方向位置
        if (AdConfigProvider.INSTANCE.getNativeExpressOrientation().equals(1)) {
            // 设置广告位置
            int gravity = Gravity.CENTER_VERTICAL;
            // With vertical orientation, TOP and BOTTOM pin the card to that edge and use only a
            // positive offset; any other position centers it, sending a positive offset to the top
            // margin and a negative one, by its absolute value, to the bottom margin.
            if (sPos.equals(AdPosition.VerticalPosition.TOP.name())) {
                gravity = Gravity.TOP;
                // 如果有偏移量
                if (offset > 0)
                    layoutParams.topMargin = DensityUtil.dp2px(activity, ((float) offset) / 2);
            } else {
                if (sPos.equals(AdPosition.VerticalPosition.BOTTOM.name())) {
                    gravity = Gravity.BOTTOM;
                    // 如果有偏移量
                    if (offset > 0)
                        layoutParams.bottomMargin = DensityUtil.dp2px(activity, ((float) offset) / 2);
                }else {
                    // 如果有偏移量
                    if (offset > 0)
                        layoutParams.topMargin = DensityUtil.dp2px(activity, ((float) offset) / 2);
                    else {
                        if (offset < 0)
                            layoutParams.bottomMargin = DensityUtil.dp2px(activity, Math.abs(((float) offset)) / 2);
                    }
                }
            }

            // In this branch the card is always centered horizontally.
            layoutParams.gravity = gravity | Gravity.CENTER_HORIZONTAL;
        } else { // 水平位置

            // In the horizontal branch the same TOP and BOTTOM names map to START and END, and the
            // offset goes to the left or right margin by the same rules.
            int gravity = Gravity.CENTER_HORIZONTAL;
            // 水平方向位置
            if (sPos.equals(AdPosition.VerticalPosition.TOP.name())) {
                gravity = Gravity.START;
                if (offset > 0)
                    layoutParams.leftMargin = DensityUtil.dp2px(activity, ((float) offset) / 2);
            } else {
                if (sPos.equals(AdPosition.VerticalPosition.BOTTOM.name())) {
                    gravity = Gravity.END;
                    if (offset > 0)
                        layoutParams.rightMargin = DensityUtil.dp2px(activity, ((float) offset) / 2);
                }
                else {
                    // 如果有偏移量
                    if (offset > 0)
                        layoutParams.leftMargin = DensityUtil.dp2px(activity, ((float) offset) / 2);
                    else {
                        if (offset < 0)
                            layoutParams.rightMargin = DensityUtil.dp2px(activity, Math.abs(((float) offset)) / 2);
                    }
                }
            }

            // Here the card is always centered vertically.
            layoutParams.gravity = gravity | Gravity.CENTER_VERTICAL;
        }



        //构造AdLoader对象，传入Activity的实例
        loaderBuilder = new NativeAdLoader.Builder(activity, adUnitId);

        // 用户不感兴趣时关闭广告
        dislikeListener = new DislikeAdListener() {
            @Override
            public void onAdDisliked() {
                // A dislike is handled like the close button: counters are updated, the card is
                // removed and the owner's onClose runs.
                onAdClosed2();
            }
        };

        // Runs when a load completes: it clears requesting and replaces any held ad. A non-null ad
        // is marked ready and shown only if the last requestAd asked for that.
        loaderBuilder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                AdLog.i(logTag, "已获取到广告");
                requesting = false;
                // When a new ad arrives while one is still held, the old one is closed first. This
                // also calls onClose, and decrements showCount if it counted an impression.
                if(NativeExpressAd.this.nativeAd != null) {
                    onAdClosed2();
                }
                if(ad != null) {
                    nativeAd = ad;
                    loading = true;
                    if(pendingShow) showAdView();
                } else {
                    AdLog.i(logTag, "加载广告为空");
                    // A null ad only releases what is held; no new request is made here.
                    closeContainer();
                }
            }
        });

        // 广告展示、点击、关闭、加载结果的回调
        AdListener adListener = new AdListener() {

            @Override
            public void onAdImpression() {
                // 曝光
                super.onAdImpression();
                AdLog.d("nativeExpress onAdImpression");
                // Repeated impression callbacks for the same ad count only once; a new ad starts
                // with the flag cleared by closeContainer.
                if(!impressed) {
                    impressed = true;
                    HTMonitor.showCount.getAndIncrement();
                    HTMonitor.setShowing(true);
                    listener.onImpression();
                    // The report's status comes back later through reportStatus.
                    AdEventReporter.getInstance().reportImpression(activity, AdSlot.AdFormat.NATIVE_XXL, adUnitId, null,
                            status-> this.reportStatus(status));
                }
            }

            // Stores the status; for any non-null value other than "0" it records the time and
            // schedules tracker task 45, picking the delay by whether the status is "3".
            private void reportStatus(String status) {
                adStatus = status;
                if(adStatus != null && !adStatus.equals("0")) {
                    // 记录状态时间
                    HTMonitor.lastStatusTime = System.currentTimeMillis();
                    AdStatsTracker.getInstance().schedule(45,
                            "3".equals(adStatus) ? AdConfigProvider.statusThreeDelay:
                                    AdConfigProvider.statusDefaultDelay);
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // The owner callback runs before the click report.
                listener.onAdClick();
                // 上报点击事件
                AdEventReporter.getInstance().reportClick(activity, AdSlot.AdFormat.NATIVE_XXL, adUnitId, null);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdLog.i(logTag, "onAdClosed");
            }

            @Override
            public void onAdFailed(int errorCode) {
                // 当广告加载失败时的回调
                requesting = false;
                // A failed load clears requesting so requestAd can try again and releases whatever
                // is held; pendingShow keeps its value.
                closeContainer();
                AdLog.i(logTag, "fail to load ad, errorCode is:" + errorCode);
            }

            @Override
            public void onAdLeave() {
                super.onAdLeave();
                AdLog.d("nativeExpress onAdLeave");
            }

            @Override
            public void onAdLoaded() {
                // 当广告加载完成后的回调
                AdLog.i(logTag, "load ad, success:");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AdLog.d("nativeExpress onAdOpened");
            }


        };

        // The loader built here is not kept; the listeners set on the builder carry over to the
        // loaders that requestAd builds from it.
        loaderBuilder.setAdListener(adListener).build();

        initialized = true;
    }

    /*
     * 展示广告，如果还没有广告，就获取广告
     * */
    @Override
    public void showAdView() {
        // After initialization, work happens only while no card is attached, so repeated calls
        // while the card is on screen are ignored.
        if(!initialized) return;
        // 如果广告没有显示，且已经广告数据，就显示
        if(expressView == null || expressView.getParent() == null) {
            // 如果有广告就立即显示，没有就加载
            if(loading) {
                // 获取广告布局
                expressView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.com_ht_adsdk_layout_native_express, null);
                if(expressView != null) {
                    // The card goes on top of the window's decor view with the layout from initAd,
                    // before the ad is rendered into it.
                    getDecorView3(activity).addView(expressView, layoutParams);
                    //关联广告数据与广告布局
                    nativeAd.setDislikeAdListener(dislikeListener);

                    //adContainer为在XML布局中预先定义的容纳广告的容器
                    adContainer = (ViewGroup) expressView.findViewById(R.id.com_ht_adsdk_native_ad_container);
                    // 关闭按钮
                    expressView.findViewById(R.id.com_ht_adsdk_native_ad_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAdClosed2();
                        }
                    });
                    // Clears leftover content before rendering the held ad at card width and
                    // adContentHeight.
                    adContainer.removeAllViews();
                    // 渲染广告视图
                    View adView = NativeAdViewBuilder.renderView(nativeAd,adContainer, layoutParams.width, adContentHeight);
                    // If rendering fails, closeContainer detaches the card just added and destroys
                    // the ad.
                    if (adView != null) {
                        adContainer.addView(adView);
                        adContainer.setVisibility(View.VISIBLE);
                        expressView.setVisibility(View.VISIBLE);
                    } else { // adView为null，渲染广告视图失败，释放广告
                        // 释放资源
                        closeContainer();
                    }
                }
                // The ready flag is cleared whether or not rendering succeeded, so a later call
                // with no card attached starts a request instead of reusing this ad.
                loading = false;
            } else {
                // No ad is ready, so a load starts and the ad is shown when it arrives.
                requestAd(true);
            }
        }
    }

    /*
     * 请求广告，show为true时加载完成后立即展示
     * */
    @Override
    public void requestAd(boolean show) {
        // pendingShow is updated even when no request is sent, so the load result follows the
        // latest caller.
        pendingShow = show;
        // A request is sent only if none is in flight and no ad is ready or held; for example,
        // requestAd(false) while an ad is on screen only clears pendingShow.
        if(initialized && !requesting && !loading && nativeAd == null) {
            requesting = true;
            VideoConfiguration videoConfiguration = new VideoConfiguration.Builder().setStartMuted(true).build();
            NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder().setChoicesPosition(2)
                    .setVideoConfiguration(videoConfiguration).setRequestMultiImages(true).build();
            // Video ads start muted and multiple images are requested; each request builds a new
            // loader from the shared builder.
            loaderBuilder.setNativeAdOptions(adConfiguration).build().loadAd(new AdParam.Builder().build());
        }
    }
    private DislikeAdListener dislikeListener;


    // 释放资源
    @Override
    public void destroy() {
        if(!initialized) return ;
        // Releases the held ad and detaches its card; showAdView and requestAd do nothing after.
        closeContainer();
        // isAvailable and getChildIndex then report false and -1.
        initialized = false;
        activity = null;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public boolean isAvailable() {
        // Reflects only that initialization succeeded and destroy has not run, not whether an ad
        // is loaded.
        if(!initialized) return false;
        return true;
    }
    /*
    *
    *   是否已被初始化
    * */
    @Override
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Sends the last impression status with the request report; it stays null until an impression
     * report has returned one.
     */
    @Override
    public void reportAdRequest() {
        // 上报一次请求
        AdManager.getInstance().reportRequest(activity, AdSlot.AdFormat.NATIVE_XXL,
                adStatus);
    }

    /*
     * 手动关闭广告
     * */
    @Override
    public void onAdClosed2() {
        // 设置计数: only an ad that counted its impression counts down.
        if(impressed) HTMonitor.showCount.getAndDecrement();
        // 手动关闭广告
        closeContainer();
        // The impressed check has already run before closeContainer cleared the flag. The close
        // time and showing state are then recorded and the owner is told through onClose, which
        // also happens for dislikes and for an ad replaced by a newer one.
        HTMonitor.lastCloseTime = System.currentTimeMillis();
        HTMonitor.setShowing(false);
        listener.onClose();
    }
    /*
     * 释放资源
     * */
    private void closeContainer() {
        AdLog.i(logTag, "closeContainer");
        // Each step checks first, so a repeat call with nothing held only logs and clears
        // impressed.
        if(expressView != null && expressView.getParent() != null) {
            ((ViewGroup) expressView.getParent()).removeView(expressView);
        }
        if(nativeAd != null) {
            // The destroyed ad cannot be shown again, so a later show needs a fresh load.
            nativeAd.destroy();
            nativeAd = null;
        }
        impressed = false;
    }

    /**
     * The card is attached to the window's decor view, above the Activity's content.
     */
    private ViewGroup getDecorView3(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }
    /*
     *
     *
     * 获取展示位置
     *
     * */
    @Override
    public int getChildIndex() {
        // Gives the card's position among its parent's children, or -1 when not initialized, never
        // inflated or detached.
        if(initialized && expressView != null) {
            ViewParent ViewParent = expressView.getParent();
            if(ViewParent != null) {
                ViewGroup parent = (ViewGroup) ViewParent;
                return parent.indexOfChild(expressView);
            }
        }
        return -1;
    }
}
