// Stand-in for the ads SDK, which cannot be had here. A load fails with no fill (code 3) unless the
// request takes a fill (core.AdRequest.fills); a filled ad, once shown, is watched to its end,
// unless a test's own call raises failedShows, each then failing one show.
// Each unit asked for is added to requested, which only tests read.
package interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import core.AdError;
import core.AdRequest;
import core.AdShowError;
import core.FullScreenContentCallback;

public class InterstitialAd {
    public static final List<String> requested = new ArrayList<>();
    /** Shows that fail; 0 unless a test raises it. */
    public static int failedShows = 0;
    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    public static void load(Context context, String unitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        requested.add(unitId);
        final boolean filled = request.takeFill();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) {
                loadCallback.onAdLoaded(new InterstitialAd());
            } else {
                loadCallback.onAdFailedToLoad(new AdError(3, "No fill for " + unitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failedShows > 0) {
                failedShows--;
                callback.onAdFailedToShowFullScreenContent(new AdShowError(0, "The ad could not be shown"));
                return;
            }
            callback.onAdShowedFullScreenContent();
            rewardListener.onUserEarnedReward(new InterstitialAdError());
            callback.onAdDismissedFullScreenContent();
        });
    }

    public interface OnUserEarnedRewardListener {
        void onUserEarnedReward(InterstitialAdError reward);
    }
}
