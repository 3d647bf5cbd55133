// Stand-in for the ads SDK, which cannot be had here: banner events.
package core;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
