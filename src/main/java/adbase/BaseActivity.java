package adbase;

import android.app.Activity;
import android.os.Bundle;

import com.ht.adsdk.ya.Ads;

import lifecycle.ActivityProvider;

/**
 * Base of the SDK's activities: starts the SDK and records the top activity.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ads.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityProvider.setTopActivity(this);
    }
}
