// Stand-in for the ads SDK, which cannot be had here: the outcome of a load.
package interstitial;

import core.AdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(AdError error) {
    }
}
