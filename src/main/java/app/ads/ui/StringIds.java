/*
 * Holds resource ids: the reward dialog layout and one more layout.
 */
package app.ads.ui;

import cz.zallavex.clickrtrackr.R;

/**
 * Resource ids.
 */
public abstract class StringIds {
    public static final int layoutId = R.layout.dialog_reward;
    public static final int titleStringId = R.layout.item_layout2;
}
