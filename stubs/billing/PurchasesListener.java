// Stand-in for the billing library, which cannot be had here: told the outcome of a purchase flow.
package billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public interface PurchasesListener {
    void onPurchasesUpdated(BillingResult result, List purchases);
}
