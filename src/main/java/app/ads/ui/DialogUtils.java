package app.ads.ui;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

/**
 * Rewards Ad Utility class
 */
public abstract class DialogUtils {

    /**
     * Shows reward ad dialog if user hasn't acquired rewards.
     *
     * @return false: rewards not acquired.
     */
    public static boolean showRewardDialog(BaseAdFragment fragment, FragmentManager manager, @StringRes int titleId, String tag) {
        // 0 shows the ad dialog, 1 and 2 allow the action, and any other value shows the
        // upgrade-only dialog.
        switch (fragment.adHelper.dateSeparatorState) {
            case 0:
                RewardDialogFragment.newAdInstance(titleId).show(manager, tag);
                return false;
            case 1:
            case 2:
                return true;
            default:
                RewardDialogFragment.newUpgradeInstance(titleId).show(manager, tag);
                return false;
        }
    }

    /**
     * Shows reward ad dialog if needed by restrictions.
     *
     * @return true: rewards acquired
     */
    public static boolean showRewardDialogIfNeeded(BaseAdFragment fragment, FragmentManager manager, boolean condition, @StringRes int titleId, String tag) {
        // A true condition allows the action without reading adHelper status.
        if (condition) {
            return true;
        }
        switch (fragment.adHelper.dateSeparatorState) {
            case 0:
                RewardDialogFragment.newAdInstance(titleId).show(manager, tag);
                return false;
            case 1:
            case 2:
                return true;
            default:
                RewardDialogFragment.newUpgradeInstance(titleId).show(manager, tag);
                return false;
        }
    }

    /**
     * Shows generic error message.
     */
    public static void showErrorToast(Context context) {
        // Two short toasts, shown one after the other.
        Toast.makeText(context, Strings.errorToast1, Toast.LENGTH_SHORT).show();
        Toast.makeText(context, Strings.errorToast2, Toast.LENGTH_SHORT).show();
    }

    /**
     * Interface for owner of reward ads.
     */
    public interface HasRewardFragment {
        BaseAdFragment getRewardFragment();
    }

    /**
     * True if the status needs no reward dialog.
     */
    public static boolean isAdEnabled(BillingManager billingManager) {
        // Same status values that the dialog switches treat as allowed.
        return billingManager.dateSeparatorState == 1 || billingManager.dateSeparatorState == 2;
    }
}
