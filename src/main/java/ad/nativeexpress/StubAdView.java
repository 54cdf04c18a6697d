/*
 * Placeholder ad view component whose availability depends on a non-empty unit id and a
 * configuration switch; it never reports itself ready and its ad callbacks do nothing.
 */
package ad.nativeexpress;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.ht.adsdk.core.config.AdConfigProvider;

import component.AdViewComponent;

import stats.AdStatsTracker;


public class StubAdView implements AdViewComponent {
    public static final String logTag = "HT_AD_" + StubAdView.class.getSimpleName();


    private Activity activity;
    private String adUnitId;
    private boolean available;
    /**
     * Changed only when the view is available.
     */
    private boolean resumed = true;  // 创建后默认可见

    private FrameLayout container;

    public StubAdView(Activity activity, String id) {
        this.activity = activity;
        this.adUnitId = id;
        checkAvailable();
        // When available, tracker task 17 is scheduled at once with no delay.
        if(available) {  // 可用时通知统计
            AdStatsTracker.getInstance().schedule(17, 0L);
        }
    }
    /*
     * 检查广告是否可用
     * */
    private void checkAvailable() {
        // A blank id or a disabled switch makes the view unavailable.
        if (TextUtils.isEmpty(adUnitId)
                || !AdConfigProvider.INSTANCE.isStubAdEnabled()) {
            available = false;
        } else {  // 如果有效
            available = true;
        }
    }


    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public boolean isReady() {
        // Never ready, so it never offers an ad to show.
        return false;
    }

    @Override
    public void onAdPrepared() {
    }

    @Override
    public void onAdLoad() {

    }

    @Override
    public void onAdDismiss() {
    }

    private void removeViews() {
        container.removeAllViews();
    }
    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdDelay(long time) {

    }
    private void onAdRefresh() {
    }

    @Override
    public void resume() {
        if(!available) return;
        resumed = true;
    }

    @Override
    public void pause() {
        if(!available) return;
        resumed = false;
    }

    @Override
    public void destroy() {
        // Only drops the activity reference; availability stays as it was.
        activity = null;
    }

}
