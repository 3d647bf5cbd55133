// Stand-in for the ads SDK, which cannot be had here: what watching an ad to its end earned.
package interstitial;

public final class InterstitialAdError {
}
