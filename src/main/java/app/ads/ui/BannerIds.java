package app.ads.ui;

/**
 * Banner image resource ids.
 */
public abstract class BannerIds {
    /**
     * Fixed drawable ids for the four promotional placeholder images; the order matches the link
     * ids in showBannerIfNeeded.
     */
    public static final int bannerIdA = 2131230850;
    public static final int bannerIdB = 2131230851;
    public static final int bannerIdC = 2131230852;
    public static final int bannerIdD = 2131230853;
}
