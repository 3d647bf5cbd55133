/*
 * Static aliases for string resource ids used by the ads and premium screens. Each value is the
 * R.string id itself, so callers pass it to getString or to a builder method that takes a resource
 * id.
 */
package app.ads.ui;

import cz.zallavex.clickrtrackr.R;

/**
 * String resource ids.
 */
public abstract class Strings {
    public static final int adLinkText = R.string.ad_link_text;
    public static final int adMessageFull = R.string.ad_message_full;
    /**
     * Despite its name, adUnitId is a resource id; the unit id text comes from resolving
     * banner_ad_id.
     */
    public static final int adUnitId = R.string.banner_ad_id;
    public static final int app_ads_discount = R.string.app_ads_discount;
    public static final int app_map_date_format = R.string.app_map_date_format;
    public static final int app_map_time_format = R.string.app_map_time_format;
    public static final int app_radar_scale = R.string.app_radar_scale;
    public static final int app_rate = R.string.app_rate;
    public static final int connectionError = R.string.connection_error;
    /**
     * These names follow use, not the resources: defaultAdMessage reads reward_message,
     * retryingText reads ad_loading and yesText reads watch_ad.
     */
    public static final int defaultAdMessage = R.string.reward_message;
    public static final int defaultUpgradeMessage = R.string.upgrade_message;
    public static final int errorToast1 = R.string.ad_error;
    public static final int errorToast2 = R.string.ad_error_retry;
    /**
     * Links of the four promotion images, in the order of BannerIds.
     */
    public static final int linkUrlA = R.string.promo_link_a;
    public static final int linkUrlB = R.string.promo_link_b;
    public static final int linkUrlC = R.string.promo_link_c;
    public static final int linkUrlD = R.string.promo_link_d;
    public static final int premiumEmpty = R.string.premium_empty;
    public static final int premiumTitle = R.string.premium_title;
    public static final int privacySettings = R.string.privacy_settings;
    public static final int retryingText = R.string.ad_loading;
    public static final int yesText = R.string.watch_ad;
}
