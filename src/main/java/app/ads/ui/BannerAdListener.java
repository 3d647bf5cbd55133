/*
 * Clears the placeholder when a banner ad finishes loading: it finds the image tagged "banner" in
 * the container, hides it and drops its drawable, so the ad is shown in its place.
 */
package app.ads.ui;

import core.AdListener;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Listens for the ads events.
 */
public final class BannerAdListener extends AdListener {
    private final RelativeLayout container;

    public BannerAdListener(RelativeLayout container) {
        this.container = container;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        ImageView img = container.findViewWithTag("banner");
        if (img != null) {
            img.setVisibility(View.INVISIBLE);
            img.setImageDrawable(null);
        }
    }
}
