/*
 * Collects the four promo banner drawables. The ad activity picks one of them at random as the
 * banner placeholder.
 */
package app.ads.ui;

import cz.zallavex.clickrtrackr.R;

/**
 * Banner image resource ids.
 */
public abstract class BannerIds {
    public static final int bannerIdA = R.drawable.promo_banner_a;
    public static final int bannerIdB = R.drawable.promo_banner_b;
    public static final int bannerIdC = R.drawable.promo_banner_c;
    public static final int bannerIdD = R.drawable.promo_banner_d;
}
