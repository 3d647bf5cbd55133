/*
 * Holds the billing manager, consent helper and ad-disabled flag that ad activities and dialogs
 * read. On attach it fetches the consent helper if unset and attaches the billing manager. On
 * destroy it cancels the manager's tasks, so adHelper must be set by then.
 */
package app.ads.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import premium.ConsentManager;
import premium.PremiumHelper;

/**
 * Fragment with rewards ads and purchase tools.
 */
public abstract class BaseAdFragment extends Fragment {

    public BillingManager adHelper;
    public ConsentManager premiumHelper;
    public boolean adDisabled = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (premiumHelper == null) {
            premiumHelper = PremiumHelper.getInstance(context);
        }
        if (adHelper != null) {
            adHelper.attach(context);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adHelper.cancelTasks();
    }
}
