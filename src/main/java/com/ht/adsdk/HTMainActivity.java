package com.ht.adsdk;

import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: shows the splash ad, then opens the test page.
 */
public class HTMainActivity extends SplashActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.com_ht_adsdk_huawei_splash);
        initSplash();
        scheduleSplash(false);
    }

    @Override
    public void navigateNext() {
        startActivity(new Intent(this, HTTestActivity.class));
    }
}
