/*
 * Loads and shows one interstitial ad at a time through a lazily created static instance.
 * loadInterstitialAd either shows an already loaded ad or starts a load, using a non-personalized
 * request when consent is missing. A successful load shows the ad only if the caller's progress
 * dialog is still attached; otherwise the ad is kept for the next call. Results go back to the
 * AdHost (the fragment if one is given, else the activity) keyed by the dialog's tag: 0 after the
 * ad is dismissed, 1 when the show callback reports failure.
 */
package app.ads.ui;

import core.AdError;
import core.AdRequest;
import core.AdShowError;
import core.FullScreenContentCallback;
import interstitial.InterstitialAd;
import interstitial.InterstitialAdError;
import interstitial.InterstitialAdLoadCallback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.ads.mediation.admob.AdMobAdapter;

/**
 * Manages interstitial ads.
 */
public class InterstitialAdManager {
    public static InterstitialAdManager instance;

    /**
     * True while a load is in flight. A second call during that time only swaps in its dialog and
     * waits on the same load.
     */
    public boolean loading = false;
    /**
     * Holds the latest caller's dialog. The callbacks read this field rather than the captured
     * argument, so the newest dialog is the one shown over or dismissed.
     */
    public DialogFragment progressDialog = null;
    /**
     * A loaded ad that has not been shown. It is cleared once shown or when showing fails, so the
     * same ad is not shown again.
     */
    public InterstitialAd interstitialAd = null;
    
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /**
     * Loads interstitial ad using unit ids from string resources.
     */
    public void loadInterstitial(Activity activity, Fragment fragment, DialogFragment dialog,
                                 @StringRes int unitId, @StringRes int fallbackUnitId) {
        loadInterstitialAd(activity, fragment, dialog, activity.getString(unitId), activity.getString(fallbackUnitId));
    }

    /**
     * Loads interstitial ad, with an optional fallback unit id.
     */
    public void loadInterstitialAd(Activity activity, Fragment fragment, DialogFragment dialog,
                                   String unitId, String fallbackUnitId) {
        this.progressDialog = dialog;
        // The chosen fragment or activity must implement AdHost; otherwise this cast throws
        // ClassCastException.
        AdHost host = fragment == null ? (AdHost) activity : (AdHost) fragment;
        if (interstitialAd != null) {
            // Preloaded ad
            showInterstitial(host, activity);
        } else if (!loading) {
            loading = true;
            AdRequest adRequest;
            if (ConsentUtils.isConsentGiven(host.getContext())) {
                adRequest = new AdRequest.AdRequestBuilder().build();
            } else {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequest = new AdRequest.AdRequestBuilder()
                        .addNetworkExtras(AdMobAdapter.class, extras)
                        .build();
            }
            InterstitialAd.load(
                    activity,
                    unitId, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            try {
                                loading = false;
                                interstitialAd = ad;
                                // If the dialog is gone, the ad stays in interstitialAd and the
                                // next call shows it straight away.
                                if (progressDialog != null && progressDialog.isAdded()) {
                                    showInterstitial(host, activity);
                                }
                            } catch (Exception e) {
                                // ignored
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(AdError error) {
                            try {
                                loading = false;
                                interstitialAd = null;
                                // For error code 3 or 9 with a fallback id, the load is retried
                                // with the fallback id. Passing null as the new fallback stops any
                                // further retry.
                                if ((error.getCode() == 3 || error.getCode() == 9) && fallbackUnitId != null) {
                                    // Try fallback ad
                                    loadInterstitialAd(activity, fragment, dialog, fallbackUnitId, null);
                                } else {
                                    DialogUtils.showErrorToast(activity);
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                }
                            } catch (Exception e) {
                                // ignored
                            }
                        }
                    }
            );
        }
    }

    /**
     * Listens for interstitial dismiss event and resets states.
     * Shows the interstitial ad.
     *
     * @param activity process requires activity.
     */
    public final void showInterstitial(AdHost host, Activity activity) {
        // progressDialog must be non-null here, because its tag identifies the result to the host.
        final String tag = progressDialog.getTag();
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdShowError error) {
                // The ad that failed is dropped, so the next request loads a new one.
                interstitialAd = null;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                DialogUtils.showErrorToast(activity);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // Called when fullscreen content is dismissed.
                host.onAdResult(tag, (byte) 0);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                interstitialAd = null;
            }
        });
        // Failures reported to this show callback go to onAdFailed with result 1. That path is
        // separate from the full-screen callback's own failure handling, which sends no result.
        interstitialAd.show(activity, error -> onAdFailed(host, tag, error));
    }

    /**
     * Called by the show listener; reports result 1 and dismisses the dialog.
     */
    private void onAdFailed(AdHost host, String tag, InterstitialAdError error) {
        host.onAdResult(tag, (byte) 1);
        DialogFragment dialog = progressDialog;
        if (dialog != null) {
            dialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Implemented by the activity or fragment that requests ads. tag is the progress dialog's tag;
     * result is 0 after dismissal and 1 when showing failed.
     */
    public interface AdHost {
        Context getContext();

        void onAdResult(String tag, byte result);
    }
}
