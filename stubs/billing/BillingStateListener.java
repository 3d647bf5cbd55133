// Stand-in for the billing library, which cannot be had here: connection state callbacks.
package billing;

import com.android.billingclient.api.BillingResult;

public interface BillingStateListener {
    void onSetupFinished(BillingResult result);

    void onServiceDisconnected();
}
