/*
 * Forwards the resume, pause and destroy events of the lifecycle it is added to onto the banner
 * methods of that owner. The owner must be a BaseAdActivity, or each cast throws
 * ClassCastException.
 */
package cz.zallavex.core.monetization;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ads.ui.BaseAdActivity;

/**
 * Pauses, resumes and destroys the banner of the BaseAdActivity it observes.
 */
public class AdObserver implements DefaultLifecycleObserver {

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        ((BaseAdActivity) owner).resumeBanner();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        ((BaseAdActivity) owner).pauseBanner();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        ((BaseAdActivity) owner).destroyBanner();
    }
}
