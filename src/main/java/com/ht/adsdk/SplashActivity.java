/*
 * Base activity for a splash screen that shows an HMS splash ad and then hands off to the screen a
 * subclass chooses in navigateNext. onCreate builds the main-thread handler. The subclass then
 * sets its layout, calls initSplash to create the listeners and find the views, and calls
 * scheduleSplash, which posts the ad load and a 6-second timeout. Load failure, ad dismissal and
 * the timeout (when no ad has loaded) all lead to jumpAfterDelay. That method navigates only while
 * the activity is resumed and otherwise defers to onResume through jumpPending. jumpToMain calls
 * navigateNext and then finishes this activity.
 */
package com.ht.adsdk;

import adbase.BaseActivity;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ht.adsdk.core.config.AdConfigProvider;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;

import report.AdEventReporter;

import util.AdLog;

import model.AdSlot;

/**
 * 开屏广告基类
 */
public abstract class SplashActivity extends BaseActivity {
    public static final String TAG = "HT_AD_" + HTMainActivity.class.getSimpleName();
    /**
     * The timeout is measured from scheduleSplash, not from the load. With delay true, the load
     * starts at 2500 ms, which leaves the ad 3500 ms to report onAdLoaded before onAdTimeout moves
     * on.
     */
    public static final int SPLASH_TIMEOUT_MS = 6000;

    /**
     * Configuration orientation, read once in initSplash. loadSplashAd uses it to pick the slogan
     * and the orientation passed to load.
     */
    public int orientation;
    public SplashView splashView;
    /**
     * Main-looper handler created in onCreate. It carries the delayed load and the timeout, and
     * onDestroy clears it.
     */
    public Handler handler;
    public RelativeLayout adContainer;//广告容器

    public SplashView.SplashAdLoadListener loadListener;//广告加载监听
    public SplashAdDisplayListener displayListener;//广告展示监听
    /**
     * Set only by onAdLoaded and read only by onAdTimeout. Once an ad has loaded, the timeout no
     * longer leaves the screen, and the flow waits for onAdDismissed or onAdFailedToLoad.
     */
    public boolean adLoaded = false;


    /**
     * True while the activity is in the foreground. jumpAfterDelay uses it to hold navigation
     * until then.
     */
    public boolean isResumed;
    /**
     * Set by a jump request that arrives while paused; the next onResume then navigates.
     */
    public boolean jumpPending;
    /**
     * View that the one-second delayed jump is posted on.
     */
    public LinearLayout oppoSplashLayout;

    public static String getTag() {
        return TAG;
    }

    /**
     * 初始化开屏视频
     */
    public void initSplash() {
        //创建广告加载监听
        loadListener=new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdLoaded() {
                adLoaded=true;
                AdLog.debug(TAG,"splash onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                jumpAfterDelay(false);
                AdLog.debug(TAG,"splash onAdFailedToLoad");
            }

            @Override
            public void onAdDismissed() {
                jumpAfterDelay(false);
                AdLog.debug(TAG,"splash onAdDismissed");
            }
        };

        displayListener=new SplashAdDisplayListener(){
            /**
             * 广告点击监听.
             */
            @Override
            public void onAdClick() {
                super.onAdClick();
                AdLog.debug(TAG,"splash click");
                AdEventReporter.getInstance().reportClick(SplashActivity.this, AdSlot.AdFormat.SPLASH, AdConfigProvider.adConfig.getSplashAdId(),null);
            }

            /**
             * 广告展示监听.
             */
            @Override
            public void onAdShowed() {
                super.onAdShowed();
                AdLog.debug(TAG,"splash show");
                AdEventReporter.getInstance().reportShow(SplashActivity.this, AdSlot.AdFormat.SPLASH, AdConfigProvider.adConfig.getSplashAdId(),null);
            }
        };

        // Must run after the subclass has set its layout, because every view lookup below depends
        // on it.
        orientation = getResources().getConfiguration().orientation;
        oppoSplashLayout = findViewById(AppResources.IdRes.oppo_splash_LinearLayout);

        splashView=findViewById(AppResources.IdRes.splash_ad_view);
        adContainer=findViewById(AppResources.IdRes.splash_ad_area);

        // Fills the logo and name from the package's own ApplicationInfo before any ad loads.
        showAppInfo(findViewById(AppResources.IdRes.game_logo), findViewById(AppResources.IdRes.game_name));
    }

    /**
     * 跳转并关闭当前界面
     */
    public void jumpToMain() {
        AdLog.debug(TAG,  "jump");
        navigateNext();
        //关闭当前的旧界面
        finish();
    }

    /**
     * 跳转到主界面
     * @param useIsResumed true 延迟1s跳转, false 立即跳转
     */
    public void jumpAfterDelay(boolean useIsResumed) {
        // While paused, a jump request only sets jumpPending. The next onResume then sees it and
        // calls this again, so navigation happens once the activity is back in front.
        if (!isResumed) {
            jumpPending = true;
            return;
        }

        if (useIsResumed) {
           // Posted on oppoSplashLayout rather than on handler, so onDestroy's
           // removeCallbacksAndMessages does not remove this delayed jump.
           oppoSplashLayout.postDelayed(this::jumpToMain, 1000);
        } else {
           jumpToMain();
        }
    }

    /**
     * 调用加载开屏广告
     */
    private void loadSplashAd() {
        AdLog.debug(TAG,"loadSplashAd");
        AdParam adParam = new AdParam.Builder().build();
        // Locks the screen at its current orientation for the ad, so the display keeps matching
        // the orientation read in initSplash.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        splashView.setAudioFocusType(1);

        adContainer.setVisibility(View.VISIBLE);

        // Portrait gets the portrait slogan. Landscape and any other value get the landscape
        // slogan, just as they get the landscape orientation in the load call below.
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            //设置竖屏的slogan
            splashView.setSloganResId(AppResources.DrawableRes.default_slogan);
        }
        else{
          //设置横屏的slogan
          splashView.setSloganResId(AppResources.DrawableRes.default_slogan_landscape);
        }

        splashView.setLogo(findViewById(AppResources.IdRes.logo_area));

        // If the package lookup fails, the logo and media name are left unset and the ad still
        // loads.
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), 0);
            splashView.setLogoResId(appInfo.icon);

            splashView.setMediaNameResId(appInfo.labelRes);

        } catch (PackageManager.NameNotFoundException e) {
        }

        //设置广告展示的监听,用于日志上报
        splashView.setAdDisplayListener(displayListener);
        //调用开屏广告显示加载
        splashView.load(AdConfigProvider.adConfig.getSplashAdId(), orientation == Configuration.ORIENTATION_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,adParam,loadListener);
    }

    /**
     * 广告超时后调用
     */
    private void onAdTimeout() {
        if (!adLoaded) {
            jumpAfterDelay(false);
        }
    }

    /**
     * Subclasses start the next screen here, and jumpToMain finishes this activity right after
     * this returns.
     */
    public abstract void navigateNext();


    @Override
    public void onResume() {
        super.onResume();
        // The SplashView is paused, resumed and destroyed along with the activity. The null checks
        // cover lifecycle calls that arrive before initSplash has found it.
        if (splashView != null) {
               splashView.resumeView();
        }
        isResumed = true;
        // Replays a jump that arrived while paused. The replay uses no delay, even if the original
        // request asked for one.
        if (jumpPending) {
            jumpAfterDelay(false);
        }
    }

    @Override
    public void onDestroy() {
        if (splashView != null) {
             splashView.destroyView();
        }
        // Drops the load and the timeout if they have not run yet.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (splashView != null){
             splashView.pauseView();
        }
        // Cleared after the view is paused, so any jump request from now until onResume only sets
        // jumpPending.
        isResumed = false;
    }

    /**
     * 延迟加载
     * true:延迟2.5s,false不延迟
     */
    public void scheduleSplash(boolean delay) {
        // handler is created in onCreate, so this must not be called before it. The timeout is
        // posted whether or not the load is delayed; onDestroy drops both.
        handler.postDelayed(this::loadSplashAd, delay ? 2500 : 0);
        //设置开屏超时时间
        handler.postDelayed(this::onAdTimeout, SPLASH_TIMEOUT_MS);
    }
    /**
     * 显示应用程序图标和名称。
     */
    public final void showAppInfo(ImageView imageView, TextView textView) {
        try {
            // 获取应用程序图标，名称
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), 0);
            imageView.setImageDrawable(applicationInfo.loadIcon(getPackageManager()));
            textView.setText(applicationInfo.loadLabel(getPackageManager()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // On failure, only the name gets a fallback; the image view keeps whatever it showed
            // before.
            textView.setText("未知游戏");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here on the main looper, so scheduleSplash and onDestroy both depend on onCreate
        // having run.
        handler = new Handler(Looper.getMainLooper());
    }

}
