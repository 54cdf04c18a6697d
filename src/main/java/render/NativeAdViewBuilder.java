package render;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ht.adsdk.AppResources;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;

/**
 * Builds the views that show native ads from the ad templates.
 */
public class NativeAdViewBuilder {

    private NativeAdViewBuilder() {
    }

    /**
     * The native banner's view, or null when the ad has nothing to show.
     */
    public static View createAdView(NativeAd ad, ViewGroup parent) {
        return bind(ad, parent, AppResources.LayoutRes.com_ht_adsdk_banner_native_small_template);
    }

    /**
     * The promo card's view, sized width x height, or null when the ad has nothing to show.
     */
    public static View renderView(NativeAd ad, ViewGroup parent, int width, int height) {
        View view = bind(ad, parent, AppResources.LayoutRes.com_ht_adsdk_express_native_common_medium_template);
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
        return view;
    }

    /**
     * Inflates the template for the parent (not attached), binds the title and hands the ad to the
     * network's view, which counts its impression once it is shown.
     */
    private static View bind(NativeAd ad, ViewGroup parent, int layout) {
        String title = ad.getTitle();
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        NativeView nativeView = (NativeView) LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        TextView titleView = nativeView.findViewById(AppResources.IdRes.ad_title);
        titleView.setText(title);
        nativeView.setTitleView(titleView);
        nativeView.setNativeAd(ad);
        return nativeView;
    }
}
