/*
 * Runs the bottom banner strip of a screen. In onStart it first adds a random promo image as a
 * placeholder. After billing succeeds and consent resolves, it adds a real banner ad over that
 * image. On a billing error it removes both. State comes from the attached BaseAdFragment, whose
 * billing manager, consent helper and ad-disabled flag gate each step. The code reads the
 * container's child count as its progress: two means neither is added, three means the placeholder
 * is in, and four means the banner is in too.
 */
package app.ads.ui;

import base.DialogStyles;
import dialogs.AlertDialogFragment;
import core.AdRequest;
import core.AdSize;
import core.BannerAdView;
import premium.ConsentManager;
import premium.PremiumError;
import premium.PremiumHelper;
import premium.RequestOptions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;

import cz.zallavex.core.monetization.AdObserver;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Activity showing banner ads.
 */
public abstract class BaseAdActivity extends AppCompatActivity implements BillingManager.BillingHost {
    /**
     * Supplies the billing manager, consent helper and ad-disabled flag. It must be set before
     * onStart, onResume or any billing callback, because each of them dereferences it without a
     * null check.
     */
    public BaseAdFragment baseFragment;
    /**
     * Null until loadBanner creates the view, and null again after onBillingError destroys it. The
     * pause, resume and destroy helpers skip it while it is null.
     */
    public BannerAdView bannerView = null;
    /**
     * Starts true and works as a gate. loadBanner claims it with getAndSet(false) and sets it back
     * to true after adding the view, so an overlapping call in between does nothing.
     */
    public final AtomicBoolean bannerLoaded = new AtomicBoolean(true);

    /**
     * Requests consent and loads the banner ad unless ads are disabled.
     */
    @Override
    public void onBillingSuccess() {
        // Consent is requested first. Its success callback runs the status check, which can call
        // loadBanner again, but the child-count check then sees four children and adds no second
        // banner.
        if (!baseFragment.adDisabled) {
            baseFragment.premiumHelper.requestConsent(this,
                    new RequestOptions.Builder().build(),
                    this::requestPremiumCheck,
                    (error) -> { // do nothing
                    });
            // If the helper already reports availability, the banner loads now without waiting for
            // the consent callback.
            if (baseFragment.premiumHelper.isAvailable()) {
                // Async loading of banner ad
                loadBanner();
            }
        }
    }

    /**
     * Displays info dialog if billing is not connected and {@link PremiumDialogFragment} otherwise.
     */
    public void refresh() {
        BillingManager billingManager = baseFragment.adHelper;
        if (billingManager.connected) {
            billingManager.startProductQuery();
            // The product query starts before the dialog is shown. allowed is true only when the
            // consent status is REQUIRED.
            boolean allowed = baseFragment.premiumHelper.getStatus() == ConsentManager.ConsentStatus.REQUIRED;
            PremiumDialogFragment.newInstance(allowed).show(getSupportFragmentManager(), "premium");
        } else {
            AlertDialogFragment.newInstance(0, Strings.connectionError, DialogStyles.okLabel, -1, -1).show(getSupportFragmentManager(), "inappConnectionProblem");
        }
    }

    /**
     * Starts PremiumHelper ad requesting task.
     */
    private void requestPremiumCheck() {
        // The check completes in onPremiumChecked.
        PremiumHelper.checkPremiumStatus(this, this::onPremiumChecked);
    }

    /**
     * Called when PremiumHelper check is complete.
     *
     * @param error null if succeeded.
     */
    private void onPremiumChecked(@Nullable PremiumError error) {
        // A failed check only shows a coded toast. The banner still loads if the helper reports
        // availability.
        if (error != null) {
            ConsentUtils.showToast(this, "0xA7");
        }
        if (baseFragment.premiumHelper.isAvailable()) {
            // Async loading of banner ad
            loadBanner();
        }
    }

    /**
     * Loads banner ad if possible.
     */
    public final void loadBanner() {
        final RelativeLayout container = findViewById(ViewIds.container);
        // Continues only when the placeholder is present and no banner exists yet, which is three
        // children. With two or four children nothing happens.
        if (container.getChildCount() == 3) {
            if (bannerLoaded.getAndSet(false)) {
                // options[0] allows any ad request at all, and options[1] picks personalized over
                // non-personalized. For example, {true, false} builds a request carrying npa=1,
                // and {false, x} loads nothing.
                boolean[] options = ConsentUtils.getConsentFlags(this);
                if (options[0]) {
                    AdRequest request;
                    if (options[1]) {
                        // Personalized ad
                        request = new AdRequest.AdRequestBuilder().build();
                    } else {
                        // Non-personalized ad
                        Bundle extras = new Bundle();
                        extras.putString("npa", "1");
                        request = new AdRequest.AdRequestBuilder()
                                .addNetworkExtras(AdMobAdapter.class, extras)
                                .build();
                    }
                    // The view is created and added now, but it is sized and loaded only on the
                    // next global layout pass.
                    bannerView = new BannerAdView(this);
                    // [Async] calculate size of banner.
                    container.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // The listener is removed on its first call, so sizing and
                                    // loading run once per loadBanner call.
                                    container.getViewTreeObserver().removeOnGlobalLayoutListener(
                                            this);
                                    // Skips sizing and loading if a billing error has dropped the
                                    // banner or a size has already been assigned.
                                    if (bannerView != null && bannerView.getAdSize() == null) {
                                        final AdSize adSize = getAdSize2(BaseAdActivity.this);
                                        bannerView.setAdSize(adSize);
                                        bannerView.setAdUnitId(getString(Strings.adUnitId));
                                        bannerView.loadAd(request);
                                        // The layout size matches the ad size in pixels and is
                                        // pinned to the container bottom. translationZ 1 keeps it
                                        // above the placeholder image, whose translationZ is 0.
                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                                adSize.getWidthInPixels(bannerView.getContext()),
                                                adSize.getHeightInPixels(bannerView.getContext()));
                                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                        bannerView.setLayoutParams(layoutParams);
                                        bannerView.setTranslationZ(1);
                                    }
                                }
                            });
                    // Once an ad loads, this listener hides the placeholder tagged "banner",
                    // leaving the ad in front.
                    bannerView.setAdListener(new BannerAdListener(container));
                    container.addView(bannerView);
                    getLifecycle().addObserver(new AdObserver());
                    // Reopens the gate. The layout callback that actually loads the ad may still
                    // be pending at this point.
                    bannerLoaded.set(true);
                }
            }
        }
    }

    /**
     * Pauses the banner ad if present.
     */
    public void pauseBanner() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    /**
     * Resumes the banner ad if present.
     */
    public void resumeBanner() {
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    /**
     * Destroys the banner ad if present.
     */
    public void destroyBanner() {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    /**
     * Adds a random promotion image as banner placeholder.
     */
    public void showBannerIfNeeded() {
        // Placeholder only in no-ads state 0 with ads not disabled, and only if no placeholder
        // exists yet.
        if (baseFragment.adHelper.timeSeparatorState == 0 && !baseFragment.adDisabled) {
            ViewGroup container = findViewById(ViewIds.container);
            // Two children means there is no placeholder yet. Later onStart calls find three or
            // four children and skip.
            if (container.getChildCount() == 2) {
                // The placeholder uses the same adaptive height as the banner, and the content is
                // padded by that height so nothing sits under the bottom strip.
                final int height = getAdSize(this).getHeightInPixels(this);
                findViewById(ViewIds.contentContainer).setPadding(0, 0, 0, height);
                ImageView img = new ImageView(this);
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                img.setLayoutParams(p);
                img.setTranslationZ(0);
                img.setTag("banner");
                // The four images pair with the four link strings index by index.
                int promoIds[] = {BannerIds.bannerIdA, BannerIds.bannerIdB, BannerIds.bannerIdC, BannerIds.bannerIdD};
                int linkIds[] = {Strings.linkUrlA, Strings.linkUrlB, Strings.linkUrlC, Strings.linkUrlD};
                // For each of three package names, one slot is overwritten with slot 0, so image A
                // and its link come up for half of the draws instead of a quarter. For example,
                // when slot 1 is replaced, rnd 0 or 1 both show A.
                switch (getPackageName()) {
                    case "cz.zallavex.clickrtrackr":
                        promoIds[1] = promoIds[0];
                        linkIds[1] = linkIds[0];
                        break;
                    case "cz.zallavex.repetimer.free":
                        promoIds[3] = promoIds[0];
                        linkIds[3] = linkIds[0];
                        break;
                    case "cz.zallavex.jot":
                        promoIds[2] = promoIds[0];
                        linkIds[2] = linkIds[0];
                }
                // rnd is 0 to 3 and is captured by the click listener, so the opened link matches
                // the image shown.
                int rnd = new Random().nextInt(4);
                img.setImageResource(promoIds[rnd]);
                img.setOnClickListener((btn) -> openLink(linkIds, rnd, btn));
                container.addView(img);
            }
        }
    }

    /**
     * Opens banner promotion page in web browser.
     */
    private void openLink(int[] urls, int index, View view) {
        try {
            // The link string is resolved at click time. Without a browser the exception is
            // swallowed and the click does nothing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(urls[index]))));
        } catch (ActivityNotFoundException e) {
            // no browser available
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BillingManager billingManager = baseFragment.adHelper;
        // Purchases are queried again on each resume, but only while billing is connected and ads
        // are not disabled.
        if (billingManager.connected && !baseFragment.adDisabled) {
            billingManager.startPurchaseQuery();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The placeholder is attempted on every start; the child-count check keeps it to one.
        showBannerIfNeeded();
    }

    @Override
    public BillingManager getManager() {
        return baseFragment.adHelper;
    }


    /**
     * Removes the banner ad and its placeholder.
     */
    @Override
    public void onBillingError() {
        // The view is hidden, paused and destroyed, then the field is cleared so the pause, resume
        // and destroy helpers become no-ops.
        if (bannerView != null) {
            bannerView.resume();
            bannerView.setVisibility(View.GONE);
            bannerView.pause();
            bannerView.destroy();
            bannerView = null;
        }
        // Releases the bottom padding that was reserved for the banner strip.
        findViewById(ViewIds.contentContainer).setPadding(0, 0, 0, 0);
        try {
            ViewGroup container = findViewById(ViewIds.container);
            int childCount = container.getChildCount();
            // Removes from the top index down so the indices stay valid. With four children the
            // banner at 3 goes, then the placeholder at 2. With three children only the
            // placeholder goes. Any exception, such as a missing container, is ignored.
            switch (childCount) {
                case 4:
                    container.removeViewAt(3);
                    // fall through
                case 3:
                    container.removeViewAt(2);
            }
        } catch (Exception e) {
            // ignored
        }
    }

    public static AdSize getAdSize2(BaseAdActivity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float adWidthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        // Converts the pixel width to dp for the adaptive size. For example, 1080 px at density
        // 2.625 gives 411 dp after truncation.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getAdaptiveSize(activity, adWidth);
    }

    /**
     * Does the same dp calculation as getAdSize2, but accepts any Context and reads the display
     * through the window service. The placeholder height comes from here.
     */
    private static AdSize getAdSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getAdaptiveSize(context, adWidth);
    }
}
