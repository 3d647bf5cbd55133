// Stand-in for the ads SDK, which cannot be had here: a banner view. A load fills only when the
// request takes a fill (AdRequest.fills); paused and destroyed show what the activity did with it.
package core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class BannerAdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    public boolean paused = false;
    public boolean destroyed = false;

    public BannerAdView(Context context) {
        super(context);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (!destroyed && adUnitId != null && request.takeFill() && adListener != null) {
            new Handler(Looper.getMainLooper()).post(adListener::onAdLoaded);
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }
}
