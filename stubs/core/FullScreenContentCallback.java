// Stand-in for the ads SDK, which cannot be had here: full-screen ad events.
package core;

public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdShowError error) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
