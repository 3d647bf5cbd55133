/*
 * Checks the upgrade dialog, the reward gate on free use, the banner and the consent reading from
 * the app's start, using the billing, ad and consent classes of app.ads.ui, core, interstitial and
 * premium. The ad classes carry static switches the tests set: AdRequest.fills decides whether
 * loads fill, with 0 giving none, InterstitialAd.requested records requested unit ids and
 * failedShows makes shows fail. Because static state outlives a test, it is reset before each one.
 * The gate is reached by filling the store to seven counters and tapping the add button; gates sit
 * in the pager's child manager, the upgrade dialog in the activity's manager.
 */
package cz.zallavex.clickrtrackr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import app.ads.ui.BillingManager;
import app.ads.ui.ConsentUtils;
import app.ads.ui.DialogUtils;
import app.ads.ui.InterstitialAdManager;
import app.ads.ui.RewardDialogFragment;
import core.AdRequest;
import core.BannerAdView;
import interstitial.InterstitialAd;
import premium.ConsentManager;

/**
 * Upgrade, free-use gates and banner (issue 8, items 4-6) from the app's start, with the billing,
 * ads and consent stand-ins at their defaults unless a test says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<ActivityAlpha> controller;

    @Before
    public void resetAds() {
        // Static ad state carries across tests in the same process, so each test starts with no
        // fills, no recorded requests, no failing shows and no cached interstitial manager.
        AdRequest.fills = 0;
        InterstitialAd.requested.clear();
        InterstitialAd.failedShows = 0;
        InterstitialAdManager.instance = null;
    }

    /** An activity left alive would be recreated by a later test's theme change, after its looper was reset. */
    @After
    public void destroyActivity() {
        // Skipped when the test has already destroyed the activity itself.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityAlpha start() {
        controller = Robolectric.buildActivity(ActivityAlpha.class).setup();
        idle();
        return controller.get();
    }

    /** Fills the free counters, taps the add button and returns the reward dialog it opens. */
    private RewardDialogFragment openAddGate(ActivityAlpha activity) {
        // Uses the activity's own store and tops it up to seven counters, whatever it held, so the
        // fab opens the reward gate instead of the edit dialog.
        while (activity.getStore().countItems() < 7) {
            activity.getStore().insertItem(new ClickItem("c", 0, 1, 1, (byte) 0, false, 0, false));
        }
        activity.findViewById(R.id.fab_item).performClick();
        idle();
        // null when the tap opened no gate.
        return (RewardDialogFragment) pagerDialogs(activity).findFragmentByTag("reward_item");
    }

    private static FragmentManager pagerDialogs(ActivityAlpha activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("main").getChildFragmentManager();
    }

    @Test
    public void upgradeListsTheQueriedProductsAndItsPurchaseFlowBuysNothing() {
        ActivityAlpha activity = start();
        BillingManager billing = activity.getManager();
        // The product id comes from a string resource; adding it to the catalogue makes the query
        // behind the upgrade entry return it.
        String premium = activity.getString(R.string.app_map_date_format);
        billing.billingClient.catalogue.add(new ProductDetails(premium, "Premium", 1990000, "1.99 €"));
        // The reload entry opens the upgrade dialog tagged premium.
        shadowOf(activity).clickMenuItem(R.id.reload);
        idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("premium");
        ListView list = ((AlertDialog) fragment.getDialog()).getListView();
        // Each entry reads the product name, two spaces, then the formatted price.
        assertEquals("Premium  1.99 €", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        idle();
        // The tap launches the purchase flow for that product alone, and dateSeparatorState stays
        // 0 since launching buys nothing.
        assertEquals(Collections.singletonList(premium), billing.billingClient.launched);
        assertEquals(0, billing.dateSeparatorState);
        assertFalse(DialogUtils.isAdEnabled(billing));
    }

    @Test
    public void upgradeWithoutBillingConnectionShowsTheConnectionProblem() {
        ActivityAlpha activity = start();
        // With connected false the upgrade shows the connection-problem dialog and no product
        // list.
        activity.getManager().connected = false;
        shadowOf(activity).clickMenuItem(R.id.reload);
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("inappConnectionProblem"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("premium"));
    }

    @Test
    public void watchAdWithNoFillTriesTheFallbackUnitShowsAnErrorAndClosesTheGate() {
        ActivityAlpha activity = start();
        RewardDialogFragment gate = openAddGate(activity);
        gate.yesButton.performClick();
        idle();
        // With no fill the rewarded unit is tried first, then the interstitial unit; both fail, so
        // the gate closes with a retry toast and the edit dialog never opens.
        assertEquals(Arrays.asList(activity.getString(R.string.rewarded_item_ad_id), activity.getString(R.string.interstitial_item_ad_id)), InterstitialAd.requested);
        assertEquals(activity.getString(R.string.ad_error_retry), ShadowToast.getTextOfLatestToast());
        assertNull(pagerDialogs(activity).findFragmentByTag("reward_item"));
        assertNull(pagerDialogs(activity).findFragmentByTag("newItem"));
    }

    @Test
    public void watchedAdRunsTheGatedActionOnce() {
        ActivityAlpha activity = start();
        RewardDialogFragment gate = openAddGate(activity);
        // One fill lets the ad load and show, after which the gated action, the edit dialog, must
        // run.
        AdRequest.fills = 1;
        gate.yesButton.performClick();
        idle();
        assertNull(pagerDialogs(activity).findFragmentByTag("reward_item"));
        int shown = 0;
        // Counts every CounterEditDialog, so running the action twice would show as 2.
        for (Object fragment : pagerDialogs(activity).getFragments()) {
            shown += fragment instanceof CounterEditDialog ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void anAdThatFailsToShowIsDroppedAndTheNextTapLoadsANewOne() {
        ActivityAlpha activity = start();
        RewardDialogFragment gate = openAddGate(activity);
        AdRequest.fills = 1;
        // The ad loads but its show fails, so it must be dropped rather than kept for the next
        // tap.
        InterstitialAd.failedShows = 1;
        gate.yesButton.performClick();
        idle();
        assertEquals(activity.getString(R.string.ad_error_retry), ShadowToast.getTextOfLatestToast());
        assertNull(pagerDialogs(activity).findFragmentByTag("reward_item"));
        AdRequest.fills = 1;
        openAddGate(activity).yesButton.performClick();
        idle();
        // The second tap made a fresh request, two in all, and this time the edit dialog opens.
        assertEquals(2, InterstitialAd.requested.size());
        assertNotNull(pagerDialogs(activity).findFragmentByTag("newItem"));
    }

    @Test
    public void gateLaterClosesAndUpgradeOpensTheUpgrade() {
        ActivityAlpha activity = start();
        RewardDialogFragment gate = openAddGate(activity);
        gate.getDialog().findViewById(R.id.later_button).performClick();
        idle();
        assertNull(pagerDialogs(activity).findFragmentByTag("reward_item"));
        gate = openAddGate(activity);
        gate.upgradeButton.performClick();
        idle();
        assertNull(pagerDialogs(activity).findFragmentByTag("reward_item"));
        // Upgrade closes the gate and opens the upgrade dialog in the activity's manager.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("premium"));
    }

    @Test
    public void gateWithoutAdConsentOffersTheConsentSettingsInstead() {
        // All ten purpose characters at 0 mean no consent, so watching turns into the error group
        // and no interstitial manager is created.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("IABTCF_PurposeConsents", "0000000000").commit();
        ActivityAlpha activity = start();
        RewardDialogFragment gate = openAddGate(activity);
        gate.yesButton.performClick();
        idle();
        assertEquals(View.VISIBLE, gate.errorGroup.getVisibility());
        assertEquals(View.GONE, gate.yesButton.getVisibility());
        assertNull(InterstitialAdManager.instance);
        // The consent settings answer while ads still wait for consent: the buttons work again.
        activity.getSettings().premiumHelper = new ConsentManager() {
            @Override
            public boolean isAvailable() {
                return false;
            }
        };
        gate.laterButton.performClick();
        idle();
        // Both buttons are enabled again once the consent settings have answered.
        assertTrue(gate.laterButton.isEnabled());
        assertTrue(gate.upgradeButton.isEnabled());
    }

    /** A later start knows from the first that the no-ads product is not owned. */
    private ActivityAlpha startAgain() {
        start();
        controller.pause().stop().start().resume();
        idle();
        return controller.get();
    }

    @Test
    public void bannerShowsOverThePlaceholderWithItsLinkAndGoesOnABillingError() {
        AdRequest.fills = 1;
        ActivityAlpha activity = startAgain();
        ViewGroup container = activity.findViewById(R.id.main_layout);
        // Four children: the banner is added last, at index 3, over the tagged placeholder, which
        // turns invisible yet still answers clicks.
        assertEquals(4, container.getChildCount());
        assertTrue(container.getChildAt(3) instanceof BannerAdView);
        View placeholder = container.findViewWithTag("banner");
        assertEquals(View.INVISIBLE, placeholder.getVisibility());
        placeholder.performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("https://example.com/promo/"));
        // A billing error removes two views, leaving the layout's two base children.
        activity.onBillingError();
        assertEquals(2, container.getChildCount());
    }

    @Test
    public void aBillingErrorBeforeTheBannerIsLaidOutDropsIt() {
        ActivityAlpha activity = startAgain();
        // Error, show, success and error run before any idle, so whatever show was pending, the
        // last error leaves only the two base children.
        activity.onBillingError();
        activity.showBannerIfNeeded();
        activity.onBillingSuccess();
        activity.onBillingError();
        idle();
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.main_layout)).getChildCount());
    }

    @Test
    public void bannerPausesResumesAndIsDestroyedWithTheActivity() {
        BannerAdView banner = startAgain().bannerView;
        // pause and resume reach the banner through the activity's lifecycle, and destroy marks it
        // destroyed.
        controller.pause();
        assertTrue(banner.paused);
        controller.resume();
        assertFalse(banner.paused);
        controller.pause().stop().destroy();
        assertTrue(banner.destroyed);
    }

    @Test
    public void consentFlagsFollowTheStoredTcfPurposesAndVendorBits() {
        SharedPreferences tcf = PreferenceManager.getDefaultSharedPreferences(context);
        // With no TCF strings stored both flags are true; the first flag pairs with isConsentOk
        // and the second with isConsentGiven, as the checks below show.
        assertArrayEquals(new boolean[]{true, true}, ConsentUtils.getConsentFlags(context));
        // 754 zeros then a 1 set only the vendor bit at position 755 of the string.
        String vendor = new String(new char[754]).replace('\0', '0') + "1";
        // Purposes 1, 2, 7, 9 and 10 only: ads, but not personalised.
        tcf.edit().putString("IABTCF_PurposeConsents", "1100001011").putString("IABTCF_VendorConsents", vendor).commit();
        assertArrayEquals(new boolean[]{true, false}, ConsentUtils.getConsentFlags(context));
        assertTrue(ConsentUtils.isConsentOk(context));
        assertFalse(ConsentUtils.isConsentGiven(context));
        tcf.edit().putString("IABTCF_PurposeConsents", "1111111111").commit();
        assertArrayEquals(new boolean[]{true, true}, ConsentUtils.getConsentFlags(context));
        // Purposes 2, 7, 9 and 10 by legitimate interest, with the vendor's legitimate interest.
        tcf.edit().putString("IABTCF_PurposeConsents", "1011000000")
                .putString("IABTCF_PurposeLegitimateInterests", "0100001011")
                .putString("IABTCF_VendorLegitimateInterests", vendor).commit();
        assertTrue(ConsentUtils.isConsentGiven(context));
        // Without the vendor's consent bit: no ads at all.
        tcf.edit().putString("IABTCF_VendorConsents", "1").commit();
        assertArrayEquals(new boolean[]{false, false}, ConsentUtils.getConsentFlags(context));
        assertFalse(ConsentUtils.isConsentOk(context));
    }

    @Test
    public void storedOwnershipAndUnverifiedPurchasesLeaveTheAppUnpaid() throws Exception {
        SharedPreferences prefs = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        prefs.edit().putString("date_separator", "\u00a0").putString("time_separator", ":").commit();
        ActivityAlpha activity = start();
        BillingManager billing = activity.getManager();
        // Both separator states start at 0 whatever separators were stored.
        assertEquals(0, billing.dateSeparatorState);
        assertEquals(0, billing.timeSeparatorState);
        assertEquals(" ", prefs.getString("date_separator", ""));
        String premium = activity.getString(R.string.app_map_date_format);
        // An owned purchase whose signature the manager does not accept leaves the state at 0
        // after the query, and ads stay off.
        billing.billingClient.owned.add(new Purchase("{\"productIds\":[\"" + premium
                + "\"],\"purchaseToken\":\"t\",\"purchaseState\":0}", "c2lnbmF0dXJl"));
        billing.startPurchaseQuery();
        idle();
        assertEquals(0, billing.dateSeparatorState);
        assertFalse(DialogUtils.isAdEnabled(billing));
    }

    @Test
    public void rewardDialogGatesFollowThePremiumState() {
        ActivityAlpha activity = start();
        ReviewFragment settings = activity.getSettings();
        FragmentManager manager = activity.getSupportFragmentManager();
        // States 1 and 2 let showRewardDialog return true without a gate; 0 and -1 return false
        // and show one, with watch visible at 0 and hidden at -1, where only upgrade is offered.
        byte[] states = {0, 1, 2, -1};
        boolean[] allowed = {false, true, true, false};
        for (int i = 0; i < states.length; i++) {
            settings.adHelper.dateSeparatorState = states[i];
            assertEquals(allowed[i], DialogUtils.showRewardDialog(settings, manager, R.string.purchase_desc, "gate" + i));
            // With true passed, showRewardDialogIfNeeded returns true for every state and shows no
            // dialog at state 0, as free0 confirms.
            assertTrue(DialogUtils.showRewardDialogIfNeeded(settings, manager, true, R.string.purchase_desc, "free" + i));
        }
        idle();
        assertEquals(View.VISIBLE, ((RewardDialogFragment) manager.findFragmentByTag("gate0")).yesButton.getVisibility());
        assertNull(manager.findFragmentByTag("gate1"));
        assertNull(manager.findFragmentByTag("gate2"));
        assertEquals(View.GONE, ((RewardDialogFragment) manager.findFragmentByTag("gate3")).yesButton.getVisibility());
        assertEquals(View.VISIBLE, ((RewardDialogFragment) manager.findFragmentByTag("gate3")).upgradeButton.getVisibility());
        assertNull(manager.findFragmentByTag("free0"));
    }
}
