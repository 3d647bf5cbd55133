package app.ads.ui;

/**
 * Returns no ad fragment.
 */
public abstract class AdHelperFactory {
    /**
     * Always returns null.
     */
    public static BaseAdFragment createAdHelper(DialogUtils.HasRewardFragment parent) {
        return null;
    }
}
