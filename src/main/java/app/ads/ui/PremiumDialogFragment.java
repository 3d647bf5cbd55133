/*
 * Builds a Material list dialog from the host activity's BillingManager. Each product of the last
 * query becomes a row showing its name and price, and tapping a row starts that product's purchase
 * flow. With no products the dialog shows only a message. The privacy flag, which newInstance
 * stores in the arguments, adds a neutral button that calls PremiumHelper.
 */
package app.ads.ui;

import premium.PremiumHelper;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.ProductDetails;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Collections;
import java.util.List;

/**
 * Lists the products of BillingManager's last product query and starts the purchase flow of the
 * chosen one.
 */
public class PremiumDialogFragment extends DialogFragment {

    /**
     * @param privacyRequired true also offers the privacy options form.
     */
    public static PremiumDialogFragment newInstance(boolean privacyRequired) {
        PremiumDialogFragment dialog = new PremiumDialogFragment();
        Bundle bundle = new Bundle();
        // The flag is kept in the arguments rather than in a field, so it survives the fragment
        // being recreated.
        bundle.putBoolean("privacy", privacyRequired);
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The host activity must implement BillingManager.BillingHost; any other activity fails
        // this cast.
        final BillingManager billingManager = ((BillingManager.BillingHost) requireActivity()).getManager();
        // purchases holds the ProductDetails of the last successful query, null before one.
        final List<ProductDetails> products = billingManager.purchases == null
                ? Collections.emptyList() : (List<ProductDetails>) billingManager.purchases;
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext())
                .setTitle(Strings.premiumTitle)
                .setNegativeButton(android.R.string.cancel, null);
        if (products.isEmpty()) {
            builder.setMessage(Strings.premiumEmpty);
        } else {
            String[] names = new String[products.size()];
            for (int i = 0; i < names.length; i++) {
                // Row i describes products.get(i), and the click handler relies on that to map a
                // row back to its product.
                names[i] = products.get(i).getName() + "  "
                        + products.get(i).getOneTimePurchaseOfferDetails().getFormattedPrice();
            }
            builder.setItems(names, (dialog, which) ->
                    billingManager.launchPurchaseFlow(requireActivity(), products.get(which).getProductId()));
        }
        if (requireArguments().getBoolean("privacy")) {
            // The callback given to fetchPremiumStatus ignores its error argument.
            builder.setNeutralButton(Strings.privacySettings, (dialog, which) ->
                    PremiumHelper.fetchPremiumStatus(requireActivity(), error -> {
                    }));
        }
        return builder.create();
    }
}
