/*
 * Keeps a retained fragment that owns the billing helper and some screen state, and decides when
 * to ask for an in-app store review. Review timing lives in the "review" preference as a due time
 * in epoch milliseconds.
 */
package cz.zallavex.clickrtrackr;

import app.ads.ui.BaseAdFragment;
import app.ads.ui.BillingManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class ReviewFragment extends BaseAdFragment {

    /**
     * Pref "prompt": the main screen shows its step hints.
     */
    boolean showHints;
    ClickItem currentEntry = null;
    byte screenState = 0;
    byte detailMode = 0;
    int currentPage = -1;

    long selectedId = -1L;
    EventEditDialogFragment eventEditDialog = null;

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        // Retained, so adHelper and the fields here survive activity recreation;
        // WidgetConfigActivity finds it again by tag.
        setRetainInstance(true);

        adHelper = new BillingManager(requireActivity(),
                "YOUR_LICENSE_KEY_PART_2",
                "YOUR_LICENSE_KEY_PART_1");
    }

    /**
     * The first call only stores a due time three days ahead. A later call prompts once total
     * exceeds since and the due time has passed. It first moves the due time 33 days on, so a flow
     * that fails or is declined is not tried again before then. Any exception is swallowed, so a
     * review problem never reaches the caller.
     */
    void maybeRequestReview(Context context, int total, int since, SharedPreferences prefs){
        try {
            long time = prefs.getLong("review", -1L);
            if (time == -1L){
                //Review in a few days
                prefs.edit().putLong("review",System.currentTimeMillis() + 3 * DateUtils.DAY_IN_MILLIS).apply();
            } else if (total > since && System.currentTimeMillis() > time){
                //Review again in about a month
                prefs.edit().putLong("review",System.currentTimeMillis() + 33 * DateUtils.DAY_IN_MILLIS).apply();
                ReviewManager manager = ReviewManagerFactory.create(context);

                manager.requestReviewFlow().addOnCompleteListener(task -> {
                    if (task.isSuccessful()){
                        ReviewInfo reviewInfo = task.getResult();
                        manager.launchReviewFlow(requireActivity(), reviewInfo);
                    }
                });
            }
        } catch (Exception e){
            // Just to be safe
        }
    }
}
