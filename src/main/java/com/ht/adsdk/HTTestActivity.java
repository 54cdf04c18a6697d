/*
 * Test screen that wires each button of the test layout to one ad action, so every ad type can be
 * triggered by hand. onCreate inflates the layout and attaches a lambda to each button. Most
 * handlers are static methods that ignore their View and call straight into AdLayoutFactory's
 * singleton ad objects or the Ads facade. The exit handler needs the activity instance, because it
 * shows a dialog.
 */
package com.ht.adsdk;

import adlayout.AdLayoutFactory;

import adbase.BaseActivity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.ht.adsdk.core.config.AdConfigProvider;
import com.ht.adsdk.core.config.PositionConfig;
import com.ht.adsdk.core.model.Position;
import com.ht.adsdk.ya.Ads;

import java.util.ArrayList;

import addialog.AlertDialogHelper;

/**
 * 测试页界面
 */
public class HTTestActivity extends BaseActivity {
    public static final String TAG = "HT_AD_" + HTTestActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before the findViewById calls below; otherwise they return null
        // and setOnClickListener throws.
        super.onCreate(savedInstanceState);
        //测试页
        setContentView(AppResources.LayoutRes.com_ht_adsdk_layout_test);
        //显示定时广告
        findViewById(AppResources.IdRes.dingshiguanggaoshow).setOnClickListener(v -> enableTimedAd(v));
        //自定义嵌片广告显示
        findViewById(AppResources.IdRes.customizedshow).setOnClickListener(v -> showCustomPatchAd(v));
        //自定义嵌片广告隐藏
        findViewById(AppResources.IdRes.customizedhide).setOnClickListener(v -> closePatchAd(v));
        //激励视频
        findViewById(AppResources.IdRes.but1).setOnClickListener(v -> showRewardVideo(v));
        //插屏广告
        findViewById(AppResources.IdRes.chapin).setOnClickListener(v -> onChapinClick(v));
        //全屏广告
        findViewById(AppResources.IdRes.quanping).setOnClickListener(v -> onQuanpingClick(v));
        // zxr1 opens the promo dialog, zxr2 closes the immersive banner, and boban shows that same
        // banner.
        findViewById(AppResources.IdRes.zxr1).setOnClickListener(v -> showPromoDialog(v));
        findViewById(AppResources.IdRes.zxr2).setOnClickListener(v -> closePromoBanner(v));
        findViewById(AppResources.IdRes.boban).setOnClickListener(v -> onBobanClick(v));
        //退出游戏确认
        findViewById(AppResources.IdRes.dktc).setOnClickListener(v -> confirmExit(v));
        findViewById(AppResources.IdRes.cjgg).setOnClickListener(v -> onCjggClick(v));
    }

    /**
     * 开启并显示定时广告
     * {@link com.ht.adsdk.core.config.AdConfigProvider#timedAdEnabled}
     * @param view
     */
    public static void enableTimedAd(View view) {
        //开启定时广告
        AdConfigProvider.timedAdEnabled = true;
        //直接调用定时广告
        AdLayoutFactory.getInstance().getTimedAd().show(Gravity.CENTER);
    }

    private void onCjggClick(View v) {
        EditText cjgg_et = (EditText) findViewById(AppResources.IdRes.cjgg_et);
        v=this.getWindow().getDecorView();
    }


    /**
     * 调用自定义嵌片
     */
    public static void showCustomPatchAd(View view) {
        // name() turns the enum constants into the strings "CENTER" and "LEFT", which Position
        // takes together with two zeros.
        Ads.showPatchAd(new Position(PositionConfig.VerticalAlign.CENTER.name(), PositionConfig.HorizontalAlign.LEFT.name(), 0, 0), true);
    }

    /**
     * 激励视频广告
     * @param view
     */
    public static void showRewardVideo(View view) {
        // Passes a fresh empty list on each tap.
        Ads.showRewardVideo(new ArrayList<>());
    }
    /**
     * 关闭嵌片广告
     * @param view
     */
    public static void closePatchAd(View view){
        //关闭嵌片
        Ads.closePatchAd();
    }

    private void confirmExit(View v) {
        // ExitListener handles the result: onConfirm ends the process and onCancel leaves the game
        // running.
        AlertDialogHelper.showAlert(this, "温馨提示", "您确认要退出游戏吗？", "取消", "确定", new ExitListener(this));
    }


    /**
     * 点击插屏广告
     * @param view
     */
    public static void onChapinClick(View view) {
        AdLayoutFactory.getInstance().getInterstitialAd().showAd();
    }

    /**
     * 显示促活对话框
     * @param view
     */
    public static void showPromoDialog(View view) {
        AdLayoutFactory.getInstance().getPromoDialog().showAdView();
    }
    /**
     * 点击全屏广告
     * @param view
     */
    public static void onQuanpingClick(View view) {
        AdLayoutFactory.getInstance().getFullScreenAd().showAd();
    }


    public static void closePromoBanner(View view) {
        // Closes the same immersive banner that onBobanClick shows, not the promo dialog opened by
        // showPromoDialog.
        AdLayoutFactory.getInstance().getImmersiveBanner().close();
    }

    /**
     * 点击钵斑广告
     * @param view
     */
    public static void onBobanClick(View view) {
        AdLayoutFactory.getInstance().getImmersiveBanner().show();
    }


}
