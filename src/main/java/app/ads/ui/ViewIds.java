/*
 * Static aliases for the view ids looked up in the activity and reward dialog layouts, so callers
 * find views through one class.
 */
package app.ads.ui;

import cz.zallavex.clickrtrackr.R;

/**
 * View ids: the activity's banner container and content, and the reward dialog's views, named in
 * the layout by what RewardDialogFragment wires them to (laterButton opens the consent form,
 * dismissView closes, yesButton loads the ad, watchAdButton opens the privacy options).
 */
public abstract class ViewIds {
    /**
     * container maps to main_layout, while contentContainer maps to the view whose id is
     * container; the names do not match the ids.
     */
    public static final int container = R.id.main_layout;
    public static final int contentContainer = R.id.container;
    public static final int adGroup = R.id.ad_group;
    public static final int bodyText = R.id.body_text;
    public static final int dismissView = R.id.later_button;
    public static final int errorGroup = R.id.error_group;
    public static final int laterButton = R.id.consent_button;
    public static final int linkText = R.id.link_text;
    public static final int messageText = R.id.message_text;
    public static final int titleText = R.id.title_text;
    public static final int upgradeButton = R.id.upgrade_button;
    public static final int watchAdButton = R.id.privacy_button;
    public static final int yesButton = R.id.watch_ad_button;
}
