/*
 * Gathers the SDK's resource identifiers in one place, grouped by resource kind into nested holder
 * classes for colors, dimensions, XML files, drawables, layouts, view ids and app-info strings.
 * Each field copies the identifier of the same name from R, so callers write AppResources.IdRes.x
 * rather than R.id.x. The activities in this package use it that way: HTTestActivity inflates
 * LayoutRes.com_ht_adsdk_layout_test, and SplashActivity looks up IdRes.splash_ad_view and picks a
 * DrawableRes slogan. The outer class has no state or methods, and the nested classes only hold
 * public static final ints, so nothing here runs apart from field initialization.
 */
package com.ht.adsdk;

/**
 * 资源类集中管理
 * <p>
 * 所有drawable,color以及IdRes等
 */
public final class AppResources {

    /**
     * Color identifiers copied from R.color. Each field keeps its resource's name, so renaming a
     * color resource breaks the matching line here until that line is changed too.
     */
    public static final class ColorRes {
        public static final int colorPrimary = R.color.colorPrimary;
        public static final int colorPrimaryDark = R.color.colorPrimaryDark;
        public static final int colorAccent = R.color.colorAccent;

        public static final int tag_font = R.color.tag_font;

        public static final int reply_font = R.color.reply_font;

        public static final int title_color = R.color.title_color;

        public static final int action_bn_text_color = R.color.action_bn_text_color;

        /**
         * 描述字体颜色
         */
        public static final int desc_color = R.color.desc_color;

        public static final int splash_bg_color=R.color.splash_bg_color;

        public static final int black = R.color.black;

        public static final int white = R.color.white;


        public static final int blue = R.color.blue;

    }

    /**
     * 尺寸类
     */
    public static final class DimenRes {
        /**
         * 标题尺寸
         */
        public static final int title_size = R.dimen.title_size;
        /**
         * 描述尺寸
         */
        public static final int desc_size = R.dimen.desc_size;

        /**
         * DimenRes holds dimension identifiers only. Turning one into pixels needs a Resources
         * lookup, such as getDimensionPixelSize, done by the caller.
         */
        public static final int action_bn_size =  R.dimen.action_bn_size;

        public static final int content_item_padding = R.dimen.content_item_padding;

    }


    /**
     * 文件类
     */
    public static final class XmlRes {
        /**
         * XML resource identifiers. Unlike the other groups, these point at whole XML files rather
         * than at single values or views.
         */
        public static final int file_paths = R.xml.file_paths;

        public static final int gdt_file_path = R.xml.gdt_file_path;

        public static final int mimo_file_paths = R.xml.mimo_file_paths;

        public static final int network_security_config = R.xml.network_security_config;
    }

    /**
     * 图片类
     * 所有图片，图标等
     */
    public static final class DrawableRes {

        /**
         * Drawable identifiers. SplashActivity reads default_slogan and default_slogan_landscape
         * below and chooses between them by screen orientation.
         */
        public static final int button_rounded = R.drawable.button_rounded;

        public static final int button_rounded_frame = R.drawable.button_rounded_frame;

        public static final int border_gradient = R.drawable.border_gradient;

        /**
         * This is a separate resource from com_ht_adsdk_native_flag_rounded_corners_shape further
         * down. The two names differ only by prefix, so editing one does not change the other.
         */
        public static final int native_flag_rounded_corners_shape = R.drawable.native_flag_rounded_corners_shape;

        public static final int native_button_rounded_corners_shape = R.drawable.native_button_rounded_corners_shape;

        public static final int splash_background = R.drawable.splash_background;


        public static final int rounded_dialog_background = R.drawable.rounded_dialog_background;

        /**
         * emui_button_select is listed apart from the three btn_default_*_emui drawables further
         * down, and each of them is its own resource id.
         */
        public static final int emui_button_select = R.drawable.emui_button_select;


        public static final int close =R.drawable.close;


        public static final int com_ht_adsdk_shiling_huawei = R.drawable.com_ht_adsdk_shiling_huawei;

        public static final int com_ht_adsdk_privacy = R.drawable.com_ht_adsdk_privacy;

        public static final int com_ht_adsdk_privacy_logo = R.drawable.com_ht_adsdk_privacy_logo;

        public static final int com_ht_adsdk_moregame = R.drawable.com_ht_adsdk_moregame;

        public static final int com_ht_adsdk_service  = R.drawable.com_ht_adsdk_service;

        /**
         * 开屏slogan, 竖屏
         */
        public static final int default_slogan = R.drawable.default_slogan;

        /**
         * 开屏slogan, 横屏
         */
        public static final int default_slogan_landscape = R.drawable.default_slogan_landscape;


        public static final int com_ht_adsdk_ad_border = R.drawable.com_ht_adsdk_ad_border;

        public static final int com_ht_adsdk_ad_button_rounded = R.drawable.com_ht_adsdk_ad_button_rounded;

        public static final int com_ht_adsdk_app_icon_foreground = R.drawable.com_ht_adsdk_app_icon_foreground;


        /**
         * This name starts with com_ad_adsdk rather than com_ht_adsdk, so a search on the
         * com_ht_adsdk prefix does not find it.
         */
        public static final int com_ad_adsdk_ads_close_img=R.drawable.com_ad_adsdk_ads_close_img;


        public static final int com_ht_adsdk_native_flag_rounded_corners_shape = R.drawable.com_ht_adsdk_native_flag_rounded_corners_shape;


        public static final int btn_default_disabled_emui =R.drawable.btn_default_disabled_emui;


        public static final int btn_default_normal_emui =R.drawable.btn_default_normal_emui;

        public static final int btn_default_pressed_emui =R.drawable.btn_default_pressed_emui;

    }

    /**
     * 布局类
     */
    public static final class LayoutRes {
        /**
         * Layout identifiers. The banner_native and express_native groups list templates with
         * matching suffixes, except that only the banner group has a video_template entry; the
         * unprefixed native_video_template comes after the express group.
         */
        public static final int com_ht_adsdk_layout_banner = R.layout.com_ht_adsdk_layout_banner;

        public static final int com_ht_adsdk_banner_native_ad_with_app_download_btn_template = R.layout.com_ht_adsdk_banner_native_ad_with_app_download_btn_template;

        public static final int com_ht_adsdk_banner_native_common_medium_template = R.layout.com_ht_adsdk_banner_native_common_medium_template;

        public static final int com_ht_adsdk_banner_native_image_only_template = R.layout.com_ht_adsdk_banner_native_image_only_template;
        /**
         * 小图片样式
         */
        public static final int com_ht_adsdk_banner_native_small_image_template = R.layout.com_ht_adsdk_banner_native_small_image_template;

        public static final int com_ht_adsdk_banner_native_small_template = R.layout.com_ht_adsdk_banner_native_small_template;
        /**
         * 三张图片
         */
        public static final int com_ht_adsdk_banner_native_three_images_template = R.layout.com_ht_adsdk_banner_native_three_images_template;
        /**
         * 视频模式
         */
        public static final int com_ht_adsdk_banner_native_video_template = R.layout.com_ht_adsdk_banner_native_video_template;


        /**
         * 测试的布局
         */
        public static final int com_ht_adsdk_layout_test = R.layout.com_ht_adsdk_layout_test;
        /**
         * 默认的对话框
         */
        public static final int com_ht_adsdk_default_alert_dialog = R.layout.com_ht_adsdk_default_alert_dialog;

        public static final int com_ht_adsdk_layout_native_banner = R.layout.com_ht_adsdk_layout_native_banner;

        public static final int com_ht_adsdk_express_native_ad_with_app_download_btn_template = R.layout.com_ht_adsdk_express_native_ad_with_app_download_btn_template;

        public static final int com_ht_adsdk_express_native_common_medium_template = R.layout.com_ht_adsdk_express_native_common_medium_template;

        public static final int com_ht_adsdk_express_native_image_only_template = R.layout.com_ht_adsdk_express_native_image_only_template;
        /**
         * 小图片样式
         */
        public static final int com_ht_adsdk_express_native_small_image_template = R.layout.com_ht_adsdk_express_native_small_image_template;

        public static final int com_ht_adsdk_express_native_small_template = R.layout.com_ht_adsdk_express_native_small_template;
        /**
         * 三张图片
         */
        public static final int com_ht_adsdk_express_native_three_images_template = R.layout.com_ht_adsdk_express_native_three_images_template;


        /**
         * 视频模式
         */
        public static final int native_video_template = R.layout.native_video_template;

        public static final int com_ht_adsdk_layout_native_patch = R.layout.com_ht_adsdk_layout_native_patch;

        public static final int com_ht_adsdk_layout_native_express = R.layout.com_ht_adsdk_layout_native_express;

        /**
         * 华为开屏广告
         */
        public static final int com_ht_adsdk_huawei_splash = R.layout.com_ht_adsdk_huawei_splash;

        public static final int com_ht_adsdk_service_dialog = R.layout.com_ht_adsdk_service_dialog;

    }

    /**
     * id类
     * 所有id名称
     */
    public static final class IdRes {

        /**
         * View identifiers, meant for findViewById. The type of each view is fixed by the layouts,
         * so code that assigns a lookup to a typed field, such as SplashActivity's SplashView and
         * LinearLayout fields, depends on the layout declaring that type.
         */
        public static final int com_ht_adsdk_alert_but1 = R.id.com_ht_adsdk_alert_but1;

        public static final int com_ht_adsdk_alert_but2 = R.id.com_ht_adsdk_alert_but2;


        public static final int com_ht_adsdk_alert_content = R.id.com_ht_adsdk_alert_content;

        public static final int com_ht_adsdk_alert_title = R.id.com_ht_adsdk_alert_title;

        public static final int com_ht_adsdk_main_progressbar= R.id.com_ht_adsdk_main_progressbar;

        public static final int com_ht_adsdk_banner_container = R.id.com_ht_adsdk_banner_container;

        public static final int com_ht_adsdk_native_ad_close = R.id.com_ht_adsdk_native_ad_close;

        public static final int com_ht_adsdk_native_banner_container = R.id.com_ht_adsdk_native_banner_container;

        public static final int com_ht_adsdk_native_ad_container = R.id.com_ht_adsdk_native_ad_container;

        public static final int com_ht_adsdk_native_express_close = R.id.com_ht_adsdk_native_express_close;

        public static final int native_app_download_button_view = R.id.native_app_download_button_view;

        public static final int native_image_only_view = R.id.native_image_only_view;

        public static final int native_medium_view = R.id.native_medium_view;

        public static final int native_small_view = R.id.native_small_view;

        public static final int native_three_images = R.id.native_three_images;

        public static final int native_video_view = R.id.native_video_view;

        public static final int ad_title = R.id.ad_title;

        public static final int ad_source = R.id.ad_source;

        public static final int privacy_sltx = R.id.privacy_sltx;

        /**
         * SplashActivity assigns this lookup to a SplashView field, so the splash layout must
         * declare it as that view type.
         */
        public static final int splash_ad_view = R.id.splash_ad_view;

        public static final int image_view_1= R.id.image_view_1;

        public static final int image_view_2= R.id.image_view_2;

        public static final int image_view_3= R.id.image_view_3;

        /**
         * 开屏广告标识区域
         */
        public static final int logo_area = R.id.logo_area;

        /**
         * 开屏广告区域
         */
        public static final int splash_ad_area = R.id.splash_ad_area;


        public static final int splash_rz = R.id.splash_rz;

        /**
         * SplashActivity.initSplash passes game_logo and game_name to showAppInfo, which fills
         * them with the app icon and label. They must therefore be an ImageView and a TextView.
         */
        public static final int game_logo = R.id.game_logo;

        public static final int game_name = R.id.game_name;

        public static final int com_ht_adsdk_splash_progressbar_container = R.id.com_ht_adsdk_splash_progressbar_container;

        /**
         * 测试界面按钮
         */
        public static final int dingshiguanggaoshow = R.id.dingshiguanggaoshow;

        /**
         * 测试界面按钮
         */
        public static final int customizedshow = R.id.customizedshow;

        /**
         * 测试界面按钮
         */
        public static final int customizedhide = R.id.customizedhide;
        /**
         * 测试界面按钮
         */
        public static final int dktc = R.id.dktc;
        /**
         * 测试界面按钮
         */
        public static final int but1 = R.id.but1;
        /**
         * 测试界面按钮
         */
        public static final int chapin = R.id.chapin;
        /**
         * 测试界面按钮
         */
        public static final int quanping = R.id.quanping;
        /**
         * 测试界面按钮
         */
        public static final int zxr1 = R.id.zxr1;
        /**
         * 测试界面按钮
         */
        public static final int zxr2 = R.id.zxr2;
        /**
         * 测试界面按钮
         */
        public static final int cjgg = R.id.cjgg;
        /**
         * 测试界面按钮
         */
        public static final int boban = R.id.boban;

        public static final int remind_title = R.id.remind_title;

        public static final int icon_lin = R.id.icon_lin;

        public static final int com_ht_adsdk_service_copy = R.id.com_ht_adsdk_service_copy;

        public static final int com_ht_adsdk_service_email = R.id.com_ht_adsdk_service_email;


        /**
         * The ids from background to bottom_layout include oppo_splash_LinearLayout. Of this
         * group, only oppo_splash_LinearLayout is read by SplashActivity.
         */
        public static final int background = R.id.background;

        public static final int center_view = R.id.center_view;

        public static final int left_bottom_view = R.id.left_bottom_view;

        public static final int left_bottom_layout = R.id.left_bottom_layout;

        public static final int right_bottom_view = R.id.right_bottom_view;

        public static final int right_bottom_layout = R.id.right_bottom_layout;

        /**
         * SplashActivity looks this up as a LinearLayout and posts the delayed jump on it. A
         * splash layout without it fails when jumpAfterDelay(true) runs.
         */
        public static final int oppo_splash_LinearLayout = R.id.oppo_splash_LinearLayout;

        public static final int bottom_layout = R.id.bottom_layout;


        /**
         * 按钮
         */
        public static final int btn_claim = R.id.btn_claim;
        /**
         * 按钮
         */
        public static final int btn_chest = R.id.btn_chest;
        /**
         * 按钮
         */
        public static final int btn_rest_close = R.id.btn_rest_close;

        public static final int patch_ad_view=R.id.patch_ad_view;

        /**
         * Written with the full package name. This file has no imports and is in com.ht.adsdk, so
         * the plain R used by every other field is the same class.
         */
        public static final int ad_app_detail_layout = com.ht.adsdk.R.id.ad_app_detail_layout;

        public static final int patch_frame_layout = R.id.patch_frame_layout;

        public static final int patch_linear_layout= R.id.patch_linear_layout;

        public static final int patch_content=R.id.patch_content;

        public static final int patch_title=R.id.patch_title;

        public static final int patch_reward=R.id.patch_reward;

        /**
         * Shares its name with AppInfoRes.ad_flag, but this one is a view id and that one is a
         * string id. The holder class must be named to pick the right one.
         */
        public static final int ad_flag=R.id.ad_flag;      //广告标签

        /**
         * HTTestActivity reads this as an EditText, so the test layout must declare it with that
         * type.
         */
        public static final int cjgg_et = R.id.cjgg_et;


        /**
         * ad_app_version, ad_permission, ad_privacy and ad_detail are view ids. The AppInfoRes
         * strings app_version, app_permission, app_privacy and app_detail are separate string ids
         * with similar names.
         */
        public static final int ad_app_version = R.id.ad_app_version;

        public static final int ad_permission = R.id.ad_permission;

        public static final int ad_privacy = R.id.ad_privacy;

        public static final int ad_detail = R.id.ad_detail;

        public static final int app_download_btn = R.id.app_download_btn;

        public static final int ad_call_to_action = R.id.ad_call_to_action;

        public static final int ad_source_layout = R.id.ad_source_layout;

        public static final int ad_app_developer = R.id.ad_app_developer;

        public static final int ad_media = R.id.ad_media;

    }

    /**
     * APP信息类
     */
    public static final class AppInfoRes {

        /**
         * These are string identifiers, not the text itself. Callers need getString, or setText
         * with the id, to get the words.
         */
        public static final int app_version = R.string.app_version;
        public static final int ad_flag = R.string.ad_flag;      //广告标签
        public static final int app_detail = R.string.app_detail;//信息
        public static final int app_privacy = R.string.app_privacy; //隐私政策
        public static final int app_permission = R.string.app_permission; //权限信息
    }

}
