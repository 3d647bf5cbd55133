/*
 * Dialog that offers a rewarded ad or an upgrade. It reports to resultListener with a byte: 1 for
 * dismissed, 2 for upgrade, 3 for consent ready to continue. The watch-ad button and the
 * error-group button fetch the consent status, then call updateViews(false). The Yes button calls
 * updateViews(true); if the consent helper is not yet available, that requests consent, checks the
 * status and calls updateViews(true) again. While a request runs, all four buttons are disabled,
 * and most completion paths enable them again. The consent helper comes from the host's
 * BaseAdFragment, reached through the HasRewardFragment found in onAttach.
 */
package app.ads.ui;

import app.ads.ui.DialogUtils.HasRewardFragment;
import dialogs.BaseDialogFragment;
import premium.ConsentManager;
import premium.PremiumError;
import premium.PremiumHelper;
import premium.RequestOptions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * DialogFragment with Reward Ad.
 */
public class RewardDialogFragment extends BaseDialogFragment {
    public TextView watchAdButton;
    public TextView messageText;
    public Button laterButton;
    public Button yesButton;
    public Button upgradeButton;
    public Group adGroup;
    public Group errorGroup;
    /**
     * Only ever set to true in this code. While true, the watch-ad button is visible whenever the
     * ad group is shown.
     */
    public boolean adRequired = false;
    /**
     * The attach context. It is used for the dialog builder and for toasts, even when
     * getActivity() is null.
     */
    public Context appContext;
    /**
     * The parent fragment when the dialog is nested, otherwise the activity. It supplies the
     * BaseAdFragment that holds the consent helper.
     */
    public HasRewardFragment rewardListener;

    /**
     * Upgrade button click listener.
     */
    private void onUpgradeClick(View view) {
        // Result 2 means the user chose to upgrade; the listener decides what follows.
        resultListener.onDialogResult((byte) 2, this);
    }

    /**
     * Dismiss view click listener.
     */
    private void onLaterClick(View view) {
        // Result 1 means the dialog was dismissed with neither ad nor upgrade.
        resultListener.onDialogResult((byte) 1, this);
    }

    /**
     * laterButton click listener.
     */
    private void onAdClick(View view) {
        // Wired to laterButton, which ViewIds maps to the error group's consent settings button;
        // the button labelled Later is dismissView.
        loadPremiumStatus();
    }

    /**
     * Button click listener for reward ad.
     */
    private void onWatchAdClick(View view) {
        // Same path as the consent-settings button: fetch the status, then refresh the views
        // without continuing.
        loadPremiumStatus();
    }


    /**
     * Yes button click listener.
     */
    private void onRetryClick(View view) {
        // All four buttons are disabled and Yes shows the retrying text. They stay that way until
        // updateViews enables them again or the dialog reports result 3.
        yesButton.setEnabled(false);
        upgradeButton.setEnabled(false);
        laterButton.setEnabled(false);
        watchAdButton.setEnabled(false);
        yesButton.setText(Strings.retryingText);
        updateViews(true);
    }


    /**
     * Loads the status after a button click.
     */
    public final void loadPremiumStatus() {
        // Without an activity the fetch cannot start, so only a coded toast is shown and the
        // buttons keep their state.
        if (getActivity() != null) {
            yesButton.setEnabled(false);
            upgradeButton.setEnabled(false);
            laterButton.setEnabled(false);
            watchAdButton.setEnabled(false);
            PremiumHelper.fetchPremiumStatus(getActivity(), this::onRetryResult);
        } else {
            ConsentUtils.showToast(appContext, "0xA3");
        }
    }

    /**
     * PremiumHelper status loading completed, error null if succeeded.
     *
     * @param error null if succeeded.
     */
    private void onRetryResult(@Nullable PremiumError error) {
        // A failed fetch closes the dialog. On success the views refresh with continuation false,
        // which enables the buttons again.
        if (error != null) {
            ConsentUtils.showToast(appContext, "0x0C");
            dismiss();
        } else {
            updateViews(false);
        }
    }

    /**
     * Updates the views from the consent state.
     *
     * @param continuation true: continue after checking availability of consent.
     */
    public final void updateViews(boolean continuation) {
        // Available helper with consent OK shows the ad group. Available helper without consent OK
        // shows the error group. No available helper either starts the consent request or just
        // enables the buttons.
        if (rewardListener.getRewardFragment().premiumHelper.isAvailable()) {
            if (ConsentUtils.isConsentOk(appContext)) {
                if (!adRequired && rewardListener.getRewardFragment().premiumHelper.getStatus() == ConsentManager.ConsentStatus.REQUIRED) {
                    adRequired = true;
                }
                adGroup.setVisibility(View.VISIBLE);
                yesButton.setVisibility(View.VISIBLE);
                errorGroup.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                // INVISIBLE rather than GONE, so the layout keeps the button's space.
                if (adRequired) {
                    watchAdButton.setVisibility(View.VISIBLE);
                } else {
                    watchAdButton.setVisibility(View.INVISIBLE);
                }
                // Continuation sends result 3 only when the dialog has a tag. The buttons stay
                // disabled because the listener takes over from here.
                if (continuation) {
                    if (getTag() != null) {
                        resultListener.onDialogResult((byte) 3, this);
                    }
                } else {
                    yesButton.setText(Strings.yesText);
                    yesButton.setEnabled(true);
                    upgradeButton.setEnabled(true);
                    laterButton.setEnabled(true);
                    watchAdButton.setEnabled(true);
                }
            } else {
                // Without consent OK, the ad section and Yes are hidden and the error group is
                // shown, with all buttons enabled again.
                adGroup.setVisibility(View.GONE);
                yesButton.setVisibility(View.GONE);
                watchAdButton.setVisibility(View.GONE);
                errorGroup.setVisibility(View.VISIBLE);
                yesButton.setText(Strings.yesText);
                yesButton.setEnabled(true);
                upgradeButton.setEnabled(true);
                laterButton.setEnabled(true);
                watchAdButton.setEnabled(true);
            }
        } else {
            // With false and no helper available, only the buttons are enabled again.
            if (continuation) {
                // Load consent data
                showRewardAd(getActivity());
            } else {
                yesButton.setEnabled(true);
                upgradeButton.setEnabled(true);
                laterButton.setEnabled(true);
                watchAdButton.setEnabled(true);
            }
        }
    }

    /**
     * Requests consent information, then loads the status.
     */
    public final void showRewardAd(FragmentActivity activity) {
        // On consent success the chain runs requestPremiumStatus, then onPremiumStatusLoaded, and
        // ends in updateViews(true). On failure an error toast is shown and the dialog dismisses.
        if (activity != null) {
            rewardListener.getRewardFragment().premiumHelper.requestConsent(activity, new RequestOptions.Builder().build(),
                    () -> requestPremiumStatus(activity),
                    this::onAdRewardFailed);
        } else {
            ConsentUtils.showToast(appContext, "0xA4");
        }
    }

    /**
     * Shows error message when the consent request failed.
     *
     * @param error request error.
     */
    private void onAdRewardFailed(@Nullable PremiumError error) {
        DialogUtils.showErrorToast(appContext);
        dismiss();
    }

    /**
     * Loads the status.
     */
    private void requestPremiumStatus(Activity activity) {
        PremiumHelper.checkPremiumStatus(activity, this::onPremiumStatusLoaded);
    }

    /**
     * Status loading complete. Error if not null.
     *
     * @param error not null, loading failed.
     */
    private void onPremiumStatusLoaded(@Nullable PremiumError error) {
        // On error the dialog stays open with the buttons enabled so the user can try again.
        if (error != null) {
            ConsentUtils.showToast(appContext, "0x0D");
            yesButton.setText(Strings.yesText);
            yesButton.setEnabled(true);
            upgradeButton.setEnabled(true);
            laterButton.setEnabled(true);
            watchAdButton.setEnabled(true);
        } else {
            // A REQUIRED status marks the ad as required before the views refresh with
            // continuation.
            if (rewardListener.getRewardFragment().premiumHelper.getStatus() == ConsentManager.ConsentStatus.REQUIRED) {
                adRequired = true;
            }
            updateViews(true);
        }
    }

    /**
     * Static method to create new instance.
     */
    public static RewardDialogFragment newInstance(int title, int message, boolean showAd, boolean showUpgrade) {
        // Fragment arguments are kept across recreation. title and msg are string resource ids, ad
        // shows the ad section, and up shows the upgrade button.
        RewardDialogFragment dialog = new RewardDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("title", title);
        bundle.putInt("msg", message);
        bundle.putBoolean("ad", showAd);
        bundle.putBoolean("up", showUpgrade);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Creates new dialog version with default message and both buttons.
     */
    public static RewardDialogFragment newAdInstance(int title) {
        return newInstance(title, Strings.defaultAdMessage, true, true);
    }

    /**
     * Creates new dialog version with default message and the upgrade button only.
     */
    public static RewardDialogFragment newUpgradeInstance(int title) {
        return newInstance(title, Strings.defaultUpgradeMessage, false, true);
    }


    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // appContext is set in onAttach, which runs before onCreateDialog.
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(appContext);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(StringIds.layoutId, null);
        upgradeButton = layout.findViewById(ViewIds.upgradeButton);
        yesButton = layout.findViewById(ViewIds.yesButton);
        adGroup = layout.findViewById(ViewIds.adGroup);
        errorGroup = layout.findViewById(ViewIds.errorGroup);
        watchAdButton = layout.findViewById(ViewIds.watchAdButton);
        messageText = layout.findViewById(ViewIds.messageText);
        laterButton = layout.findViewById(ViewIds.laterButton);
        TextView titleText = layout.findViewById(ViewIds.titleText);
        // getArguments() must be non-null, so the dialog has to be created through newInstance or
        // its two helpers.
        titleText.setText(getString(getArguments().getInt("title")));
        TextView bodyText = layout.findViewById(ViewIds.bodyText);
        bodyText.setText(getString(getArguments().getInt("msg")));
        if (getArguments().getBoolean("ad")) {
            // The watch-ad button is made visible here only when the consent status is REQUIRED;
            // otherwise its layout default applies.
            if (rewardListener.getRewardFragment().premiumHelper.getStatus() == ConsentManager.ConsentStatus.REQUIRED) {
                watchAdButton.setVisibility(View.VISIBLE);
                adRequired = true;
            }
            final TextView linkText = layout.findViewById(ViewIds.linkText);
            final String fullText = getString(Strings.adMessageFull);
            final String linkPart = getString(Strings.adLinkText);
            // linkPart must occur in fullText. If it does not, indexOf returns -1 and the span
            // range is invalid.
            final int start = fullText.indexOf(linkPart);
            final SpannableStringBuilder str = new SpannableStringBuilder(fullText);
            // Clicking the link reveals messageText and sets the same spannable on linkText again.
            str.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    messageText.setVisibility(View.VISIBLE);
                    linkText.setText(str);
                }
            }, start, start + linkPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            linkText.setText(str);
            linkText.setMovementMethod(LinkMovementMethod.getInstance());
            watchAdButton.setOnClickListener(this::onWatchAdClick);
            laterButton.setOnClickListener(this::onAdClick);
            yesButton.setOnClickListener(this::onRetryClick);
        } else {
            watchAdButton.setVisibility(View.GONE);
            // Without the ad section, Yes and watch-ad are hidden and their click listeners are
            // never set.
            yesButton.setVisibility(View.GONE);
        }
        if (getArguments().getBoolean("up")) {
            upgradeButton.setOnClickListener(this::onUpgradeClick);
        } else {
            upgradeButton.setVisibility(View.GONE);
        }
        // The dismiss view reports result 1 whichever variant of the dialog is shown.
        layout.findViewById(ViewIds.dismissView).setOnClickListener(this::onLaterClick);
        return builder.setView(layout).create();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        appContext = context;
        try {
            Fragment parent = getParentFragment();
            if (parent == null) {
                // A top-level dialog takes the activity as its listener; a nested dialog takes its
                // parent fragment.
                rewardListener = (HasRewardFragment) getActivity();
            } else {
                rewardListener = (HasRewardFragment) parent;
            }
        } catch (ClassCastException e) {
            // Rethrows with the host's description, so a host that lacks HasRewardFragment shows
            // up in the message.
            throw new ClassCastException("RewardDialog interface missing " + (getParentFragment() == null ? getActivity() : getParentFragment()));
        }
    }
}
