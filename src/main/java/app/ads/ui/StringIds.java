package app.ads.ui;

/**
 * Resource ids.
 */
public abstract class StringIds {
    /**
     * layoutId is inflated as the reward dialog's layout.
     */
    public static final int layoutId = 2131492925;
    public static final int titleStringId = 2131492923;
}
